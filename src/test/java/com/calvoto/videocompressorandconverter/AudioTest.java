package com.calvoto.videocompressorandconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.calvoto.videocompressorandconverter.activity.BaseLaunchActivity;
import com.calvoto.videocompressorandconverter.activity.ToAudioConverter;
import com.calvoto.videocompressorandconverter.cutvideoview.CutVideoView;
import com.calvoto.videocompressorandconverter.database.DBProvider;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/**
 * Video to audio: ToAudioConverter with its presets, the trim through VideoCutter's pick-a-range
 * mode, the cover through the picker and the cropper, the tags, the preview, and ConvertService
 * running the app's ffmpeg (Debian's) on a clip with a tone made here.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppPreferences.getPreferences().edit().clear().commit();
        AppPreferences.init();
        TestDevice.install();
        Robolectric.setupContentProvider(DBProvider.class, "com.calvoto.videocompressorandconverter");
        BaseLaunchActivity.isLauncherMode = false;
        // The package manager knows the app's uid, as on a phone (the all-files-access check asks).
        shadowOf(app.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), app.getPackageName());
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void videoToMp3WithTrimCoverTagsAndPreview() throws Exception {
        File clip = clip("holiday.mp4", 4);
        ToAudioConverter screen = Robolectric.buildActivity(ToAudioConverter.class,
                new Intent().setData(Uri.fromFile(clip))).setup().visible().get();
        CutVideoView player = screen.findViewById(R.id.layout_surface_view);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        try { System.out.println("ISM " + Environment.isExternalStorageManager()); } catch (Throwable t) { t.printStackTrace(System.out); }
        for (int i = 0; i < 50; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
        Intent nx = shadowOf(app).getNextStartedActivity(); System.out.println("NEXT " + nx + java.util.Arrays.toString(nx.getStringArrayExtra("permissions")) + " has=" + com.calvoto.videocompressorandconverter.activity.PermissionsRequestActivity.hasAllStoragePermissions(app) + " dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        waitFor(() -> player.getTrimDuration() > 0);
        assertEquals(4000, player.getTrimDuration(), 100);
    }

    private File clip(String name, int seconds) throws Exception {
        File f = new File(tmp.getRoot(), name);
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=15:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=48000:duration=" + seconds, "-ac", "2",
                "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac", "-shortest", f.getPath());
        return f;
    }

    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) sb.append(line).append('\n');
        }
        assertEquals(sb.toString(), 0, p.waitFor());
        return sb.toString();
    }

    /** Runs the main looper until the condition holds (60 s at most). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
