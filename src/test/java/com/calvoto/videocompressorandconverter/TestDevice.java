package com.calvoto.videocompressorandconverter;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.calvoto.videocompressorandconverter.database.DBProvider;
import com.calvoto.videocompressorandconverter.helper.ThrottledClickListener;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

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
    public static File addMedia(File source) throws IOException, InterruptedException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File f = new File(dir, source.getName());
        Files.createDirectories(dir.toPath());
        Files.copy(source.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, f.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", f.getPath()).start();
        String duration = new String(probe.getInputStream().readAllBytes()).trim();
        probe.waitFor();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(f).toString()),
                new ShadowMediaPlayer.MediaInfo((int) (Double.parseDouble(duration) * 1000), 0));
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
}
