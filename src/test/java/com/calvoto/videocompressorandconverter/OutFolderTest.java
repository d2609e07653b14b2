package com.calvoto.videocompressorandconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.providers.media.MediaProvider;
import com.calvoto.videocompressorandconverter.activity.MainActivity;
import com.calvoto.videocompressorandconverter.database.DBProvider;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;
import com.calvoto.videocompressorandconverter.outfolder.activity.OutFolderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The output folder: four tabs listing each job's files, sorting, and the row and multi-select
 * actions on them.
 */
@RunWith(RobolectricTestRunner.class)
public class OutFolderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppPreferences.getPreferences().edit().clear().commit();
        AppPreferences.init();
        TestDevice.install();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Robolectric.setupContentProvider(DBProvider.class, "com.calvoto.videocompressorandconverter");
        ShadowEnvironment.addExternalDir("primary");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void explore() throws Exception {
        long t00 = System.currentTimeMillis();
        File compress = outDir(1);
        clip(new File(compress, "b clip.mp4"), 2);
        clip(new File(compress, "a clip.mp4"), 1);
        System.out.println("clips " + (System.currentTimeMillis() - t00));
        long t0 = System.currentTimeMillis();
        for (String pm : new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE})
            System.out.println(pm + " " + androidx.core.content.ContextCompat.checkSelfPermission(app, pm) + " " + com.calvoto.videocompressorandconverter.activity.PermissionsRequestActivity.hasPermissions(app, pm));
        try { System.out.println("esm " + Environment.isExternalStorageManager()); } catch (Throwable e) { e.printStackTrace(System.out); }
        System.out.println("perm " + com.calvoto.videocompressorandconverter.activity.PermissionsRequestActivity.hasAllStoragePermissions(app));
        OutFolderActivity screen = openOutFolder();
        System.out.println("opened " + (System.currentTimeMillis() - t0) + " next=" + shadowOf(app).getNextStartedActivity());
        RecyclerView list = list(screen, 0);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.duration)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.date)).getText());
        }
    }

    /** Home, then its Output folder button, as a user does. */
    private OutFolderActivity openOutFolder() {
        long t = System.currentTimeMillis();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("home " + (System.currentTimeMillis() - t));
        tap(home.findViewById(R.id.out_folder));
        System.out.println("tap " + (System.currentTimeMillis() - t));
        Intent next = started(OutFolderActivity.class);
        OutFolderActivity a = Robolectric.buildActivity(OutFolderActivity.class, next).setup().visible().get();
        System.out.println("built " + (System.currentTimeMillis() - t));
        return a;
    }

    private static RecyclerView list(OutFolderActivity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        assertNotNull(page);
        return page.findViewById(R.id.recycler_view);
    }

    /** The first output folder of a job type (1 compress, 2 to MP4, 3 cutter, 4 to audio). */
    private static File outDir(int type) {
        File dir = MyApp.getOutputPaths(type)[0];
        assertTrue(dir.isDirectory() || dir.mkdirs());
        return dir;
    }

    /** A small video of the given seconds, made with ffmpeg. */
    private static File clip(File out, int seconds) throws Exception {
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-f", "lavfi", "-i",
                "sine=frequency=440", "-t", String.valueOf(seconds), "-c:v", "mpeg4", "-c:a", "aac",
                "-shortest", out.getAbsolutePath());
        return out;
    }

    private static File song(File out, int seconds) throws Exception {
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440", "-t", String.valueOf(seconds),
                out.getAbsolutePath());
        return out;
    }

    private static void ffmpeg(String... args) throws Exception {
        String[] cmd = new String[args.length + 4];
        cmd[0] = "ffmpeg";
        cmd[1] = "-y";
        cmd[2] = "-loglevel";
        cmd[3] = "error";
        System.arraycopy(args, 0, cmd, 4, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes());
        assertEquals(output, 0, p.waitFor());
    }

    /** A click, then the app's click throttle runs out. */
    private static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** The next activity the app started, which must be of the given class. */
    private Intent started(Class<? extends Activity> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Runs the main looper until the condition holds; the app's threads run meanwhile. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
