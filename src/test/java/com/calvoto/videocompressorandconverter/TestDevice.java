package com.calvoto.videocompressorandconverter;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.calvoto.videocompressorandconverter.database.DBProvider;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * The device's part that Robolectric leaves out: mounted shared storage, the installer's copy of the app's native
 * executable into ApplicationInfo.nativeLibraryDir, the content providers that a phone starts
 * from the manifest (Robolectric 4.18.1 starts none) and the device's media provider (stubs/).
 */
public final class TestDevice {

    private TestDevice() {
    }

    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        installNativeLibrary(app);
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                app.getPackageName() + ".androidx-startup");
        Robolectric.setupContentProvider(DBProvider.class, app.getPackageName());
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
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
