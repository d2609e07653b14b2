/*
 * Application subclass that sets up the process at start and gives the rest of the app static
 * access to itself, its Resources, a background executor and a main-thread Handler. onCreate
 * stores the instance first, then clears leftover private data unless a conversion is running,
 * loads preferences, applies the saved locale and starts ads. The static helpers rely on instance
 * being set by that point. It also counts started activities to report whether the app is in the
 * foreground, and maps operation types 1 to 4 to labels and to output folders under public media
 * directories or a folder from preferences.
 */
package com.calvoto.videocompressorandconverter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.LifecycleObserver;

import utils.BuildFlags;
import utils.FileUtils;

import sync.SyncLock;

import com.calvoto.videocompressorandconverter.helper.AdUtils;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;
import com.calvoto.videocompressorandconverter.helper.InterstitialAdManager;
import com.calvoto.videocompressorandconverter.inapp.InApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import base.BaseApplication;

import errors.ErrorHandlerRegistry;

import reporting.ErrorReporter;

public class MyApp extends BaseApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * The last language code passed to applyLocale. "" means follow the system locale.
     */
    public static String language;
    public static File cameraDir;
    /**
     * Volatile because onCreate and applyLocale write it while helpers may read it from background
     * threads.
     */
    private static volatile MyApp instance;
    private static volatile Resources resources;
    /**
     * Background threads run at minimum priority so queued work yields to the UI thread.
     */
    public static final ThreadFactory backgroundThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            final Thread thread = new Thread(r);
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    };
    public static final File dcimDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Video Compress and Convert");
    public static final File picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Video Compress and Convert");
    private static final File musicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Video Compress and Convert");
    /**
     * Type 2 output in getTypeFile and the video types 1 to 3 in getOutputPaths resolve under this
     * directory.
     */
    private static final File primaryDir = dcimDir;
    private static final File documentsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Video Compress and Convert");
    private static final SyncLock lock = new SyncLock();
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped, so it counts
     * activities that are started but not yet stopped.
     */
    private static int startedActivityCount = 0;
    private final int cpuCount;
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler;
    private boolean initialized;

    public MyApp() {
        // Clamped to at least 1 so the pool sizes below stay valid.
        this.cpuCount = Math.max(Runtime.getRuntime().availableProcessors(), 1);
        // Because the LinkedBlockingQueue is unbounded, extra tasks wait in the queue once the
        // core threads are busy, so at most min(2, cpuCount) threads run. For example, 8 cores
        // give 2 workers.
        this.executor = new ThreadPoolExecutor(Math.min(2, this.cpuCount), this.cpuCount, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), backgroundThreadFactory);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.initialized = false;
    }

    /**
     * Type 1 uses the music folder, type 2 the primary (DCIM) folder, and any other value the
     * documents folder. The default directory's path is passed to
     * AppPreferences.getWritableOutputFolder to pick the base.
     */
    public static File getTypeFile(int type, String fileName) {
        if (type == 1) {
            return resolveChild(new File(AppPreferences.getWritableOutputFolder(musicDir.getAbsolutePath())), fileName);
        } else if (type == 2) {
            return resolveChild(new File(AppPreferences.getWritableOutputFolder(primaryDir.getAbsolutePath())), fileName);
        } else {
            return resolveChild(new File(AppPreferences.getWritableOutputFolder(documentsDir.getAbsolutePath())), fileName);
        }
    }

    public static MyApp getInstance() {
        return instance;
    }

    public static String getAutoLanguageLabel() {
        return "Auto Select (Default)";
    }

    public static Resources getAppResources() {
        return resources;
    }

    /**
     * These labels also become folder names in getOutputPaths and getDestinationFile. Any type
     * outside 1 to 4 throws.
     */
    public static String getTypeLabel(int type) {
        final String typeLabel;
        switch (type) {
            case 1:
                typeLabel = "Compress";
                break;
            case 2:
                typeLabel = "Convert to MP4";
                break;
            case 3:
                typeLabel = "Video Cutter";
                break;
            case 4:
                typeLabel = "Video to MP3";
                break;
            default:
                throw new IllegalArgumentException("unknown which type");
        }
        return typeLabel;
    }

    /**
     * format must be non-null. A missing dot is added, then a dummy name such as "123.mp3" is
     * tested with FileUtils.isAudioFile, giving 1 for audio and 2 otherwise. Without
     * fullFormatSupport, ".3gp" is forced to 2, and the listed extensions to 3.
     */
    public static int getMediaTypeForExtension(final String format) {
        String extension = format;
        if (!format.startsWith(".")) {
            extension = "." + format;
        }
        int mediaType = !FileUtils.isAudioFile("123" + extension) ? 2 : 1;
        if (!BuildFlags.fullFormatSupport) {
            if (".3gp".equalsIgnoreCase(extension)) {
                mediaType = 2;
            } else if (".dts".equalsIgnoreCase(extension) || ".wv".equalsIgnoreCase(extension) || ".w64".equalsIgnoreCase(extension) || ".voc".equalsIgnoreCase(extension) || ".tta".equalsIgnoreCase(extension) || ".caf".equalsIgnoreCase(extension)) {
                mediaType = 3;
            }
        }
        return mediaType;
    }

    /**
     * An empty language means the system locale. Otherwise special codes map to fixed locales, and
     * any other code keeps only its part before "-", so "fr-CA" becomes Locale("fr"). On Android N
     * and later it returns a new configuration context, and on earlier versions it updates the
     * given context's resources in place.
     */
    public static Context applyLocale(Context context, String language) {
        if (language == null) {
            language = "";
        }
        MyApp.language = language;
        final Configuration configuration = context.getResources().getConfiguration();
        Locale locale;
        if (TextUtils.isEmpty(language)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = Resources.getSystem().getConfiguration().getLocales().get(0);
            } else {
                locale = Resources.getSystem().getConfiguration().locale;
            }
        } else if ("zh-TW".equals(language)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (language.startsWith("zh")) {
            locale = Locale.CHINA;
        } else if ("pt-BR".equals(language)) {
            locale = new Locale("pt", "BR");
        } else if ("bn-IN".equals(language) || language.startsWith("bn")) {
            locale = new Locale("bn", "IN");
        } else {
            if (language.contains("-")) {
                language = language.substring(0, language.indexOf('-'));
            }
            locale = new Locale(language);
        }
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        // Applies the locale's layout direction, so right-to-left languages mirror the layout.
        configuration.setLayoutDirection(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context = context.createConfigurationContext(configuration);
        } else {
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
        // Re-stores the instance and resources so that getAppResources returns the localized
        // resources. The context's application context must be a MyApp or this cast throws.
        instance = (MyApp) context.getApplicationContext();
        resources = context.getResources();
        return context;
    }

    public static File getDcimFile(String fileName) {
        return resolveChild(new File(AppPreferences.getWritableOutputFolder(dcimDir.getAbsolutePath())), fileName);
    }

    public static boolean isInForeground() {
        return startedActivityCount > 0;
    }

    /**
     * Collects candidate folders for one operation type, each ending in that type's label. With
     * separateTypeFolders, the candidates are the primary or music folder plus the app output
     * directory. Otherwise the candidate is the folder from preferences, with DCIM as the default.
     * Every legacy path from preferences is appended in both cases. getTypeLabel throws first for
     * a type outside 1 to 4. For example, type 4 with separate folders starts with the music
     * folder followed by "/Video to MP3".
     */
    public static File[] getOutputPaths(int which) {
        final List outDirs = new ArrayList();
        final String typeLabel = getTypeLabel(which);
        if (BuildFlags.separateTypeFolders) {
            final File file;
            if (which == 1 || which == 2 || which == 3) {
                file = primaryDir;
            } else if (which != 4) {
                file = null;
            } else {
                file = musicDir;
            }
            if (file != null) {
                outDirs.add(resolveChild(file, typeLabel).getAbsolutePath());
            }
            final File defaultDir = FileUtils.getAppOutputDir(instance);
            if (defaultDir != null) {
                outDirs.add(resolveChild(defaultDir, typeLabel).getAbsolutePath());
            }
        } else {
            outDirs.add(resolveChild(new File(AppPreferences.getOutputFolder(dcimDir.getAbsolutePath())), typeLabel).getAbsolutePath());
        }
        final List legacyPaths = AppPreferences.getLegacyOutPaths();
        if (!legacyPaths.isEmpty()) {
            final Iterator iterator = legacyPaths.iterator();
            while (iterator.hasNext()) {
                outDirs.add(resolveChild(new File((String) iterator.next()), typeLabel).getAbsolutePath());
            }
        }
        // The LinkedHashSet drops duplicate paths while keeping first-seen order, so the primary
        // folder stays first.
        final Set hashSet = new LinkedHashSet(outDirs);
        final ArrayList arrayList = new ArrayList();
        final Iterator iterator2 = hashSet.iterator();
        while (iterator2.hasNext()) {
            arrayList.add(new File((String) iterator2.next()));
        }
        final File[] fileArr = new File[0];
        return (File[]) arrayList.toArray(fileArr);
    }

    /**
     * A hidden ".vcc" directory under the app's internal files dir. It requires the MyApp instance
     * to be set.
     */
    public static File getPrivateDataDir() {
        return resolveChild(getInstance().getFilesDir(), ".vcc");
    }

    /**
     * Without separateTypeFolders, every type goes to the DCIM-based folder and the type argument
     * is ignored.
     */
    public static File getOutputFile(int which, String fileName) {
        if (BuildFlags.separateTypeFolders) {
            return getTypeFile(which, fileName);
        }
        return getDcimFile(fileName);
    }

    /**
     * Types 1 to 3 go to the video base (getTypeFile type 2) and type 4 goes to the music base
     * (type 1), each in a subfolder named by its label. Other values throw.
     */
    public static File getDestinationFile(int which) {
        if (which == 1 || which == 2 || which == 3) {
            return getOutputFile(2, getTypeLabel(which));
        } else if (which == 4) {
            return getOutputFile(1, getTypeLabel(which));
        } else {
            throw new IllegalArgumentException("unknown which type");
        }
    }

    /**
     * Runs inline when already on the main thread, so the call completes before returning.
     * Otherwise it posts to the main Handler, which needs instance to be set.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            instance.mainHandler.post(runnable);
        }
    }

    /**
     * Runs inline when already off the main thread, so a background caller blocks until the work
     * finishes. Only main-thread calls go to the executor.
     */
    public static void runInBackground(Runnable runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runnable.run();
        } else {
            instance.executor.execute(runnable);
        }
    }

    /**
     * A null fileName returns the directory itself instead of a child.
     */
    private static File resolveChild(File dir, String fileName) {
        if (fileName != null) {
            return new File(dir, fileName);
        }
        return dir;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
    }

    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
    }

    public void onCreate() {
        // instance and resources are set before super.onCreate so getInstance() is non-null for
        // anything that runs from here on.
        instance = this;
        resources = getResources();
        super.onCreate();
        InApp.initialize();
        new InterstitialAdManager(this);
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        cameraDir = resolveChild(getPrivateDataDir(), "VidCam");
        // Skipped while ConvertService reports a conversion in progress, so its process list and
        // private data are left in place.
        if (!ConvertService.isConverting()) {
            FileUtils.clearDirectory(getPrivateDataDir());
            ConvertService.clearProcessListPrefs();
        }
        // Recreated after the possible clear. cameraDir lies inside the private dir, so it is
        // created second.
        FileUtils.createDirectory(getPrivateDataDir());
        FileUtils.createDirectory(cameraDir);

        // Preferences must be initialized before the saved locale key is read on the next line.
        AppPreferences.init();
        applyLocale(instance, AppPreferences.getPreferences().getString(getString(R.string.pre_key_set_locale), ""));
        AdUtils.initAds(instance);
        this.initialized = true;
        // The notification channels are created through the background executor instead of on the
        // main thread.
        runInBackground(new Runnable() {
            public void run() {
                ConvertService.createNotificationChannels();
            }
        });
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        ErrorHandlerRegistry.register(new ErrorReporter());
    }
}
