/*
 * Drives the to-audio screen from end to end under Robolectric. Real ffmpeg and ffprobe run as
 * outside processes: they make the input clips and check every file the app writes. Each test
 * builds activities and services by hand and passes results between them through the shadow
 * activity. It idles the main looper so posted work runs, and uses waitFor to block until work on
 * other threads shows up in a view, file or broadcast. The @Before step resets preferences and
 * grants media and notification permissions, so each test starts from the default choices.
 */
package com.calvoto.videocompressorandconverter;

import static com.calvoto.videocompressorandconverter.TestDevice.probeSeconds;
import static com.calvoto.videocompressorandconverter.TestDevice.run;
import static com.calvoto.videocompressorandconverter.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.codec.CodecResolver;
import app.codec.presets.AacCodec;
import app.codec.presets.AmrWbCodec;
import app.codec.presets.Mp3Codec;

import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.videocompressorandconverter.activity.BaseLaunchActivity;
import com.calvoto.videocompressorandconverter.activity.ProcessingActivity;
import com.calvoto.videocompressorandconverter.activity.ToAudioConverter;
import com.calvoto.videocompressorandconverter.activity.VideoCutter;
import com.calvoto.videocompressorandconverter.rangeseekbar.RangeSeekBar;
import com.calvoto.videocompressorandconverter.videoplayer.ijkvideoview.IjkVideoView;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.calvoto.videocompressorandconverter.cutvideoview.CutVideoView;
import com.calvoto.videocompressorandconverter.dialog.TranscodePreviewDialog;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import formats.WavCodec;

/**
 * Video to audio: ToAudioConverter with its presets, the trim through VideoCutter's pick-a-range
 * mode, the cover through the picker and the cropper, the tags, the preview, and ConvertService
 * running the app's ffmpeg (the npm build) on a clip with a tone made here.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * Holds every generated clip, picture, pipe and tone; JUnit deletes it after each test, so no
     * file carries over into the next test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() throws Exception {
        // Clearing before init makes each test see the default format, bitrate, rate and channels
        // that presetsAndChoicesBuildTheCommand asserts.
        AppPreferences.getPreferences().edit().clear().commit();
        AppPreferences.init();
        TestDevice.install();
        BaseLaunchActivity.isLauncherMode = false; // as once the launcher has run
        // Granted up front so no screen stops on a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void videoToMp3WithTrimCoverTagsAndPreview() throws Exception {
        // Four seconds of video and tone, so a middle range of 1 s to 3 s can be cut and checked.
        File clip = clip("holiday.mp4", 4);
        ToAudioConverter screen = Robolectric.buildActivity(ToAudioConverter.class,
                new Intent().setData(Uri.fromFile(clip))).setup().visible().get();
        CutVideoView player = screen.findViewById(R.id.layout_surface_view);
        // The length shows up asynchronously, and the 100 ms tolerance absorbs a container length
        // that is not exactly 4000.
        waitFor(() -> player.getTrimDuration() > 0);
        assertEquals(4000, player.getTrimDuration(), 100);

        // Trim: the trim button opens VideoCutter to pick a range, 1 s to 3 s
        click(player.findViewById(R.id.icon_video_trim));
        // The trim button starts VideoCutter for a result, and its intent is replayed into a real
        // VideoCutter below.
        ShadowActivity.IntentForResult trim = shadowOf(screen).getNextStartedActivityForResult();
        VideoCutter cutter = Robolectric.buildActivity(VideoCutter.class, trim.intent).setup().visible().get();
        IjkVideoView video = cutter.findViewById(R.id.video_view);
        // Given a surface so the video can load; the range bar is only used once it reports
        // enabled.
        TestDevice.giveSurface(video);
        RangeSeekBar range = cutter.findViewById(R.id.range_seek);
        waitFor(range::isEnabled);
        // The left thumb moves forward 1000 ms and the right one back 1000 ms, so a 4000 ms clip
        // ends up with 1000 to 3000, as the asserts after the result confirm.
        range.nudgeThumb(0, 1000, false);
        range.nudgeThumb(1, 1000, true);
        // The confirm control is the parent of the text view, so the click goes to that parent.
        click((View) cutter.findViewById(R.id.text).getParent());
        assertTrue(cutter.isFinishing());
        // Hands the cutter's result code and intent back to the converter, as Android would when
        // the cutter finishes.
        shadowOf(screen).receiveResult(trim.intent, shadowOf(cutter).getResultCode(), shadowOf(cutter).getResultIntent());
        assertEquals(1000, player.getStartPosition());
        assertEquals(3000, player.getEndPosition());

        // Cover: the gallery answers with a 200x100 picture, the cropper cuts its square middle
        click(screen.findViewById(R.id.change_cover_container));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 200x100 picture gives the cropper a non-square input, whose middle square it cuts.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("beach.png"))));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // Creating the crop activity is enough here for it to set a result, which is passed
        // straight back.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        ImageView cover = screen.findViewById(R.id.cover);
        Drawable placeholder = cover.getDrawable();
        // The cover loads later, so the wait ends only when the image view's drawable is no longer
        // the placeholder.
        waitFor(() -> cover.getDrawable() != placeholder);

        // Tags
        shadowOf(screen).clickMenuItem(R.id.action_edit_tag);
        // Lets the menu action post and show the tags dialog before the dialog is read.
        ShadowLooper.idleMainLooper();
        AlertDialog tags = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) tags.findViewById(R.id.title)).setText("Sea Song");
        ((EditText) tags.findViewById(R.id.artist)).setText("The Waves");
        ((EditText) tags.findViewById(R.id.year)).setText("2024");
        // A genre of one's own: the last entry asks for its name
        Spinner genres = tags.findViewById(R.id.genres_spinner);
        // Picking the last spinner entry opens a second dialog that asks for a custom genre name.
        genres.setSelection(genres.getCount() - 1);
        ShadowLooper.idleMainLooper();
        AlertDialog genreName = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) genreName.findViewById(R.id.genre_name)).setText("Sea Shanty");
        click(genreName.getButton(AlertDialog.BUTTON_POSITIVE));
        // After it is confirmed, the typed name becomes the spinner's selected item.
        assertEquals("Sea Shanty", genres.getSelectedItem());
        tags.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Preview of the range: ffmpeg makes it, the player plays it
        File previewFile = new File(app.getFilesDir(), "mergemixpreview/preview.wav");
        // The shadow media player only prepares sources it knows about; this gives the preview
        // file a length of 2000 ms, the 1 s to 3 s range.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(previewFile.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        shadowOf(screen).clickMenuItem(R.id.action_preview);
        ShadowLooper.idleMainLooper();
        AlertDialog preview = (AlertDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> preview.findViewById(R.id.play_container).getVisibility() == View.VISIBLE);
        // ffmpeg writes the preview for real, so its length is probed: 3000 − 1000 ms gives 2.0 s.
        assertEquals(2.0, probeSeconds(previewFile), 0.1);
        preview.dismiss();
        ShadowLooper.idleMainLooper();
        // Dismissing the dialog deletes the preview file.
        assertFalse(previewFile.exists());

        // Convert with the defaults: MP3, 128 kb/s, 44100 Hz, stereo
        shadowOf(screen).clickMenuItem(R.id.action_convert);
        // Converting goes through ProcessingActivity, which then asks for ConvertService.
        Intent processing = shadowOf(app).getNextStartedActivity();
        assertEquals(ProcessingActivity.class.getName(), processing.getComponent().getClassName());
        Robolectric.buildActivity(ProcessingActivity.class, processing).setup().visible();
        // Robolectric does not run services on its own, so this one is created and started by hand
        // with flags 0 and start id 1.
        Robolectric.buildService(ConvertService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The finished file is announced by a broadcast that carries its path in media_path.
        waitFor(() -> newMedia() != null);
        File out = new File(newMedia().getStringExtra("media_path"));
        assertEquals(MyApp.getDestinationFile(4), out.getParentFile());
        // ffprobe prints one key=value per line, covering both the audio stream and the attached
        // cover stream.
        String probe = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name,sample_rate,channels,bit_rate,width,height"
                + ":stream_disposition=attached_pic:format=duration:format_tags=title,artist,date,genre", "-of", "default=nw=1", out.getPath());
        for (String line : new String[]{"codec_name=mp3", "sample_rate=44100", "channels=2", "bit_rate=128000",
                "codec_name=mjpeg", "width=120", "height=120", "DISPOSITION:attached_pic=1",
                "TAG:title=Sea Song", "TAG:artist=The Waves", "TAG:date=2024", "TAG:genre=Sea Shanty"}) {
            // The trailing newline makes each match whole, so bit_rate=128000 cannot pass on a
            // longer value that starts the same way.
            assertTrue(line + " in " + probe, probe.contains(line + "\n"));
        }
        // Only the trimmed 2 s of the 4 s clip remain.
        assertEquals(2.0, probeSeconds(out), 0.1);
    }

    @Test
    public void presetsAndChoicesBuildTheCommand() throws Exception {
        // Hints from a file or codec name find the shared preset; the first in list order wins
        assertTrue(CodecResolver.findCodec("MP3") instanceof Mp3Codec);
        // Surrounding spaces and letter case in the hint do not stop the match.
        assertTrue(CodecResolver.findCodec(" Audio/MP4 ") instanceof AacCodec);
        assertTrue(CodecResolver.findCodec("amr_wb") instanceof AmrWbCodec);
        assertTrue(CodecResolver.findCodec("pcm_s16le") instanceof WavCodec);
        assertTrue(CodecResolver.findCodec("wav") instanceof WavCodec);
        // A blank or unknown hint finds no preset and yields null.
        assertNull(CodecResolver.findCodec("  "));
        assertNull(CodecResolver.findCodec("xyz"));

        File clip = clip("trip.mp4", 3);
        ToAudioConverter screen = Robolectric.buildActivity(ToAudioConverter.class,
                new Intent().setData(Uri.fromFile(clip))).setup().visible().get();
        waitFor(() -> ((CutVideoView) screen.findViewById(R.id.layout_surface_view)).getTrimDuration() > 0);
        Spinner format = screen.findViewById(R.id.spinner_format);
        Spinner bitrate = screen.findViewById(R.id.spinner_bitrate);
        Spinner rate = screen.findViewById(R.id.spinner_frequency);
        Spinner channels = screen.findViewById(R.id.spinner_channel);
        // The format spinner holds one entry per encoder in the resolver's list.
        assertEquals(CodecResolver.encoders.size(), format.getCount());
        assertEquals("MP3 (libmp3lame)", format.getSelectedItem());
        assertEquals("128 kb/s", bitrate.getSelectedItem());
        assertEquals("44100 Hz", rate.getSelectedItem());
        assertEquals("Stereo", channels.getSelectedItem());

        // A lossless format has no bitrate to choose
        select(format, "FLAC (flac)");
        // For FLAC the bitrate spinner is disabled and reset to Auto, while the cover row stays
        // shown.
        assertFalse(bitrate.isEnabled());
        assertEquals("Auto", bitrate.getSelectedItem());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.change_cover_container).getVisibility());

        // Vorbis lists its own bitrates; Ogg takes no cover
        select(format, "OGG (libvorbis)");
        // Switching to Vorbis swaps in its own bitrate list, which starts at 48 kb/s.
        assertEquals("48 kb/s", bitrate.getItemAtPosition(0));
        assertEquals("100", MediaFileUtils.stripTrailingZeros("100")); // a whole number keeps its zeros
        assertEquals(View.GONE, screen.findViewById(R.id.change_cover_container).getVisibility());
        select(bitrate, "64 kb/s");
        select(rate, "22050 Hz");
        select(channels, "Mono");
        shadowOf(screen).clickMenuItem(R.id.action_convert);
        Intent processing = shadowOf(app).getNextStartedActivity();
        // The queued processes are stored in preferences under the id that the processing intent
        // carries; the first one is the Ogg job.
        FFmpegProcess process = (FFmpegProcess) ConvertService.loadProcessListFromPrefs(
                processing.getStringExtra("ARG_CALL_UUID")).get(0);
        // Rebuilds the unique output name the app is expected to pick in the same folder.
        File out = MediaFileUtils.createUniqueFile(MyApp.getDestinationFile(4), "trip", "ogg", 0);
        // Each choice shows up in order: -vn drops the video, 64k, 22050 and 1 come from the
        // spinners, -t 3.0 is the clip's 3 s length, and the title tag defaults to the file's base
        // name.
        assertEquals(Arrays.asList("-i", clip.getPath(), "-vn", "-acodec", "libvorbis", "-b:a", "64k", "-ar", "22050",
                "-ac", "1", "-strict", "experimental", "-t", "3.0", "-metadata", "title=trip", out.getPath()),
                process.command.getArgs());
        assertEquals(out.getPath(), process.outputPath);
        assertEquals(4, process.mediaType);
        // Duration is kept in milliseconds, so 3 s is stored as 3000.
        assertEquals(3000, process.duration);
        assertFalse(process.embedCover);

        // AMR: narrow-band speech at 8000 Hz, one channel only, made by the app's ffmpeg
        select(format, "AMR (amr_nb)");
        // AMR forces 8000 Hz and leaves Mono as the only channel choice.
        assertEquals("8000 Hz", rate.getSelectedItem());
        assertEquals(1, channels.getCount());
        assertEquals("Mono", channels.getSelectedItem());
        select(bitrate, "5.15 kb/s");
        // The result is the csv of codec, sample rate and channels of the first audio stream.
        assertEquals("amr_nb,8000,1", convertAndProbe(screen));

        // M4R: a ringtone, AAC in the iPod container that ffmpeg names no muxer for by extension
        select(format, "M4R (libfdk_aac)");
        // M4R offers two channel choices again, yet keeps Mono and 8000 Hz from the AMR choice, so
        // the file comes out as aac,8000,1.
        assertEquals(2, channels.getCount());
        assertEquals("aac,8000,1", convertAndProbe(screen));
    }

    /** Converts with the screen's choices, as far as the file, and reads its audio stream. */
    private String convertAndProbe(ToAudioConverter screen) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.action_convert);
        // runProcessing starts ProcessingActivity and the service it asks for, then returns the
        // first finished process.
        FFmpegProcess process = CompressTest.runProcessing(shadowOf(app).getNextStartedActivity());
        assertEquals(FFmpegProcess.Status.SUCCESS, process.status);
        return CompressTest.probe(new File(process.outputPath), "stream=codec_name,sample_rate,channels", "a:0");
    }

    @Test
    public void closingThePreviewStopsItsFfmpeg() throws Exception {
        // No data intent here; the preview below is given its source path directly.
        ToAudioConverter screen = Robolectric.buildActivity(ToAudioConverter.class).setup().get();
        // A source that arrives slowly, as from a slow card: ffmpeg keeps reading it for many seconds
        File source = new File(tmp.getRoot(), "slow.mp3");
        // A named pipe: ffmpeg's reads block until the feeder writes, so ffmpeg keeps running
        // while the source trickles in.
        run("mkfifo", source.getPath());
        File tone = new File(tmp.getRoot(), "tone.mp3");
        // Thirty seconds of tone at 128 kb/s, so feeding it takes far longer than the 3 s allowed
        // for ffmpeg to stop.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=duration=30", "-b:a", "128k", tone.getPath());
        boolean[] fedAll = {false};
        // Writes 1600 bytes every 100 ms, or 16 000 bytes a second, which equals 128 kb/s, so the
        // 30 s tone takes about 30 s to feed. Opening the pipe blocks until ffmpeg opens it to
        // read.
        Thread feeder = new Thread(() -> {
            try (java.io.OutputStream out = new java.io.FileOutputStream(source)) {
                byte[] data = java.nio.file.Files.readAllBytes(tone.toPath());
                for (int i = 0; i < data.length; i += 1600) {
                    out.write(data, i, Math.min(1600, data.length - i));
                    Thread.sleep(100);
                }
                // Set only if every byte went through; once the reader closes, a write fails first
                // and the catch ends the thread.
                fedAll[0] = true;
            } catch (Exception stopped) {
                // the reader went away
            }
        });
        feeder.start();
        TranscodePreviewDialog.showPreview(screen, source.getPath(), 100, 0, 0, 15000);
        // The preview has started once a child process names the pipe on its command line.
        waitFor(() -> ffmpegReading(source));
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        // After the dismiss, ffmpeg has 3 s to exit or the assert fails.
        long end = System.currentTimeMillis() + 3000;
        while (ffmpegReading(source)) {
            assertTrue("ffmpeg still runs", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("TranscodePreviewDialog"));
        // Shows that ffmpeg was stopped by the dismiss and did not simply reach the end of the
        // source.
        assertFalse("stopped before the source ran out", fedAll[0]);
        // Ends the feeder if it is still writing or sleeping.
        feeder.interrupt();
    }

    @Test
    public void aVideoGivenNoLengthTakesThePlayersLength() throws Exception {
        File clip = clip("walk.mp4", 2);
        // A bare activity hosts CutVideoView alone, with no trim length passed in.
        Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
        CutVideoView player = new CutVideoView(host, null);
        host.setContentView(player);
        player.setVideoPath(clip.getPath());
        IjkVideoView video = player.findViewById(R.id.video_loader);
        TestDevice.giveSurface(video);
        // With no length given, the end position comes from the player's own reading of the 2 s
        // clip.
        waitFor(() -> player.getEndPosition() > 0);
        assertEquals(2000, player.getEndPosition(), 100);
    }

    /**
     * The first broadcast of the app's new-media action, or null while none has been sent.
     */
    private Intent newMedia() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.calvoto.videocompressorandconverter.newmedia".equals(i.getAction())).findFirst().orElse(null);
    }

    /**
     * Selects the entry whose label equals the text, then idles so the spinner's listeners run; a
     * missing label fails with that label as the message.
     */
    private static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(label);
    }

    /**
     * Matches any live child process of this JVM whose command line contains the path; a process
     * whose command line can't be read counts as an empty line.
     */
    private static boolean ffmpegReading(File input) {
        return ProcessHandle.current().descendants().anyMatch(h -> h.isAlive()
                && h.info().commandLine().orElse("").contains(input.getPath()));
    }

    private File clip(String name, int seconds) throws Exception {
        File f = new File(tmp.getRoot(), name);
        // A 160x120 test pattern at 15 fps with a 440 Hz stereo tone, encoded to H.264 and AAC;
        // -shortest ends the file with the shorter input.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=15:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=48000:duration=" + seconds, "-ac", "2",
                "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac", "-shortest", f.getPath());
        // Returns whatever TestDevice.addMedia gives back for the file.
        return TestDevice.addMedia(f);
    }

    /** A tap, then the time for the click throttle to let the next one through. */
    private static void click(View view) {
        // performClick returns true only when a click listener was called, so a tap that nothing
        // handles fails here.
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private File picture(String name) throws Exception {
        File f = new File(tmp.getRoot(), name);
        // A single blue 200x100 frame; the .png name picks the image format.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=blue:s=200x100", "-frames:v", "1", f.getPath());
        return f;
    }
}
