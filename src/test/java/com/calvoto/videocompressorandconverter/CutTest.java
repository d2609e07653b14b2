/*
 * Robolectric tests cover cutting a clip: ffmpeg makes short clips in a temporary folder,
 * TestDevice registers them as device media, and the screens are driven by taps and touch events.
 * openCutter gives the video view a surface and waits until the range bar is enabled;
 * openSaveDialog then taps the action to open the save dialog. For full runs, runProcessing builds
 * ProcessingActivity, then builds ConvertService from the service intent that was started, and
 * waits until the listener records a process in finished. Other tests stop earlier and read the
 * queued ffmpeg arguments from preferences. The listener is added in runProcessing and removed
 * after each test.
 */
package com.calvoto.videocompressorandconverter;

import static com.calvoto.videocompressorandconverter.TestDevice.layout;
import static com.calvoto.videocompressorandconverter.TestDevice.probeSeconds;
import static com.calvoto.videocompressorandconverter.TestDevice.run;
import static com.calvoto.videocompressorandconverter.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.videocompressorandconverter.activity.BaseLaunchActivity;
import com.calvoto.videocompressorandconverter.activity.MainActivity;
import com.calvoto.videocompressorandconverter.activity.ProcessingActivity;
import com.calvoto.videocompressorandconverter.activity.VideoCutter;
import com.calvoto.videocompressorandconverter.activity.VideoGallery;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;
import com.calvoto.videocompressorandconverter.rangeseekbar.RangeSeekBar;
import com.calvoto.videocompressorandconverter.rangeseekbar.TimeLineView;
import com.calvoto.videocompressorandconverter.videoplayer.ijkvideoview.IjkVideoView;

import org.junit.After;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Cutting a video: home Cut, the gallery of the device's videos, VideoCutter (range, nudge buttons,
 * save dialog), then ProcessingActivity and ConvertService running the app's ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class CutTest {

    /**
     * Holds the clips ffmpeg writes before TestDevice.addMedia takes them.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects each process passed to onProcessUpdated; runProcessing clears it before starting
     * the service and returns the first entry.
     */
    private final List<FFmpegProcess> finished = new ArrayList<>();
    /**
     * Only onProcessUpdated records anything; the other callbacks are left empty.
     */
    private final ConvertService.ConvertListener listener = new ConvertService.ConvertListener() {
        @Override public void onCurrentProcessChanged(FFmpegProcess oldProcess, FFmpegProcess updatedProcess) { }
        @Override public void onProgress(FFmpegProcess p, int percent) { }
        @Override public void onProcessUpdated(FFmpegProcess p) { finished.add(p); }
        @Override public void onServiceError(Exception error, List list) { }
        @Override public void onProcessRemoved(FFmpegProcess p) { }
        @Override public void onProcessesQueued(List queued) { }
        @Override public void onServiceStarted(List queue) { }
    };

    @Before
    public void device() throws Exception {
        // Preferences are cleared and then initialised again, so no setting from an earlier test
        // carries over.
        AppPreferences.getPreferences().edit().clear().commit();
        AppPreferences.init();
        TestDevice.install();
        BaseLaunchActivity.isLauncherMode = false; // as once the launcher has run
        // Grants the notification and media-reading permissions up front.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void idle() {
        // Listeners are added through a static method on ConvertService, so this test's listener
        // is removed before the next test.
        ConvertService.removeListener(listener);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // lets the click throttle reset
    }

    @Test
    public void cutFromTheGallerySlowThenQuickWithoutAudio() throws Exception {
        // The 8 s and 3 s clips give distinct duration labels; the 8 s one is picked by its "0:08"
        // row.
        File longClip = addVideo("holiday.mp4", 8);
        addVideo("short.mp4", 3);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        home.findViewById(R.id.cut).performClick();
        Intent galleryIntent = shadowOf(home).getNextStartedActivity();
        // The home Cut button opens the gallery with the cutter action.
        assertEquals(VideoGallery.ACTION_CUTTER, galleryIntent.getAction());
        VideoGallery gallery = Robolectric.buildActivity(VideoGallery.class, galleryIntent).setup().visible().get();
        RecyclerView list = gallery.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Slow mode re-encodes and, with removeAudio false, keeps the audio stream.
        File first = cutFromGallery(gallery, "0:08", R.id.cut_mode_slow, false);
        // The cut goes to destination folder 3, named Video Cutter, under the source's name.
        assertEquals(new File(MyApp.getDestinationFile(3), "holiday.mp4"), first);
        assertEquals("Video Cutter", first.getParentFile().getName());
        // The range of 2 s to 5 s gives a 3.0 s clip.
        assertEquals(3.0, probeSeconds(first), 0.2);
        assertTrue(streams(first).contains("audio"));

        // Cutting the same source again finds holiday.mp4 taken, so " (1)" is added to the name.
        File second = cutFromGallery(gallery, "0:08", R.id.cut_mode_quick, true);
        assertEquals("holiday (1).mp4", second.getName());
        assertEquals(3.0, probeSeconds(second), 0.2);
        // ffprobe lists only a video stream; trim removes the trailing newline.
        assertEquals("video", streams(second).trim());
        // The source file is left in place.
        assertTrue(longClip.exists());
    }

    /** Taps the row showing the duration, picks 2 s to 5 s with the nudge buttons and saves. */
    private File cutFromGallery(VideoGallery gallery, String duration, int mode, boolean removeAudio) throws Exception {
        RecyclerView list = gallery.findViewById(R.id.recycler_view);
        layout(list);
        // Every row whose duration label matches is clicked; with distinct durations that is one
        // row.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (duration.equals(((TextView) row.findViewById(R.id.video_duration)).getText().toString())) {
                row.performClick();
            }
        }
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(VideoCutter.class.getName(), open.getComponent().getClassName());
        VideoCutter cutter = openCutter(open);

        // Each nudge moves a thumb by 100 ms: 20 steps move the start from 0 to 2000, and 30 steps
        // move the end from 8000 to 5000.
        for (int i = 0; i < 20; i++) tap(cutter, R.id.left_increment_seek);
        for (int i = 0; i < 30; i++) tap(cutter, R.id.right_decrement_seek);
        assertEquals("00:02.0", text(cutter, R.id.min_time));
        assertEquals("00:05.0", text(cutter, R.id.max_time));

        AlertDialog dialog = openSaveDialog(cutter);
        ((RadioGroup) dialog.findViewById(R.id.cut_mode_group)).check(mode);
        // The remove-audio option is off by default, so one click turns it on.
        if (removeAudio) dialog.findViewById(R.id.remove_audio).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posted, which starts the processing screen.
        ShadowLooper.idleMainLooper();

        FFmpegProcess process = runProcessing(shadowOf(cutter).getNextStartedActivity());
        // The cutter finishes once it has handed the job to the processing screen.
        assertTrue(cutter.isFinishing());
        assertEquals(FFmpegProcess.Status.SUCCESS, process.status);
        return new File(process.outputPath);
    }

    @Test
    public void quickAndSlowCommandsSeekToTheStartAndLimitTheLength() throws Exception {
        // The intent asks for 1050 ms to 3550 ms, a length of 2500 ms.
        File clip = addVideo("a.mp4", 4);
        // 1.05 s to 3.55 s, asked for by the intent
        Intent intent = new VideoCutter.IntentBuilder().setContext(app).setData(Uri.fromFile(clip))
                .setStartPos(1050).setEndPos(3550).createIntent(false);

        // This overload opens the cutter from the intent and saves with the chosen mode, without
        // running ffmpeg.
        List<String> quick = commandOf(intent, R.id.cut_mode_quick, true);
        String out = quick.get(quick.size() - 1);
        // Quick mode seeks with -ss before -i, drops audio with -an, copies the streams and limits
        // the length with -t; 1050 ms formats as 00:00:01.05 and 3550 − 1050 = 2500 ms gives 2.5.
        assertEquals(List.of("-ss", "00:00:01.05", "-i", clip.getPath(), "-an", "-c", "copy", "-t", "2.5", out),
                quick.subList(quick.indexOf("-ss"), quick.size()));

        List<String> slow = commandOf(intent, R.id.cut_mode_slow, false);
        List<String> args = slow.subList(slow.indexOf("-ss"), slow.size());
        // Slow mode seeks the same way but re-encodes audio to AAC, scales to the source's 160x120
        // and encodes H.264.
        assertEquals(List.of("-ss", "00:00:01.05", "-i", clip.getPath(), "-acodec", "aac"), args.subList(0, 6));
        assertTrue(args.contains("-b:a"));
        assertEquals("scale=160:120", args.get(args.indexOf("-filter:v") + 1));
        assertEquals("h264", args.get(args.indexOf("-vcodec") + 1));
        assertEquals("2.5", args.get(args.indexOf("-t") + 1));
        // Without removeAudio there is no -an, so the audio is kept.
        assertFalse(args.contains("-an"));
    }

    private List<String> commandOf(Intent intent, int mode, boolean removeAudio) throws Exception {
        // The cutter is opened on a copy, since the test passes the same intent twice.
        VideoCutter cutter = openCutter(new Intent(intent));
        AlertDialog dialog = openSaveDialog(cutter);
        ((RadioGroup) dialog.findViewById(R.id.cut_mode_group)).check(mode);
        if (removeAudio) dialog.findViewById(R.id.remove_audio).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent processing = shadowOf(cutter).getNextStartedActivity();
        assertEquals(ProcessingActivity.class.getName(), processing.getComponent().getClassName());
        // The processing intent carries a call UUID under which the queued processes are stored in
        // preferences; entry 0 is this cut.
        List list = ConvertService.loadProcessListFromPrefs(processing.getStringExtra("ARG_CALL_UUID"));
        return ((FFmpegProcess) list.get(0)).command.getArgs();
    }

    @Test
    public void nudgesKeepTheRangeInsideTheClipAndAtLeastOneSecondLong() throws Exception {
        File clip = addVideo("b.mp4", 3);
        VideoCutter cutter = openCutter(new Intent(app, VideoCutter.class).setData(Uri.fromFile(clip)));
        RangeSeekBar bar = cutter.findViewById(R.id.range_seek);
        // The range starts as the whole 3 s clip.
        assertEquals(0, bar.getValue(0));
        assertEquals(3000, bar.getValue(1));

        // At the ends of the clip these nudges change nothing.
        tap(cutter, R.id.left_decrement_seek);
        tap(cutter, R.id.right_increment_seek);
        assertEquals(0, bar.getValue(0));
        assertEquals(3000, bar.getValue(1));

        // 25 steps would reach 2500, but the start stops at 2000, one second before the end at
        // 3000.
        for (int i = 0; i < 25; i++) tap(cutter, R.id.left_increment_seek);
        assertEquals(2000, bar.getValue(0));
        // The end cannot go below start + 1000 = 3000, so these steps do nothing.
        for (int i = 0; i < 5; i++) tap(cutter, R.id.right_decrement_seek);
        assertEquals(3000, bar.getValue(1));
        // The label shows the start and then the length: start 2.0 s, length 3000 − 2000 = 1000
        // ms.
        assertEquals("00:02.0 - 00:01.0", text(cutter, R.id.play_time_with_duration));

        // Holding a button keeps stepping, every 200 ms and after 1 s every 50 ms
        View left = cutter.findViewById(R.id.left_decrement_seek);
        // Over 1200 ms: one step on press, five at 200 ms up to 1 s, then four at 50 ms, ten steps
        // of 100 ms in all, so 2000 − 1000 = 1000.
        left.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        left.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals(2000 - 100 * (1 + 5 + 4), bar.getValue(0));

        // Dragging between the thumbs moves the range, as far as the clip's start
        float inside = bar.getWidth() * 0.66f;
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, inside));
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0));
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0));
        assertEquals(0, bar.getValue(0));
        assertEquals(2000, bar.getValue(1));
        assertEquals("00:00.0", text(cutter, R.id.min_time));
        assertEquals("00:02.0", text(cutter, R.id.max_time));

        // A hold that a parent takes over (the touch is cancelled) stops stepping as well
        View right = cutter.findViewById(R.id.right_decrement_seek);
        // The press itself takes one step, from 2000 to 1900; the cancel stops the repeats, so
        // idling 1200 ms adds no more.
        right.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        right.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL));
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertEquals(1900, bar.getValue(1));
    }

    @Test
    public void theTimeLineTakesItsPicturesFromAcrossALongClip() throws Exception {
        File clip = addVideo("long.mp4", 3);
        // The phone's retriever reads it as 40 minutes long, with a picture at its start only
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2400000");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        VideoCutter cutter = openCutter(new Intent(app, VideoCutter.class).setData(Uri.fromFile(clip)));
        TimeLineView timeLine = cutter.findViewById(R.id.time_line);
        // The time line is tiled with squares of the range bar's height; count is width ÷ size
        // rounded up.
        int size = app.getResources().getDimensionPixelOffset(R.dimen.range_seek_height);
        int count = (timeLine.getWidth() + size - 1) / size;
        assertTrue(count > 1);
        // Pictures are loaded asynchronously, so this waits until every tile has been added.
        waitFor(() -> timeLine.getChildCount() == count);
        int pictures = 0;
        for (int i = 0; i < count; i++) {
            if (((BitmapDrawable) ((ImageView) timeLine.getChildAt(i)).getDrawable()).getBitmap() != null) pictures++;
        }
        // Exactly one tile gets a bitmap, so the other tiles asked for times other than 0, spread
        // across the 40 minutes.
        assertEquals(1, pictures);
    }

    @Test
    public void pickARangeReturnsStartAndEnd() throws Exception {
        File clip = addVideo("c.mp4", 4);
        Intent pick = new VideoCutter.IntentBuilder().setContext(app).setData(Uri.fromFile(clip))
                .setStartPos(1000).setEndPos(3000).createIntent(true);
        VideoCutter cutter = openCutter(pick);
        // In pick mode the action label reads OK.
        assertEquals(app.getString(R.string.ok), text(cutter, R.id.text));
        // One step each widens the range from 1000..3000 to 900..3100.
        tap(cutter, R.id.left_decrement_seek);
        tap(cutter, R.id.right_increment_seek);

        ((View) cutter.findViewById(R.id.text).getParent()).performClick();
        assertTrue(cutter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cutter).getResultCode());
        Intent result = shadowOf(cutter).getResultIntent();
        assertEquals(900, result.getLongExtra("EXTRA_START_POS", -1));
        assertEquals(3100, result.getLongExtra("EXTRA_END_POS", -1));

        // Reopened with the same intent, back ends the screen as cancelled.
        VideoCutter back = openCutter(pick);
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    @Test
    public void videosSentOrViewedFromOtherAppsOpenTheCutter() throws Exception {
        File clip = addVideo("d.mp4", 3);
        Uri uri = Uri.fromFile(clip);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4");
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, uri);
        // Both a VIEW intent with data and a SEND intent with EXTRA_STREAM must resolve to the
        // cutter; an end value of 3000 shows the clip was read.
        for (Intent intent : new Intent[]{view, send}) {
            assertTrue(app.getPackageManager().queryIntentActivities(intent, 0).stream()
                    .anyMatch(r -> VideoCutter.class.getName().equals(r.activityInfo.name)));
            VideoCutter cutter = openCutter(new Intent(intent).setClass(app, VideoCutter.class));
            assertEquals(3000, ((RangeSeekBar) cutter.findViewById(R.id.range_seek)).getValue(1));
        }
    }

    // --- the device and the screens ---

    /** A clip made with ffmpeg (a key frame each second), put in the device's shared storage. */
    private File addVideo(String name, int seconds) throws Exception {
        File f = new File(tmp.getRoot(), name);
        // A test pattern at 15 frames per second with a sine tone; -shortest ends the file at the
        // shorter input.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=15:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:v", "libx264", "-preset", "ultrafast", "-g", "15",
                "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", f.getPath());
        // The file returned by addMedia is the one the tests use as the clip.
        return TestDevice.addMedia(f);
    }

    /** Opens the cutter, lets it read the file and gives its video view a surface. */
    private VideoCutter openCutter(Intent intent) throws Exception {
        ActivityController<VideoCutter> controller = Robolectric.buildActivity(VideoCutter.class, intent).setup().visible();
        VideoCutter cutter = controller.get();
        IjkVideoView video = cutter.findViewById(R.id.video_view);
        // The video view needs a surface, and the range bar is enabled only after the clip is
        // loaded.
        TestDevice.giveSurface(video);
        waitFor(() -> cutter.findViewById(R.id.range_seek).isEnabled());
        return cutter;
    }

    private AlertDialog openSaveDialog(VideoCutter cutter) {
        // Idles first, so pending work on the main looper runs before the action is tapped.
        ShadowLooper.idleMainLooper();
        ((View) cutter.findViewById(R.id.text).getParent()).performClick();
        // The save dialog is taken as the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Starts the processing screen, then the service it asks for, and waits for the result. */
    private FFmpegProcess runProcessing(Intent intent) throws Exception {
        assertEquals(ProcessingActivity.class.getName(), intent.getComponent().getClassName());
        // Building the processing screen is what starts the service; its intent is then taken from
        // the application's shadow.
        Robolectric.buildActivity(ProcessingActivity.class, intent).setup().visible();
        // The listener is added and finished cleared before the service is created, so no update
        // is missed or left over.
        ConvertService.addListener(listener);
        finished.clear();
        // startCommand is called with flags 0 and start id 1.
        ServiceController<ConvertService> service = Robolectric.buildService(ConvertService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> !finished.isEmpty());
        // The service is destroyed once the first update has arrived.
        service.destroy();
        return finished.get(0);
    }

    /**
     * The nudge buttons react to touch events for hold-to-repeat, so a tap is a press and release
     * rather than performClick.
     */
    private static void tap(Activity activity, int id) {
        View button = activity.findViewById(id);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
    }

    private static MotionEvent touch(int action) {
        // Buttons are touched at x = 1.
        return touch(action, 1);
    }

    private static MotionEvent touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; y is 1 and meta state 0.
        return MotionEvent.obtain(now, now, action, x, 1, 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String streams(File f) throws Exception {
        // csv=p=0 prints one codec type per line, such as "video" and "audio".
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", f.getPath());
    }
}
