/*
 * Drives compression from the home screen through the gallery and the compress screen, then runs
 * the queued job for real. ProcessingActivity asks for ConvertService, which is started by hand,
 * and a shared static listener collects the finished process. Clips are made by ffmpeg and
 * registered in the media store so the gallery lists them; ffprobe checks the output afterwards.
 * Pure checks call VideoCompressor's static methods for the offered heights and the size estimate.
 * The static helpers set up the device, open screens, run processing and probe files.
 */
package com.calvoto.videocompressorandconverter;

import static com.calvoto.videocompressorandconverter.TestDevice.layout;
import static com.calvoto.videocompressorandconverter.TestDevice.probeSeconds;
import static com.calvoto.videocompressorandconverter.TestDevice.run;
import static com.calvoto.videocompressorandconverter.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.videocompressorandconverter.activity.BaseLaunchActivity;
import com.calvoto.videocompressorandconverter.activity.MainActivity;
import com.calvoto.videocompressorandconverter.activity.ProcessingActivity;
import com.calvoto.videocompressorandconverter.activity.VideoCompressor;
import com.calvoto.videocompressorandconverter.activity.VideoGallery;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;
import com.calvoto.videocompressorandconverter.widget.CompressSize;
import com.calvoto.videocompressorandconverter.widget.CompressSizeGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Compressing a video: home Compress, the gallery, the compress screen (one size per height below
 * the video's, with its estimate), then ProcessingActivity and ConvertService running ffmpeg.
 * The device helpers here serve ConvertTest too.
 */
@RunWith(RobolectricTestRunner.class)
public class CompressTest {

    /**
     * Shared by every runProcessing call: cleared before a service starts, and filled by the
     * listener when a process is updated.
     */
    private static final List<FFmpegProcess> finished = new ArrayList<>();
    /**
     * Only onProcessUpdated records anything, and runProcessing takes the first update as the
     * result.
     */
    private static final ConvertService.ConvertListener listener = new ConvertService.ConvertListener() {
        @Override public void onCurrentProcessChanged(FFmpegProcess oldProcess, FFmpegProcess updatedProcess) { }
        @Override public void onProgress(FFmpegProcess p, int percent) { }
        @Override public void onProcessUpdated(FFmpegProcess p) { finished.add(p); }
        @Override public void onServiceError(Exception error, List list) { }
        @Override public void onProcessRemoved(FFmpegProcess p) { }
        @Override public void onProcessesQueued(List queued) { }
        @Override public void onServiceStarted(List queue) { }
    };

    @Before
    public void device() {
        setUpDevice();
    }

    @After
    public void idle() {
        // Unregistered after each test, so the static listener collects nothing from later
        // services until runProcessing adds it again.
        ConvertService.removeListener(listener);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // lets the click throttle reset
    }

    @Test
    public void compressFromTheGalleryToAChosenHeight() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // 640x360 at 900 kb/s in the camera folder, where the gallery can list it.
        File clip = addVideo(camera, "beach.mp4", 640, 360, "-c:v", "libx264", "-b:v", "900k", "-c:a", "aac");

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        home.findViewById(R.id.compress).performClick();
        Intent galleryIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoGallery.ACTION_COMPRESS, galleryIntent.getAction());
        VideoGallery gallery = Robolectric.buildActivity(VideoGallery.class, galleryIntent).setup().visible().get();
        RecyclerView list = gallery.findViewById(R.id.recycler_view);
        // The gallery loads from the media store in the background, so the test waits for the
        // single clip to appear.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Lays out the list so its first row exists as a child that can be clicked.
        layout(list);
        list.getChildAt(0).performClick();

        VideoCompressor compressor = openCompressor(shadowOf(gallery).getNextStartedActivity());
        // Only heights below the video's 360 lines are offered: 240 and 144.
        assertEquals(Arrays.asList("240p", "144p"), sizeLabels(compressor));
        CompressSizeGroup group = compressor.findViewById(R.id.size_group);
        // The largest offered height is selected first.
        assertEquals(240, ((CompressSize) group.getSelectedView()).getSize());
        group.getChildAt(1).performClick();
        CompressSize chosen = (CompressSize) group.getSelectedView();
        assertEquals(144, chosen.getSize());
        // At 144 lines the estimate is already smaller than the source file.
        assertTrue(chosen.getEstimatedSizeInBytes() < clip.length());
        tap(compressor.findViewById(R.id.btn_compress));
        ShadowLooper.idleMainLooper();

        // Clicking compress closes the compressor and starts ProcessingActivity.
        FFmpegProcess process = runProcessing(shadowOf(compressor).getNextStartedActivity());
        assertTrue(compressor.isFinishing());
        assertEquals(FFmpegProcess.Status.SUCCESS, process.status);
        File out = new File(process.outputPath);
        // The output keeps the source's name inside the folder for media type 1, which is named
        // Compress.
        assertEquals(new File(MyApp.getDestinationFile(1), "beach.mp4"), out);
        assertEquals("Compress", out.getParentFile().getName());
        // 144 lines keep the 16:9 shape: 144 × 640 / 360 = 256 wide.
        assertEquals("h264,256,144", probe(out, "stream=codec_name,width,height", "v:0"));
        assertTrue(out.length() < clip.length());
        // Compression keeps the length within 0.2 s.
        assertEquals(probeSeconds(clip), probeSeconds(out), 0.2);
    }

    @Test
    public void theGalleryShowsTheSizeOfAVideoOf2GbOrMore() throws Exception {
        File clip = addVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), "long.mp4", 160, 120,
                "-c:v", "libx264", "-c:a", "aac");
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(clip, "rw")) {
            // Extends the file to 3 × 2^30 = 3 221 225 472 bytes, beyond the int range, which
            // shows as 3.0GB in units of 1024³ bytes.
            file.setLength(3L << 30); // 3 GB, as a long recording
        }
        VideoGallery gallery = Robolectric.buildActivity(VideoGallery.class,
                new Intent(app(), VideoGallery.class).setAction(VideoGallery.ACTION_COMPRESS)).setup().visible().get();
        RecyclerView list = gallery.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("3.0GB", ((TextView) list.getChildAt(0).findViewById(R.id.video_size)).getText().toString());
    }

    @Test
    public void aPhonesPortraitVideoIsOfferedItsShownHeightAndStaysPortrait() throws Exception {
        // 640x480 as stored, turned 90 degrees when shown: the engine reads its "rotate" line
        File stored = addVideo(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES), "stored.mp4", 640, 480, "-c:v", "libx264", "-c:a", "aac");
        File clip = new File(stored.getParentFile(), "portrait.mp4");
        // The app's own ffmpeg, from the native library folder, copies the streams and tags the
        // video stream with rotate=90.
        run(new File(app().getApplicationInfo().nativeLibraryDir, "libnative2.so").getPath(), "-v", "error",
                "-i", stored.getPath(), "-c", "copy", "-metadata:s:v:0", "rotate=90", clip.getPath());

        VideoCompressor compressor = openCompressor(new Intent(app(), VideoCompressor.class).setData(Uri.fromFile(clip)));
        // Rotated, the video shows 480 wide by 640 tall, so the heights below 640 are offered,
        // from 480 down.
        assertEquals(Arrays.asList("480p", "360p", "240p", "144p"), sizeLabels(compressor));
        tap(compressor.findViewById(R.id.btn_compress));
        ShadowLooper.idleMainLooper();
        FFmpegProcess process = runProcessing(shadowOf(compressor).getNextStartedActivity());
        // The default 480p stays portrait: 480 tall and 480 × 480 / 640 = 360 wide.
        assertEquals("360,480", probe(new File(process.outputPath), "stream=width,height", "v:0"));
    }

    @Test
    public void heightsBelowTheVideosAreOfferedLargestFirst() {
        // Each list holds the standard heights strictly below the given one, largest first; 144
        // itself leaves none.
        assertEquals(Arrays.asList(720, 480, 360, 240, 144), offered(1080));
        assertEquals(Arrays.asList(480, 360, 240, 144), offered(720));
        assertEquals(Arrays.asList(240, 144), offered(360));
        assertEquals(Arrays.asList(), offered(144));
    }

    private static List<Integer> offered(int height) {
        return VideoCompressor.getOfferedHeights(height);
    }

    @Test
    public void theEstimateScalesTheBitrateByPixelCountAndAddsTheAudio() {
        // The bitrate scales by pixel count: 1200 × (480/720)² = 533.3, cut to 533; at 360 lines,
        // a quarter gives 300.
        assertEquals(533, VideoCompressor.getVideoBitrate(1200, 720, 480));
        assertEquals(300, VideoCompressor.getVideoBitrate(1200, 720, 360));
        // 10 × (144/1080)² is about 0.18, yet the expected result is 1, not 0.
        assertEquals(1, VideoCompressor.getVideoBitrate(10, 1080, 144));
        // (533 + 128) kb/s for 3 s
        assertEquals(247875, VideoCompressor.estimateSize(533, 128, 3000));
    }

    @Test
    public void aVideoSentByAnotherAppWithoutAudioOrStreamBitrateIsEstimatedFromItsFile() throws Exception {
        // Matroska: ffmpeg reports no bitrate for its video stream
        File clip = addVideo(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES), "wide.mkv",
                1280, 720, "-c:v", "libx264", "-b:v", "600k", "-an");
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(clip));
        // The compressor must be among the activities the app offers for a shared video.
        assertTrue(app().getPackageManager().queryIntentActivities(send, 0).stream()
                .anyMatch(r -> VideoCompressor.class.getName().equals(r.activityInfo.name)));
        VideoCompressor compressor = openCompressor(new Intent(send).setClass(app(), VideoCompressor.class));
        assertEquals(Arrays.asList("480p", "360p", "240p", "144p"), sizeLabels(compressor));

        // All of the estimate is video, at the file's own rate scaled to 480 lines
        CompressSize p480 = (CompressSize) ((CompressSizeGroup) compressor.findViewById(R.id.size_group)).getSelectedView();
        // The file's own rate in bits per millisecond equals kb/s: for example, 150 000 bytes over
        // 2000 ms gives 1 200 000 / 2000 = 600 kb/s, and 600 × (480/720)² = 266 at 480 lines.
        long durationMs = (long) (probeSeconds(clip) * 1000);
        int bitrate = VideoCompressor.getVideoBitrate((int) (clip.length() * 8 / durationMs), 720, 480);
        // Allows 2 kb/s for a length read by the app that differs slightly from ffprobe's.
        assertEquals(bitrate, p480.getBitrate(), 2);
        // The audio rate is 0 here, and the estimate may be off by up to 2%.
        assertEquals(VideoCompressor.estimateSize(p480.getBitrate(), 0, durationMs), p480.getEstimatedSizeInBytes(),
                p480.getEstimatedSizeInBytes() / 50);
        tap(compressor.findViewById(R.id.btn_compress));
        ShadowLooper.idleMainLooper();
        List<String> args = commandOf(shadowOf(compressor).getNextStartedActivity());
        // Scaling to 480 lines with a width of -2 keeps the aspect ratio at an even width.
        assertEquals("scale=-2:480", args.get(args.indexOf("-filter:v") + 1));
        // The chosen bitrate goes to ffmpeg in kb/s with a k suffix.
        assertEquals(p480.getBitrate() + "k", args.get(args.indexOf("-b:v") + 1));
        assertTrue(args.contains("-an"));
    }

    // --- the device and the screens (ConvertTest uses them too) ---

    static void setUpDevice() {
        // Clearing before init gives every test the default preferences.
        AppPreferences.getPreferences().edit().clear().commit();
        AppPreferences.init();
        TestDevice.install();
        BaseLaunchActivity.isLauncherMode = false; // as once the launcher has run
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A 2 s clip made with ffmpeg (noisy, so it takes its bitrate), told to the media store. */
    static File addVideo(File dir, String name, int width, int height, String... codec) throws Exception {
        // Creates the folder, such as DCIM/Camera, if it does not exist yet.
        dir.mkdirs();
        File f = new File(dir, name);
        // A 15 fps moving pattern with noise on every frame plus a sine tone, 2 s each; the codec
        // arguments come after the inputs so they apply to the output.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc2=size=" + width + "x" + height + ":rate=15:duration=2,noise=alls=40:allf=t",
                "-f", "lavfi", "-i", "sine=duration=2"));
        cmd.addAll(Arrays.asList(codec));
        // -shortest ends the file with the shorter stream.
        cmd.addAll(Arrays.asList("-pix_fmt", "yuv420p", "-shortest", f.getPath()));
        run(cmd.toArray(new String[0]));
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, f.getPath());
        // Registering the path puts the clip in the gallery's media query; a null uri would mean
        // the insert failed.
        assertNotNull(app().getContentResolver().insert(MediaStore.Video.Media.getContentUri("external"), values));
        return f;
    }

    private static VideoCompressor openCompressor(Intent intent) throws Exception {
        // Fails early when the intent targets another screen.
        assertEquals(VideoCompressor.class.getName(), intent.getComponent().getClassName());
        VideoCompressor compressor = Robolectric.buildActivity(VideoCompressor.class, intent).setup().visible().get();
        // The screen counts as ready once its compress button is enabled, and the size and
        // estimate asserts rely on that.
        waitFor(() -> compressor.findViewById(R.id.btn_compress).isEnabled());
        return compressor;
    }

    private static List<String> sizeLabels(Activity activity) {
        CompressSizeGroup group = activity.findViewById(R.id.size_group);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each child of the group shows its label, such as 240p, in its size text view.
            labels.add(((TextView) group.getChildAt(i).findViewById(R.id.size)).getText().toString());
        }
        return labels;
    }

    /** The command of the one process handed to the processing screen. */
    static List<String> commandOf(Intent processing) {
        assertEquals(ProcessingActivity.class.getName(), processing.getComponent().getClassName());
        // The process list is saved to preferences under the id the intent carries in
        // ARG_CALL_UUID; only the first entry is read.
        List list = ConvertService.loadProcessListFromPrefs(processing.getStringExtra("ARG_CALL_UUID"));
        return ((FFmpegProcess) list.get(0)).command.getArgs();
    }

    /** Starts the processing screen, then the service it asks for, and waits for the result. */
    static FFmpegProcess runProcessing(Intent intent) throws Exception {
        assertEquals(ProcessingActivity.class.getName(), intent.getComponent().getClassName());
        // Building ProcessingActivity makes it request ConvertService, whose intent is taken
        // below.
        Robolectric.buildActivity(ProcessingActivity.class, intent).setup().visible();
        // Registered before the service starts so the first update is not missed, and finished is
        // cleared so a process from an earlier run is not returned.
        ConvertService.addListener(listener);
        finished.clear();
        ServiceController<ConvertService> service = Robolectric.buildService(ConvertService.class,
                shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> !finished.isEmpty());
        // Destroys the service once the result is in, before a later run starts another.
        service.destroy();
        return finished.get(0);
    }

    /** A click once the app's click throttle (200 ms, shared by all its buttons) has run out. */
    static void tap(View view) {
        // Idling before the click, not after, lets a tap follow any earlier click at once.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertTrue(view.performClick());
    }

    /** ffprobe's csv of the entries, for one stream when given. */
    static String probe(File f, String entries, String stream) throws Exception {
        // csv=p=0 prints only the values, comma separated, so stream=codec_name,width,height
        // yields, for example, h264,256,144.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0"));
        // With a stream given, such as v:0 or a:0, only that stream is reported.
        if (stream != null) cmd.addAll(Arrays.asList("-select_streams", stream));
        cmd.add(f.getPath());
        // Trimmed to drop the line break that ends ffprobe's output.
        return run(cmd.toArray(new String[0])).trim();
    }
}
