/*
 * Drives real ffmpeg runs end to end under Robolectric. Each service test builds an FFmpegProcess
 * list and starts ProcessingActivity with it through startRun. runService then takes the service
 * intent the screen recorded and starts ConvertService by hand. A shared Recorder, registered as a
 * ConvertListener, collects progress percents, updated and removed processes, and the stop signal.
 * Tests block on the Recorder with waitFor, then check files, history rows, broadcasts,
 * notifications and screen rows. The last test checks only the JSON round trip of a process list
 * and runs no service.
 */
package com.calvoto.videocompressorandconverter;

import static com.calvoto.videocompressorandconverter.TestDevice.probeSeconds;
import static com.calvoto.videocompressorandconverter.TestDevice.run;
import static com.calvoto.videocompressorandconverter.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.ffmpeg.model.Command;
import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.videocompressorandconverter.activity.BaseLaunchActivity;
import com.calvoto.videocompressorandconverter.activity.ProcessingActivity;
import com.calvoto.videocompressorandconverter.database.MediaContract;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The processing engine: ProcessingActivity hands a process list to ConvertService, which runs the
 * app's ffmpeg (the npm build, through stubs/libnative2.so) on clips made here with ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    /**
     * Each test gets fresh input and output folders under this rule, so a folder holds only the
     * files the test itself writes.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance for each test, so the recorded lists start empty each time.
     * startRun registers the Recorder after the screen is built but before runService starts the
     * service, so it misses no event of the run.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void device() {
        // The preference store is cleared and committed before init, so a setting left by an
        // earlier test cannot steer this run.
        AppPreferences.getPreferences().edit().clear().commit();
        AppPreferences.init();
        TestDevice.install();
        BaseLaunchActivity.isLauncherMode = false; // as once the launcher has run
        // Granted up front, as a user would have done, so neither the screens nor the service meet
        // a missing permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void cutRunsWithProgressTakesAFreeNameAndIsReported() throws Exception {
        // A 4 s clip leaves room for a 2.5 s cut that starts at 1.05 s and ends at 3.55 s.
        File clip = clip("in.mp4", 4);
        File out = new File(tmp.newFolder("out"), "cut.mp4");
        // Three bytes already sit at the wanted output name. The test expects the run to write
        // "cut (1).mp4" beside them and later asserts this file still has length 3.
        Files.write(out.toPath(), new byte[]{1, 2, 3}); // the name is taken
        // As the cutter's slow mode builds it: from 1.05 s, 2.5 s long
        String start = MediaFileUtils.formatDateInLocale(Locale.US, "HH:mm:ss.SS", 1050);
        // Pins the start string the command receives, so a change in formatDateInLocale shows up
        // here.
        assertEquals("00:00:01.05", start);
        // With -ss placed before -i, ffmpeg seeks in the input. -t 2.5 limits the output to 2.5 s,
        // and the probe below checks that within 0.15 s.
        Command command = new Command.Builder().init()
                .addArgument("-ss", start).addArgument("-i", clip.getPath())
                .addArgument("-vcodec", "h264").addArgument("-preset", "superfast").addArgument("-t", "2.5")
                .setOutput(out.getPath(), false).build();

        // 2500 is the run's duration in milliseconds and matches -t 2.5. It comes back as the
        // finished process's progress and as the history row's duration. The 3 comes back as the
        // row's type.
        ProcessingActivity screen = startRun(ProcessingActivity.ProcessListBuilder.create()
                .add(command, out.getPath(), 2500, 3, false).build()).get();
        ServiceController<ConvertService> service = runService();
        // The Recorder sets stopped only in onServiceError, after asserting that the error is
        // null. This wait therefore ends when the service reports its end.
        waitFor(() -> recorder.stopped);

        File taken = new File(out.getParentFile(), "cut (1).mp4");
        assertEquals(3, out.length());
        assertEquals(2.5, probeSeconds(taken), 0.15);
        // A percent above zero shows that ffmpeg's progress was read before the run ended. The
        // noisy clip makes the encode slow enough for that.
        assertTrue(recorder.percents.stream().anyMatch(p -> p > 0));
        for (int p : recorder.percents) assertTrue(p >= 0 && p <= 100);
        // finished holds the processes passed to onProcessUpdated. The first is expected to be the
        // completed one, with outputPath already moved to the free name.
        FFmpegProcess done = (FFmpegProcess) recorder.finished.get(0);
        assertEquals(FFmpegProcess.Status.SUCCESS, done.status);
        assertEquals(taken.getPath(), done.outputPath);
        // A progress equal to the 2500 ms duration marks the run as complete.
        assertEquals(2500, done.progress);

        // The row, the history table, the broadcast and the notifications
        assertEquals("cut (1).mp4", rowText(screen, R.id.process_title));
        // The more button shows on the row once the run has finished.
        assertEquals(View.VISIBLE, row(screen).findViewById(R.id.more).getVisibility());
        // The history row is found by the final output path. Its type and duration must equal the
        // 3 and 2500 given to add.
        try (Cursor c = app.getContentResolver().query(MediaContract.MediaEntry.contentUri, null, "path=?",
                new String[]{taken.getPath()}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(3, c.getInt(c.getColumnIndex("type")));
            assertEquals(2500, c.getInt(c.getColumnIndex("duration")));
        }
        // The new-media broadcast must carry the final path, not the taken one.
        Intent broadcast = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.calvoto.videocompressorandconverter.newmedia".equals(i.getAction()))
                .findFirst().get();
        assertEquals(taken.getPath(), broadcast.getStringExtra("media_path"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 2 is expected to carry Play and Share actions, in that order.
        Notification completed = shadowOf(nm).getNotification(2);
        assertEquals("Play", completed.actions[0].title.toString());
        assertEquals("Share", completed.actions[1].title.toString());

        // The finished notification opens the report
        Intent report = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        // The content intent of notification 1 is read back as the saved intent, and its report
        // extra must be true.
        assertTrue(report.getBooleanExtra("report", false));
        // Opening ProcessingActivity with that intent must show the finished run. Idling the main
        // looper lets the list fill before the row is read.
        ProcessingActivity reportScreen = Robolectric.buildActivity(ProcessingActivity.class, report).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals("cut (1).mp4", rowText(reportScreen, R.id.process_title));
        service.destroy();
    }

    @Test
    public void cancelStopsFfmpegAndRemovesThePartialOutput() throws Exception {
        // No input file is needed here: lavfi's testsrc generates 600 s of 640x480 video. That run
        // far outlasts the test, so the cancel lands mid-encode.
        File out = new File(tmp.newFolder("out"), "long.mp4");
        Command command = new Command.Builder().init()
                .addArgument("-f", "lavfi").addArgument("-i", "testsrc=size=640x480:rate=30:duration=600")
                .addArgument("-vcodec", "h264").setOutput(out.getPath(), false).build();
        ProcessingActivity screen = startRun(ProcessingActivity.ProcessListBuilder.create()
                .add(command, out.getPath(), 600000, 3, false).build()).get();
        ServiceController<ConvertService> service = runService();
        // Waits until ffmpeg has reported progress and has written bytes, so the cancel meets a
        // live encode with a partial file on disk.
        waitFor(() -> !recorder.percents.isEmpty() && out.length() > 0);
        // ffmpegRunning looks among this JVM's descendant processes for a live one whose command
        // line holds the output path.
        assertTrue(ffmpegRunning(out));

        // The row's cancel button makes the screen send another service intent. Robolectric only
        // records that intent, so the next line delivers it with start id 2.
        row(screen).findViewById(R.id.cancel).performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        waitFor(() -> recorder.stopped);

        // Waits for the child ffmpeg to end as well, then expects the partial output to be gone.
        waitFor(() -> !ffmpegRunning(out));
        assertFalse(out.exists());
        // The cancelled process arrives through onProcessRemoved with status CANCEL.
        assertEquals(FFmpegProcess.Status.CANCEL, ((FFmpegProcess) recorder.removed.get(0)).status);
        // The row stays in the list and shows the canceled text.
        assertEquals(screen.getString(R.string.canceled), rowText(screen, R.id.txt_process_canceled_failed));
        service.destroy();
    }

    @Test
    public void unpaidBatchIsCappedAtTenAndCancelAllEndsIt() throws Exception {
        File dir = tmp.newFolder("out");
        ProcessingActivity.ProcessListBuilder builder = ProcessingActivity.ProcessListBuilder.create();
        // Twelve one-minute jobs, two more than the cap of ten this test expects.
        for (int i = 0; i < 12; i++) {
            File out = new File(dir, "clip" + i + ".mp4");
            builder.add(new Command.Builder().init()
                    .addArgument("-f", "lavfi").addArgument("-i", "testsrc=size=640x480:rate=30:duration=60")
                    .addArgument("-vcodec", "h264").setOutput(out.getPath(), false).build(), out.getPath(), 60000, 1, false);
        }
        ProcessingActivity screen = startRun(builder.build()).get();
        ServiceController<ConvertService> service = runService();

        // Only ten processes reach the service's list. The toast names the limit of 10, and the
        // screen shows ten rows.
        assertEquals(10, ConvertService.getProcessList().size());
        assertEquals(app.getString(R.string.converter_max_processing_msg, 10), ShadowToast.getTextOfLatestToast());
        assertEquals(10, ((RecyclerView) screen.findViewById(R.id.process_list)).getAdapter().getItemCount());
        // Waiting for progress makes cancel-all land while the first job is running and the rest
        // are queued.
        waitFor(() -> !recorder.percents.isEmpty());

        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_cancel_all));
        // Delivers the cancel-all service intent with start id 2.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        waitFor(() -> recorder.stopped);
        // All ten processes, running and queued alike, must come back removed with CANCEL. The
        // empty folder shows that the running job's partial file was deleted too.
        assertEquals(10, recorder.removed.size());
        for (Object p : recorder.removed) assertEquals(FFmpegProcess.Status.CANCEL, ((FFmpegProcess) p).status);
        assertEquals(0, dir.list().length);
        service.destroy();
    }

    @Test
    public void aRowsFileDeletedWhileTheScreenClosesIsDeleted() throws Exception {
        // A 1 s lavfi sine tone encoded to mp3, with no input file. Type 4 is passed for it.
        File out = new File(tmp.newFolder("out"), "tone.mp3");
        Command command = new Command.Builder().init().addArgument("-f", "lavfi").addArgument("-i", "sine=duration=1")
                .setOutput(out.getPath(), false).build();
        ProcessingActivity screen = startRun(ProcessingActivity.ProcessListBuilder.create()
                .add(command, out.getPath(), 1000, 4, false).build()).get();
        ServiceController<ConvertService> service = runService();
        waitFor(() -> recorder.stopped);

        // Row menu: Open, Share, Rename, Delete, Details; the screen closes before Delete is confirmed
        row(screen).findViewById(R.id.more).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        // Menu item 3 is Delete. Idling shows its confirmation dialog, which becomes the latest
        // dialog.
        ShadowLooper.idleMainLooper();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The screen finishes before the confirm button is clicked, yet the file must still be
        // deleted. The toast is awaited because the delete completes later.
        screen.finish();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> app.getString(R.string.deleted).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(out.exists());
        service.destroy();
    }

    @Test
    public void processListsSurviveTheJsonPagesInOrder() {
        // 120 entries cycle through the first seven Status values, media types 1 to 4 and both
        // embedCover values.
        FFmpegProcess[] processes = new FFmpegProcess[120];
        for (int i = 0; i < processes.length; i++) {
            FFmpegProcess p = new FFmpegProcess();
            p.id = "id" + i;
            p.status = FFmpegProcess.Status.values()[i % 7];
            p.outputPath = "/out/clip " + i + ".mp3";
            // The input path holds a space and double quotes. getInputs on entry 3 must return it
            // as one unsplit string after the JSON round trip.
            p.command = new Command.Builder().add("-i", "/in/a \"b\".mp4", "-vn").setOutput(p.outputPath, false).build();
            p.progress = i * 10;
            p.duration = 5000 + i;
            p.mediaType = 1 + i % 4;
            p.callUuid = "call";
            p.embedCover = i % 2 == 0;
            processes[i] = p;
        }
        // Saved under key u1 and loaded back. Order and every field must match, compared through
        // toJson and the argument lists.
        ConvertService.saveProcessList("u1", processes);
        List loaded = ConvertService.loadProcessListFromPrefs("u1");

        assertEquals(120, loaded.size());
        for (int i = 0; i < processes.length; i++) {
            FFmpegProcess p = (FFmpegProcess) loaded.get(i);
            assertEquals(processes[i].toJson().toString(), p.toJson().toString());
            assertEquals(processes[i].command.getArgs(), p.command.getArgs());
        }
        assertEquals(List.of("/in/a \"b\".mp4"), ((FFmpegProcess) loaded.get(3)).getInputs());
        // Bad JSON yields null rather than an exception, and fromJson(null) yields null too.
        assertNull(ConvertService.parseProcessList("not json"));
        assertNull(FFmpegProcess.fromJson(null));
        // After clearing, loading the same key gives an empty list, not null.
        ConvertService.clearProcessListPrefs();
        assertTrue(ConvertService.loadProcessListFromPrefs("u1").isEmpty());
    }

    // --- the run, as the screens start it ---

    private ActivityController<ProcessingActivity> startRun(FFmpegProcess[] processes) {
        // The intent is built the way the app's screens build it, through createIntent, with
        // MainActivity as the class argument.
        Intent intent = ProcessingActivity.createIntent(app, com.calvoto.videocompressorandconverter.activity.MainActivity.class, processes);
        // setup runs the create, start and resume steps, and visible attaches the window so the
        // list can lay out rows.
        ActivityController<ProcessingActivity> screen = Robolectric.buildActivity(ProcessingActivity.class, intent).setup().visible();
        ConvertService.addListener(recorder);
        return screen;
    }

    /** Starts the service with the intent the screen sent, as the system does. */
    private ServiceController<ConvertService> runService() {
        // Takes the service intent the screen recorded, and checks that it targets ConvertService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ConvertService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not start services by itself. The controller runs onCreate, then
        // onStartCommand with start id 1.
        return Robolectric.buildService(ConvertService.class, started).create().startCommand(0, 1);
    }

    private static View row(ProcessingActivity screen) {
        // Idling first lets posted adapter updates run before the layout pass.
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.findViewById(R.id.process_list);
        // Measuring and laying out the list by hand at 1080x1920 makes it bind its rows before the
        // first child is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private static String rowText(ProcessingActivity screen, int id) {
        return ((TextView) row(screen).findViewById(id)).getText().toString();
    }

    /** Noisy 720p, so that encoding it takes long enough for ffmpeg to print progress before its end. */
    private File clip(String name, int seconds) throws Exception {
        File f = new File(tmp.getRoot(), name);
        // Two lavfi sources are encoded with the host ffmpeg: testsrc2 with temporal noise at
        // strength 40, so every frame differs, and a sine tone. -shortest ends the file at the
        // shorter stream, and the ultrafast preset keeps making the input quick.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc2=size=1280x720:rate=30:duration=" + seconds + ",noise=alls=40:allf=t",
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:v", "libx264", "-preset", "ultrafast",
                "-c:a", "aac", "-shortest", f.getPath());
        return f;
    }

    /** An ffmpeg started by this JVM that writes the given output. */
    private static boolean ffmpegRunning(File out) {
        // descendants covers children and their children. When the command line is unavailable,
        // the empty string counts as no match.
        return ProcessHandle.current().descendants().anyMatch(h -> h.isAlive()
                && h.info().commandLine().orElse("").contains(out.getPath()));
    }

    /**
     * Holds what the service reported, for the test to read after waitFor returns.
     */
    private static class Recorder implements ConvertService.ConvertListener {
        final List<Integer> percents = new ArrayList<>();
        final List<Object> finished = new ArrayList<>();
        final List<Object> removed = new ArrayList<>();
        boolean stopped;

        @Override public void onCurrentProcessChanged(FFmpegProcess oldProcess, FFmpegProcess updatedProcess) { }
        @Override public void onProgress(FFmpegProcess p, int percent) { percents.add(percent); }
        @Override public void onProcessUpdated(FFmpegProcess p) { finished.add(p); }
        /**
         * Any reported error fails the assertion before stopped is set.
         */
        @Override public void onServiceError(Exception error, List list) { assertNull(error); stopped = true; }
        @Override public void onProcessRemoved(FFmpegProcess p) { removed.add(p); }
        @Override public void onProcessesQueued(List queued) { }
        @Override public void onServiceStarted(List queue) { }
    }
}
