/*
 * Robolectric tests drive the convert-to-MP4 flow end to end on the emulated device: ffmpeg writes
 * real clips into the Movies folder, each screen is built from the intent the previous screen
 * started, and ffprobe checks the output files. Device setup, media creation, waiting, tapping and
 * running the processing service come from CompressTest and TestDevice. This class adds helpers
 * for reading gallery rows, walking the media browser, opening the converter and converting. A
 * converter screen is used only after its convert button is enabled. convert then taps that
 * button, idles the main looper and runs the started processing intent until the ffmpeg process
 * finishes. Two tests need no device and check file classification and sorting directly.
 */
package com.calvoto.videocompressorandconverter;

import static com.calvoto.videocompressorandconverter.CompressTest.addVideo;
import static com.calvoto.videocompressorandconverter.CompressTest.app;
import static com.calvoto.videocompressorandconverter.CompressTest.commandOf;
import static com.calvoto.videocompressorandconverter.TestDevice.layout;
import static com.calvoto.videocompressorandconverter.CompressTest.probe;
import static com.calvoto.videocompressorandconverter.TestDevice.probeSeconds;
import static com.calvoto.videocompressorandconverter.CompressTest.runProcessing;
import static com.calvoto.videocompressorandconverter.CompressTest.tap;
import static com.calvoto.videocompressorandconverter.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.videocompressorandconverter.activity.ConvertMp4Activity;
import com.calvoto.videocompressorandconverter.activity.ConvertMp4GalleryActivity;
import com.calvoto.videocompressorandconverter.activity.DeleteFileActivity;
import com.calvoto.videocompressorandconverter.activity.MainActivity;
import com.calvoto.videocompressorandconverter.helper.NonMp4VideoSorter;
import com.calvoto.videocompressorandconverter.mediabrowse.BrowseMediaActivity;
import com.calvoto.videocompressorandconverter.model.NonMp4Video;
import com.calvoto.videocompressorandconverter.widget.ConvertMp4ListItemSingleChoice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import loader.NonMp4VideoLoader;

/**
 * Converting to MP4: home Convert, the gallery of non-MP4 videos (search, pick a file through the
 * media browser), ConvertMp4Activity (stream copy or re-encode), then the processing screen and
 * ConvertService running ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest {

    /**
     * The shared Movies folder on external storage, where each test's clips are created with
     * addVideo.
     */
    private File movies;

    @Before
    public void device() {
        // Shared device setup runs first; the Movies path is then resolved under the external
        // storage root.
        CompressTest.setUpDevice();
        movies = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES);
    }

    @After
    public void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // lets the click throttle reset
    }

    @Test
    public void convertFromTheGalleryAndFromAPickedFile() throws Exception {
        // Only the .mkv and .avi files should be listed; plain.mp4 is a control that the gallery
        // must leave out, so the expected count is 2.
        File mkv = addVideo(movies, "holiday.mkv", 320, 240, "-c:v", "libx264", "-c:a", "aac");
        File avi = addVideo(movies, "party.avi", 320, 240, "-c:v", "mpeg4", "-c:a", "libmp3lame");
        addVideo(movies, "plain.mp4", 320, 240, "-c:v", "libx264", "-c:a", "aac");

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        home.findViewById(R.id.convert).performClick();
        // Under Robolectric the click only records the started intent, so the gallery is built
        // from that intent to receive whatever it carries.
        Intent galleryIntent = shadowOf(home).getNextStartedActivity();
        ConvertMp4GalleryActivity gallery = Robolectric.buildActivity(ConvertMp4GalleryActivity.class, galleryIntent)
                .setup().visible().get();
        RecyclerView list = gallery.findViewById(R.id.recycler_view);
        // The list fills asynchronously, so waitFor polls until both non-MP4 clips are shown.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The titles are sorted before comparing, so the check does not depend on the gallery's
        // display order.
        assertEquals(Arrays.asList("holiday.mkv", "party.avi"), sorted(titles(list)));

        // Search by name narrows the list
        Menu menu = ((Toolbar) gallery.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        MenuItem search = menu.findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("holi", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("holiday.mkv"), titles(list));
        // Tapping the one remaining row starts the converter, which is read back from the
        // gallery's shadow below.
        list.getChildAt(0).performClick();

        // H.264 goes into MP4 as it is
        ConvertMp4Activity screen = openConverter(shadowOf(gallery).getNextStartedActivity());
        // An H.264/AAC source gets the stream-copy mode preselected.
        assertTrue(row(screen, R.id.mode_copy).isChecked());
        File copied = convert(screen);
        // The output goes to destination folder 2 under the source's base name with .mp4; the next
        // line pins the name of that folder.
        assertEquals(new File(MyApp.getDestinationFile(2), "holiday.mp4"), copied);
        assertEquals("Convert to MP4", copied.getParentFile().getName());
        assertEquals("h264\naac", probe(copied, "stream=codec_name", null));
        // The length of the source and the output must agree within 0.2 s.
        assertEquals(probeSeconds(mkv), probeSeconds(copied), 0.2);

        // Pick a file: the browser opens at the storage root, folders first
        search.collapseActionView();
        // performIdentifierAction returns true only when the menu item was handled.
        assertTrue(menu.performIdentifierAction(R.id.action_pick_file, 0));
        // The browser is started for a result, so its answer is later delivered to the gallery
        // with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
        BrowseMediaActivity browser = Robolectric.buildActivity(BrowseMediaActivity.class, pick.intent).setup().visible().get();
        // The browser opens at the storage root, so the Movies folder has to be entered before the
        // file can be tapped.
        clickRow(browser, Environment.DIRECTORY_MOVIES);
        clickRow(browser, "party.avi");
        // Tapping a file ends the browser and leaves its choice in the result intent.
        assertTrue(browser.isFinishing());
        // Handing that result back to the gallery makes it start the converter for party.avi.
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(browser).getResultIntent());

        // The re-encode choice makes H.264 of MPEG-4 part 2
        screen = openConverter(shadowOf(gallery).getNextStartedActivity());
        // The mode rows act as one single-choice group: choosing re-encode unchecks copy.
        row(screen, R.id.mode_encode).performClick();
        assertFalse(row(screen, R.id.mode_copy).isChecked());
        File encoded = convert(screen);
        assertEquals("party.mp4", encoded.getName());
        // An MPEG-4 part 2 / MP3 source comes out as H.264 with AAC audio.
        assertEquals("h264\naac", probe(encoded, "stream=codec_name", null));
        assertEquals(probeSeconds(avi), probeSeconds(encoded), 0.2);
    }

    @Test
    public void theGalleryShowsTheSizeOfAVideoOf2GbOrMore() throws Exception {
        File avi = addVideo(movies, "long.avi", 160, 120, "-c:v", "mpeg4", "-c:a", "libmp3lame");
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(avi, "rw")) {
            // 3L << 30 is 3 × 1073741824 = 3221225472 bytes, more than Integer.MAX_VALUE
            // (2147483647), so the size must be handled as a long for the row to read 3.0GB.
            file.setLength(3L << 30); // 3 GB, as a long recording
        }
        ConvertMp4GalleryActivity gallery = Robolectric.buildActivity(ConvertMp4GalleryActivity.class).setup().visible().get();
        RecyclerView list = gallery.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Forces the RecyclerView to lay out and bind its rows, so child 0 exists before its size
        // text is read.
        layout(list);
        assertEquals("3.0GB", ((TextView) list.getChildAt(0).findViewById(R.id.video_size)).getText().toString());
    }

    @Test
    public void videosOtherThanMp4CountAsNonMp4() {
        // Extensions match regardless of case, since a.AVI also counts as non-MP4.
        for (String name : new String[]{"a.mkv", "a.AVI", "a.mov", "a.3gp", "a.webm"}) {
            assertTrue(name, NonMp4VideoLoader.isNonMp4Video("/x/" + name));
        }
        // An MP4 in any case, an audio file such as .mp3, and a bare name "mp4" without a dot are
        // all rejected.
        for (String name : new String[]{"a.mp4", "a.MP4", "a.mp3", "mp4"}) {
            assertFalse(name, NonMp4VideoLoader.isNonMp4Video("/x/" + name));
        }
    }

    @Test
    public void aDeletedVideoStaysGoneFromTheSearchAndAfterAnotherScreen() throws Exception {
        // Both names contain "old", so the search keeps both rows until one is deleted.
        addVideo(movies, "old.avi", 160, 120, "-c:v", "mpeg4", "-c:a", "libmp3lame");
        addVideo(movies, "older.avi", 160, 120, "-c:v", "mpeg4", "-c:a", "libmp3lame");
        ActivityController<ConvertMp4GalleryActivity> controller = Robolectric.buildActivity(ConvertMp4GalleryActivity.class).setup().visible();
        ConvertMp4GalleryActivity gallery = controller.get();
        RecyclerView list = gallery.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        MenuItem search = TestDevice.menu(gallery).findItem(R.id.action_search);
        search.expandActionView();
        SearchView query = (SearchView) search.getActionView();
        query.setQuery("old", false);

        // Delete old.avi from its row menu while the search is open
        tap(list.getChildAt(titles(list).indexOf("old.avi")).findViewById(R.id.more));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // DeleteFileActivity is built from the intent the gallery started; its confirm dialog's
        // positive button performs the delete.
        DeleteFileActivity delete = Robolectric.buildActivity(DeleteFileActivity.class, TestDevice.started(DeleteFileActivity.class)).setup().get();
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(delete::isFinishing);
        // The gallery drops the deleted row while the search is still applied.
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // Typing again, and coming back from another screen, list what is there
        query.setQuery("olde", false);
        query.setQuery("old", false);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("older.avi"), titles(list));
        search.collapseActionView();
        // A full pause, stop, restart cycle makes the gallery show its list again on return, and
        // it must still hold only older.avi.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("older.avi"), titles(list));
    }

    @Test
    public void aCodecMp4CannotHoldIsReEncodedOnly() throws Exception {
        // A camera's .mov: H.264 video, PCM audio, which MP4 does not hold
        File mov = addVideo(movies, "camera.mov", 320, 240, "-c:v", "libx264", "-c:a", "pcm_s16le");
        // A .mov with H.264 video and PCM audio: copy is disabled and re-encode is preselected.
        ConvertMp4Activity camera = openConverter(new Intent(app(), ConvertMp4Activity.class).setData(android.net.Uri.fromFile(mov)));
        assertFalse(row(camera, R.id.mode_copy).isEnabled());
        assertTrue(row(camera, R.id.mode_encode).isChecked());

        File mpg = addVideo(movies, "old.mpg", 320, 240, "-c:v", "mpeg2video", "-r", "25", "-c:a", "mp2", "-b:a", "64k");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(mpg), "video/mpeg");
        // The manifest must route a VIEW intent for video/mpeg to ConvertMp4Activity.
        assertTrue(app().getPackageManager().queryIntentActivities(view, 0).stream()
                .anyMatch(r -> ConvertMp4Activity.class.getName().equals(r.activityInfo.name)));
        ConvertMp4Activity screen = openConverter(new Intent(view).setClass(app(), ConvertMp4Activity.class));
        ConvertMp4ListItemSingleChoice copy = row(screen, R.id.mode_copy);
        assertFalse(copy.isEnabled());
        assertFalse(copy.isChecked());
        assertTrue(row(screen, R.id.mode_encode).isChecked());

        tap(screen.findViewById(R.id.btn_convert));
        ShadowLooper.idleMainLooper();
        // The convert tap starts the processing screen; commandOf reads the queued ffmpeg
        // arguments from that intent without running them.
        List<String> args = commandOf(shadowOf(screen).getNextStartedActivity());
        // No argument is "copy" at all, so neither stream is copied.
        assertFalse(args.contains("copy"));
        assertEquals("aac", args.get(args.indexOf("-acodec") + 1));
        assertEquals("128k", args.get(args.indexOf("-b:a") + 1));
        // The scale filter keeps the source's 320x240.
        assertEquals("scale=320:240", args.get(args.indexOf("-filter:v") + 1));
        assertEquals("h264", args.get(args.indexOf("-vcodec") + 1));
        // The last argument is the output path, in the Convert to MP4 folder with the .mp4 name.
        assertTrue(args.get(args.size() - 1).endsWith("/Convert to MP4/old.mp4"));
    }

    @Test
    public void sortByDurationPutsTheLongestFirst() {
        // The values are picked so the two orders differ: by duration 9000, 5000, 1000 gives
        // a.avi, c.mov, b.mkv; by name it is a, b, c.
        NonMp4Video shortOld = video("b.mkv", 1000, 200);
        NonMp4Video longNew = video("a.avi", 9000, 100);
        NonMp4Video middle = video("c.mov", 5000, 300);
        List<NonMp4Video> videos = new ArrayList<>(Arrays.asList(shortOld, longNew, middle));
        Collections.sort(videos, NonMp4VideoSorter.forSortOption(R.id.sort_duration));
        assertEquals(Arrays.asList(longNew, middle, shortOld), videos);
        Collections.sort(videos, NonMp4VideoSorter.forSortOption(R.id.sort_name));
        assertEquals(Arrays.asList(longNew, shortOld, middle), videos);
    }

    /**
     * Fills only the fields the sort test sets; the path sits under a made-up /x/ folder and no
     * file exists.
     */
    private static NonMp4Video video(String name, long duration, long dateAdded) {
        NonMp4Video video = new NonMp4Video();
        video.path = "/x/" + name;
        video.name = name;
        video.duration = duration;
        video.dateAdded = dateAdded;
        return video;
    }

    /**
     * Only laid-out children are read, so layout runs first; the titles come back in display
     * order.
     */
    private static List<String> titles(RecyclerView list) {
        layout(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.video_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Sorts in place and returns the same list.
     */
    private static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }

    /**
     * The return type is inferred from the caller, so an id whose view is of another type fails
     * with a ClassCastException at the call site.
     */
    private static ConvertMp4ListItemSingleChoice row(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Waits for the browser's current folder to list the name, then taps that row. */
    private static void clickRow(BrowseMediaActivity browser, String name) throws Exception {
        // The folder listing loads asynchronously, so this waits until the name is present.
        waitFor(() -> position(browser, name) >= 0);
        ListView list = browser.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView()
                .findViewById(R.id.list);
        // The position is looked up again, because the value found during the wait is not kept.
        int position = position(browser, name);
        // performItemClick with a null view still reaches the list's item listener.
        list.performItemClick(null, position, position);
        // Idling runs the work the click posted, such as entering the folder or finishing with the
        // result.
        ShadowLooper.idleMainLooper();
    }

    private static int position(BrowseMediaActivity browser, String name) {
        ListView list = browser.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView()
                .findViewById(R.id.list);
        // Before the fragment has an adapter this returns -1, which keeps waitFor polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Items are File objects, matched by name only; the first match wins.
            if (name.equals(((File) list.getAdapter().getItem(i)).getName())) return i;
        }
        return -1;
    }

    private static ConvertMp4Activity openConverter(Intent intent) throws Exception {
        // Makes sure the intent targets the converter before an activity is built from it.
        assertEquals(ConvertMp4Activity.class.getName(), intent.getComponent().getClassName());
        ConvertMp4Activity screen = Robolectric.buildActivity(ConvertMp4Activity.class, intent).setup().visible().get();
        // Waits until the convert button is enabled, so the tap in convert has an effect.
        waitFor(() -> screen.findViewById(R.id.btn_convert).isEnabled());
        return screen;
    }

    private static File convert(ConvertMp4Activity screen) throws Exception {
        tap(screen.findViewById(R.id.btn_convert));
        ShadowLooper.idleMainLooper();
        // runProcessing builds the processing screen and the service and returns the finished
        // process.
        FFmpegProcess process = runProcessing(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
        assertEquals(FFmpegProcess.Status.SUCCESS, process.status);
        return new File(process.outputPath);
    }
}
