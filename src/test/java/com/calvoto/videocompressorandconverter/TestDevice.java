package com.calvoto.videocompressorandconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.android.providers.media.MediaProvider;
import com.calvoto.videocompressorandconverter.database.DBProvider;
import com.calvoto.videocompressorandconverter.helper.ThrottledClickListener;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The device's part that Robolectric leaves out: mounted shared storage and its volume, the installer's copy of the app's native
 * executable into ApplicationInfo.nativeLibraryDir, the content providers that a phone starts
 * from the manifest (Robolectric 4.18.1 starts none) and the device's media provider (stubs/).
 */
public final class TestDevice {

    private TestDevice() {
    }

    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One storage root for the whole run, as on a phone: the app keeps its public folders
        // (MyApp.dcimDir) in static fields that outlive Robolectric's per-test folders.
        ShadowEnvironment.setExternalStorageDirectory(MyApp.dcimDir.getParentFile().getParentFile().toPath());
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        installNativeLibrary(app);
        freshProcess();
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                app.getPackageName() + ".androidx-startup");
        Robolectric.setupContentProvider(DBProvider.class, app.getPackageName());
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Robolectric runs every test in one process: clears the static state that a new app process
     * would start without (a click throttle whose posted reset died with the last test's looper).
     */
    private static void freshProcess() {
        try {
            Field clicks = ThrottledClickListener.class.getDeclaredField("clickEnabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies a file into the device's shared storage (Movies) and tells the media provider and the
     * device's player of it, as the media scanner would. Returns the copy.
     */
    public static File addMedia(File source) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File f = new File(dir, source.getName());
        Files.createDirectories(dir.toPath());
        Files.copy(source.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, f.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(f).toString()),
                new ShadowMediaPlayer.MediaInfo((int) (probeSeconds(f) * 1000), 0));
        return f;
    }

    /** Copies stubs/libnative2.so where Android's installer puts the app's native libraries. */
    public static File installNativeLibrary(Application app) {
        ApplicationInfo info = app.getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib").getAbsolutePath();
        }
        File lib = new File(info.nativeLibraryDir, "libnative2.so");
        try {
            Files.createDirectories(lib.getParentFile().toPath());
            Files.copy(Paths.get(System.getProperty("user.dir"), "stubs", "libnative2.so"), lib.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        lib.setExecutable(true);
        return lib;
    }

    // --- helpers the tests share ---

    /** Runs the main looper until the condition holds (60 s at most); the app's threads run meanwhile. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The system gives a video view its surface, as it does once the view is on screen. */
    public static void giveSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /** A click, then the app's click throttle runs out. */
    public static void tap(View view) {
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
    }

    /** The action bar's menu, as the user sees it. */
    public static Menu menu(Activity activity) {
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        return bar.getMenu();
    }

    /** The next activity the app started, which must be of the given class. */
    public static Intent started(Class<? extends Activity> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Lays the view out on a 1080x1920 screen, once the main looper has run. */
    public static void layout(View view) {
        ShadowLooper.idleMainLooper();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Runs a command (ffmpeg, ffprobe), which must succeed; returns its output, stderr included. */
    public static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) sb.append(line).append('\n');
        }
        assertEquals(sb.toString(), 0, p.waitFor());
        return sb.toString();
    }

    /** The file's duration in seconds, as ffprobe reads it. */
    public static double probeSeconds(File f) throws Exception {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", f.getPath()).trim());
    }
}
