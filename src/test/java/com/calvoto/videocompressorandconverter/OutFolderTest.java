/*
 * Exercises the output folder screen as a user would. Tests write small media files with the host
 * ffmpeg into the app's output folders and register them with the media store through scanned.
 * They then open the screen from the home screen's button and drive it through helpers. list
 * switches the ViewPager tab and waits until its RecyclerView shows an expected row count. rows
 * lays a list out and gathers each bound row, which titles, rowMenu and the selection helpers
 * build on. When the app starts another screen, the test builds that screen from its recorded
 * intent, since Robolectric only records starts.
 */
package com.calvoto.videocompressorandconverter;

import static com.calvoto.videocompressorandconverter.TestDevice.probeSeconds;
import static com.calvoto.videocompressorandconverter.TestDevice.started;
import static com.calvoto.videocompressorandconverter.TestDevice.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvoto.videocompressorandconverter.activity.DeleteFileActivity;
import com.calvoto.videocompressorandconverter.activity.MainActivity;
import com.calvoto.videocompressorandconverter.activity.RenameFileActivity;
import com.calvoto.videocompressorandconverter.dialog.MusicPlayer;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;
import com.calvoto.videocompressorandconverter.helper.FileOperations;
import com.calvoto.videocompressorandconverter.outfolder.activity.OutFolderActivity;
import com.calvoto.videocompressorandconverter.outfolder.model.OutFile;
import com.calvoto.videocompressorandconverter.videoplayer.VideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.filewatch.FileSortComparators;
import app.filewatch.RecursiveFileObserver;
import fragments.VideoCompressFragment;
import utils.FileUtils;

/**
 * The output folder: four tabs listing each job's files, sorting, and the row and multi-select
 * actions on them, on files made with ffmpeg and known to the media store as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class OutFolderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        TestDevice.install();
        // Preferences are cleared and committed, and all four job folders (types 1 to 4) are
        // emptied, so nothing from an earlier test shows in a list.
        AppPreferences.getPreferences().edit().clear().commit();
        AppPreferences.init();
        for (int type = 1; type <= 4; type++) FileUtils.clearDirectory(outDir(type));
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        // The phone's decoders: every file plays for 2 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void eachTabListsItsJobsFilesWithNameSizeAndDate() throws Exception {
        // One file per job folder; the song goes in the type 4 folder.
        File compressed = clip(new File(outDir(1), "holiday_compressed.mp4"), 1);
        File cut = clip(new File(outDir(3), "holiday_cut.mp4"), 1);
        File converted = clip(new File(outDir(2), "party.mp4"), 1);
        File song = song(new File(outDir(4), "holiday.mp3"), 1);
        OutFolderActivity screen = openOutFolder();

        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Tab order differs from job type: tab 0 lists folder 1, tab 1 folder 3, tab 2 folder 2
        // and tab 3 folder 4, matching the files array below.
        String[] tabs = {"Compress", "Video Cutter", "Convert to MP4", "Video to MP3"};
        File[] files = {compressed, cut, converted, song};
        for (int tab = 0; tab < 4; tab++) {
            assertEquals(tabs[tab], pager.getAdapter().getPageTitle(tab).toString());
            RecyclerView list = list(screen, tab, 1);
            View row = rows(list).get(0);
            assertEquals(files[tab].getName(), text(row, R.id.title));
            // The row's duration view holds the file size as formatFileSize gives it with spaces
            // removed. The date view holds the modification day as yyyy-MM-dd.
            assertEquals(FileUtils.formatFileSize(files[tab].length()).replace(" ", ""), text(row, R.id.duration));
            assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                    .format(files[tab].lastModified()), text(row, R.id.date));
        }

        // A new file shows after pull to refresh.
        RecyclerView list = list(screen, 0, 1);
        // This file is written after the list has loaded, so only a refresh can show it.
        File second = clip(new File(outDir(1), "second.mp4"), 1);
        // The drag goes to the list's parent, the view that takes the pull gesture.
        pullDown((View) list.getParent());
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(titles(list).contains(second.getName()));
    }

    @Test
    public void theListFollowsEachFileMadeInTheFolderWhileItShows() throws Exception {
        clip(new File(outDir(1), "a.mp4"), 1);
        OutFolderActivity screen = openOutFolder();
        RecyclerView list = list(screen, 0, 1);
        // The first change reloads the list; the folder is still watched for the next one
        clip(new File(outDir(1), "b.mp4"), 1);
        // No pull is made here; the list must grow to two rows on its own after the file appears.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        clip(new File(outDir(1), "c.mp4"), 1);
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // A watch on a folder also hears the subfolders it already holds
        File inner = new File(outDir(1), "inner");
        assertTrue(inner.mkdir());
        // A thread-safe list, because the listener may add files from the observer's thread while
        // waitFor reads the list.
        List<File> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        // A watch on the type 1 folder only, created after inner already exists.
        RecursiveFileObserver watch = new RecursiveFileObserver(new File[]{outDir(1)}) { };
        watch.setListener((event, file) -> heard.add(file));
        watch.startWatching();
        // d.mp4 is made inside the subfolder, one level below the watched folder.
        File made = clip(new File(inner, "d.mp4"), 1);
        waitFor(() -> heard.contains(made));
        // Stopped so the watch does not outlive the test.
        watch.stopWatching();
    }

    @Test
    public void sortByNameAndBySizeReordersTheList() throws Exception {
        File dir = outDir(1);
        // The lengths 3, 1 and 2 s make b the largest file and c the smallest. Size descending
        // then gives b, a, c, while name order gives a, b, c.
        clip(new File(dir, "b.mp4"), 3);
        clip(new File(dir, "c.mp4"), 1);
        clip(new File(dir, "a.mp4"), 2);
        OutFolderActivity screen = openOutFolder();
        // All three rows must show before the first sort.
        RecyclerView list = list(screen, 0, 3);

        sort(screen, R.id.sort_name, R.id.ascending);
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), titles(list));
        sort(screen, R.id.sort_size, R.id.descending);
        assertEquals(Arrays.asList("b.mp4", "a.mp4", "c.mp4"), titles(list));
        sort(screen, R.id.sort_name, R.id.descending);
        assertEquals(Arrays.asList("c.mp4", "b.mp4", "a.mp4"), titles(list));
    }

    @Test
    public void aTurnedScreenSortsTheListItShows() throws Exception {
        // b is written before a, so only a name sort puts a after b in descending order.
        clip(new File(outDir(1), "b.mp4"), 1);
        clip(new File(outDir(1), "a.mp4"), 1);
        // The home screen is built only so its out_folder click records the intent that started()
        // returns.
        tap(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.out_folder));
        ActivityController<OutFolderActivity> controller =
                Robolectric.buildActivity(OutFolderActivity.class, started(OutFolderActivity.class)).setup().visible();
        // recreate destroys and rebuilds the activity, as a rotation does. The rebuilt screen's
        // list is found through the restored VideoCompressFragment rather than the pager adapter.
        controller.recreate();
        OutFolderActivity screen = controller.get();
        Fragment shown = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VideoCompressFragment).findFirst().get();
        RecyclerView list = shown.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // The sort must reach the list of the restored fragment: b, then a.
        sort(screen, R.id.sort_name, R.id.descending);
        assertEquals(Arrays.asList("b.mp4", "a.mp4"), titles(list));
    }

    @Test
    public void renameChangesTheFileOnDiskAndInTheList() throws Exception {
        File old = clip(new File(outDir(1), "clip.mp4"), 1);
        // The duration probed before renaming must equal the renamed file's exactly, with delta 0.
        double duration = probeSeconds(old);
        OutFolderActivity screen = openOutFolder();
        RecyclerView list = list(screen, 0, 1);

        // Rename starts RenameFileActivity; started() takes its recorded intent so it can be
        // built.
        pick(rowMenu(list, 0), R.id.action_rename);
        RenameFileActivity rename = Robolectric.buildActivity(RenameFileActivity.class,
                started(RenameFileActivity.class)).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.name);
        // The field starts with the name without its extension. The new name "my trip" gets .mp4
        // back, as the new path below expects.
        assertEquals("clip", name.getText().toString());
        name.setText("my trip");
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The rename screen finishes only after the rename has been done.
        waitFor(rename::isFinishing);

        File renamed = new File(old.getParentFile(), "my trip.mp4");
        assertFalse(old.exists());
        assertEquals(duration, probeSeconds(renamed), 0);
        assertEquals("File renamed", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("my trip.mp4"), titles(list));
    }

    @Test
    public void renameRefusesAnUnchangedInvalidOrTakenName() throws Exception {
        File dir = outDir(1);
        File clip = clip(new File(dir, "clip.mp4"), 1);
        clip(new File(dir, "other.mp4"), 1);
        com.calvoto.videocompressorandconverter.activity.BaseLaunchActivity.isLauncherMode = false; // as after the launcher
        // Started directly with a path extra instead of through the row menu.
        RenameFileActivity rename = Robolectric.buildActivity(RenameFileActivity.class,
                new Intent(app, RenameFileActivity.class).putExtra("path", clip.getPath())).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.name);
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // OK stays disabled while the name is unchanged, and for a name of spaces only.
        assertFalse(ok.isEnabled()); // unchanged
        name.setText("   ");
        assertFalse(ok.isEnabled()); // blank
        // A slash is refused with a toast, and so is the name of another file in the folder. The
        // dialog stays open, the clip stays, and the screen does not finish.
        name.setText("a/b");
        tap(ok);
        assertEquals("This name is not valid", ShadowToast.getTextOfLatestToast());
        name.setText("other");
        tap(ok);
        assertEquals("A file with this name already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(clip.exists());
        assertFalse(rename.isFinishing());

        // An en dash, parentheses and spaces pass. The bad list covers empty and space-only names,
        // dot names, reserved characters, a tab and a 256-character name.
        assertTrue(FileUtils.isValidFileName("Trip (2) – final.mp4"));
        for (String bad : new String[]{"", " ", ".", "..", "a:b", "a*b", "a?b", "a\"b", "a<b", "a|b",
                "a\\b", "tab\tname", new String(new char[256]).replace('\0', 'x')}) {
            assertFalse(bad, FileUtils.isValidFileName(bad));
        }
        // A move whose target can't be written is no success, so the source is not given up
        assertFalse(FileOperations.copyFile(app, clip, new File(new File(dir, "gone"), "clip.mp4")));
    }

    @Test
    public void deleteFromTheRowMenuRemovesTheFile() throws Exception {
        // keep.mp4 sorts after clip.mp4 by name, so after the sort row 0 is clip.
        File clip = clip(new File(outDir(1), "clip.mp4"), 1);
        clip(new File(outDir(1), "keep.mp4"), 1);
        OutFolderActivity screen = openOutFolder();
        RecyclerView list = list(screen, 0, 2);
        sort(screen, R.id.sort_name, R.id.ascending);

        // Delete starts DeleteFileActivity with a path list; confirmDelete checks the list and
        // answers Delete.
        pick(rowMenu(list, 0), R.id.action_delete);
        confirmDelete(new String[]{clip.getPath()});
        assertFalse(clip.exists());
        // The list drops the row after the file is gone.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("keep.mp4"), titles(list));
    }

    @Test
    public void aFileTheSystemDeletesOnApprovalCountsAsDeleted() throws Exception {
        // A file the app may not write goes to the system's delete request (code 2); once the user
        // approves, the system has removed it. This caller keeps its history rows.
        File gone = new File(outDir(1), "gone.mp4");
        com.calvoto.videocompressorandconverter.activity.BaseLaunchActivity.isLauncherMode = false; // as once the launcher has run
        // The file is never written, and delete_from_db is false.
        DeleteFileActivity delete = Robolectric.buildActivity(DeleteFileActivity.class, new Intent(app, DeleteFileActivity.class)
                .putExtra("path_list", new String[]{gone.getPath()}).putExtra("delete_from_db", false)).setup().get();
        // Delivers the system's answer to request code 2 as approved. The screen must then finish
        // with RESULT_OK.
        shadowOf(delete).callOnActivityResult(2, Activity.RESULT_OK, null);
        waitFor(delete::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
    }

    @Test
    public void multiSelectDeletesTwoAtOnce() throws Exception {
        // Folder type 3 is listed on tab 1.
        File dir = outDir(3);
        File a = clip(new File(dir, "a.mp4"), 1);
        File b = clip(new File(dir, "b.mp4"), 1);
        clip(new File(dir, "c.mp4"), 1);
        OutFolderActivity screen = openOutFolder();
        RecyclerView list = list(screen, 1, 3);
        sort(screen, R.id.sort_name, R.id.ascending);

        // A long click starts selection with row 0, and a tap adds row 1, so the bar's title
        // counts 2 and row 1 shows its selected mark.
        assertTrue(rows(list).get(0).performLongClick());
        tap(rows(list).get(1));
        assertEquals("2", actionMode(screen).getTitle().toString());
        assertEquals(View.VISIBLE, rows(list).get(1).findViewById(R.id.selected).getVisibility());

        // The bar's delete sends both paths, in the order the list shows them.
        actionItem(screen, R.id.action_delete);
        confirmDelete(new String[]{a.getPath(), b.getPath()});
        assertFalse(a.exists());
        assertFalse(b.exists());
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("c.mp4"), titles(list));
        // The selection bar closes after the delete.
        assertNull(actionMode(screen));
    }

    @Test
    public void shareSendsTheFileWithItsType() throws Exception {
        // Type 2 files show on tab 2, and the type 4 song on tab 3.
        File clip = clip(new File(outDir(2), "clip.mp4"), 1);
        File other = clip(new File(outDir(2), "other.mp4"), 1);
        File song = song(new File(outDir(4), "song.mp3"), 1);
        OutFolderActivity screen = openOutFolder();

        pick(rowMenu(list(screen, 3, 1), 0), R.id.action_share);
        Intent send = sent();
        // A single mp3 is shared as audio/mpeg with one EXTRA_STREAM Uri.
        assertEquals("audio/mpeg", send.getType());
        // pathOf turns the shared Uri, whether media store or file, back into a path.
        assertEquals(song.getPath(), pathOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));

        // Several videos at once go as videos.
        RecyclerView videos = list(screen, 2, 2);
        assertTrue(rows(videos).get(0).performLongClick());
        tap(rows(videos).get(1));
        actionItem(screen, R.id.action_share);
        send = sent();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        List<String> paths = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) paths.add(pathOf(uri));
        // Sorted first, so only which files were sent is checked, not their order.
        Collections.sort(paths);
        assertEquals(Arrays.asList(clip.getPath(), other.getPath()), paths);
    }

    @Test
    public void infoShowsTheFilesDetails() throws Exception {
        File clip = clip(new File(outDir(1), "clip.mp4"), 3);
        OutFolderActivity screen = openOutFolder();
        pick(rowMenu(list(screen, 0, 1), 0), R.id.action_info);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // Name and folder are in the message right away, before probing finishes.
        assertTrue(message.getText().toString().startsWith("Name: clip.mp4\nFolder: " + clip.getParent()));
        // ffmpeg reads the streams meanwhile.
        waitFor(() -> message.getText().toString().contains("Duration: 00:03"));
        // The stream line matches what clip encodes: mpeg4 at 160x120.
        assertTrue(message.getText().toString().contains("Video: mpeg4, 160x120"));
    }

    @Test
    public void playOpensTheInternalPlayer() throws Exception {
        clip(new File(outDir(1), "clip.mp4"), 1);
        song(new File(outDir(4), "song.mp3"), 1);
        OutFolderActivity screen = openOutFolder();

        // The play-media setting starts at "always ask".
        tap(rows(list(screen, 0, 1)).get(0));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.use_internal_media_player),
                ask.getListView().getAdapter().getItem(0).toString());
        // Choosing item 0 opens the fragment tagged VideoPlayer, titled with the file name.
        ask.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment video = screen.getSupportFragmentManager().findFragmentByTag("VideoPlayer");
        assertTrue(video instanceof VideoPlayer);
        assertEquals("clip.mp4", ((TextView) video.getView().findViewById(R.id.title)).getText().toString());
        ((VideoPlayer) video).dismiss();

        // With INTERNAL set, Play from the menu opens the fragment tagged MusicPlayer without
        // asking.
        AppPreferences.setPlayMedia(AppPreferences.PlayMediaOption.INTERNAL);
        pick(rowMenu(list(screen, 3, 1), 0), R.id.action_play);
        Fragment music = screen.getSupportFragmentManager().findFragmentByTag("MusicPlayer");
        assertTrue(music instanceof MusicPlayer);
        // The content view shows once the player has loaded. Its total time, 00:02, is the 2000 ms
        // every file reports.
        waitFor(() -> music.getView().findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertEquals("song.mp3", ((TextView) music.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("00:02", ((TextView) music.getView().findViewById(R.id.total_time)).getText().toString());
    }

    @Test
    public void setAsRingtoneOnceWriteSettingsIsGranted() throws Exception {
        File song = song(new File(outDir(4), "song.mp3"), 1);
        // An errored write-settings op means the app may not write system settings yet.
        // settingsApp gives the settings request an activity to resolve to.
        writeSettings(AppOpsManager.MODE_ERRORED);
        settingsApp();
        OutFolderActivity screen = openOutFolder();
        pick(rowMenu(list(screen, 3, 1), 0), R.id.action_default_ringtone);

        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.msg_need_write_ringtone_settings),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // OK on the explanation starts the write-settings screen for a result.
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());

        // The user allows it in the system screen and comes back.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        // The settings screen answers RESULT_CANCELED even though the op is now allowed. The test
        // expects the ringtone to be set anyway, so the granted mode decides, not the result code.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        // The default ringtone Uri must map back to the song's path.
        assertEquals(song.getPath(), pathOf(ringtone));
    }

    @Test
    public void theListKeepsOnlyNonEmptyFilesOfTheTabsTypes() throws Exception {
        File dir = outDir(1);
        // Only clip.mp4 and the upper-case UPPER.MP4 should be listed. The empty file, the text
        // file, the folder named like a video and the mp3 in this video folder must all be left
        // out.
        clip(new File(dir, "clip.mp4"), 1);
        clip(new File(dir, "UPPER.MP4"), 1);
        new FileOutputStream(new File(dir, "empty.mp4")).close();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "notes.txt"))) {
            out.write(1);
        }
        assertTrue(new File(dir, "folder.mp4").mkdir());
        song(new File(dir, "song.mp3"), 1);
        OutFolderActivity screen = openOutFolder();
        RecyclerView list = list(screen, 0, 2);
        List<String> titles = titles(list);
        Collections.sort(titles);
        // Sorted first, since only which files show is checked.
        assertEquals(Arrays.asList("UPPER.MP4", "clip.mp4"), titles);

        // The empty view's button starts the job.
        RecyclerView cutter = list(screen, 1, 0);
        // The empty view sits on the list's grandparent and shows once the cutter tab has loaded
        // no rows.
        View empty = ((View) cutter.getParent().getParent()).findViewById(R.id.no_data);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // Its button must start VideoGallery with the cutter action.
        tap(empty.findViewById(R.id.start_new_task));
        assertEquals("com.calvoto.videocompressorandconverter.cutter", started(
                com.calvoto.videocompressorandconverter.activity.VideoGallery.class).getAction());
    }

    @Test
    public void sortsCompareNamesSizesAndDates() throws Exception {
        File dir = outDir(1);
        // Sizes 300, 100 and 200 bytes; modification times 1000, 3000 and 2000 s.
        OutFile big = file(dir, "b.mp4", 300, 1000);
        OutFile small = file(dir, "a.mp4", 100, 3000);
        OutFile upper = file(dir, "C.mp4", 200, 2000);
        // Sort types as this test pins them: 3 is name ascending with C before a, 2 name
        // descending, 7 size ascending (100, 200, 300) and 6 size descending. 0 is date with 3000
        // s first, and 1 is date with 1000 s first.
        assertEquals(Arrays.asList(upper, small, big), sorted(3, big, small, upper)); // names, case first
        assertEquals(Arrays.asList(big, small, upper), sorted(2, upper, small, big));
        assertEquals(Arrays.asList(small, upper, big), sorted(7, big, upper, small));
        assertEquals(Arrays.asList(big, upper, small), sorted(6, small, big, upper));
        assertEquals(Arrays.asList(small, upper, big), sorted(0, big, small, upper)); // newest first
        assertEquals(Arrays.asList(big, upper, small), sorted(1, small, upper, big));
    }

    // ---- the app's screens, as a user goes through them

    /** Home, then its Output folder button. */
    private OutFolderActivity openOutFolder() {
        // The home screen is set up fully, so its out_folder click records the start intent.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home.findViewById(R.id.out_folder));
        // The screen is built from that recorded intent, then made visible so its lists can lay
        // out.
        return Robolectric.buildActivity(OutFolderActivity.class, started(OutFolderActivity.class))
                .setup().visible().get();
    }

    /** The tab's list once it shows the expected number of rows. */
    private static RecyclerView list(OutFolderActivity screen, int tab, int count) throws Exception {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Selecting the tab and idling lets the pager create the tab's page. waitFor then covers
        // the load that fills the list afterwards.
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** A finger pulling the view down from its top. */
    private static void pullDown(View view) {
        // Down at y 10, then moves every 20 px down to 1000, each 20 ms later than the last, then
        // up at 1100 ms. A second of looper time lets the refresh's posted work run.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 1000; y += 20) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_UP, 100, 1000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<View> rows(RecyclerView list) {
        // Idling and a hand-made 1080x1920 layout bind every row. findViewHolderForAdapterPosition
        // needs each position laid out, which this height gives for the few rows these tests make.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) titles.add(text(row, R.id.title));
        return titles;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static PopupMenu rowMenu(RecyclerView list, int row) {
        // Taps the row's more button and returns the popup Robolectric recorded last.
        tap(rows(list).get(row).findViewById(R.id.more));
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void pick(PopupMenu menu, int itemId) {
        // Calls the popup's click listener directly with the chosen item, then idles so whatever
        // the click posted runs.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Menu Sort, then the given sort and order, then OK. */
    private static void sort(OutFolderActivity screen, int by, int order) throws Exception {
        // Opens the sort dialog, chooses field and order by view id, then taps OK; the dialog must
        // have closed.
        shadowOf(screen).clickMenuItem(R.id.action_sort);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(by).performClick();
        dialog.findViewById(order).performClick();
        tap(dialog.findViewById(R.id.btn_ok));
        assertFalse(dialog.isShowing());
    }

    /** The bar that replaces the action bar while files are selected; null when it is closed. */
    private static ActionBarContextView actionMode(OutFolderActivity screen) {
        // A second of looper time lets the selection bar finish appearing or hiding before its
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ActionBarContextView bar = screen.findViewById(androidx.appcompat.R.id.action_context_bar);
        return bar != null && bar.getVisibility() == View.VISIBLE ? bar : null;
    }

    private static void actionItem(OutFolderActivity screen, int itemId) {
        // Finds the action item inside the selection bar by its menu id; this fails if the bar is
        // closed.
        tap(actionMode(screen).findViewById(itemId));
    }

    /** The delete screen the app started, its question answered Delete. */
    private void confirmDelete(String[] paths) throws Exception {
        // The delete screen must receive exactly these paths, in this order.
        Intent intent = started(DeleteFileActivity.class);
        assertArrayEquals(paths, intent.getStringArrayExtra("path_list"));
        DeleteFileActivity delete = Robolectric.buildActivity(DeleteFileActivity.class, intent).setup().get();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive answer, then a wait until the delete screen finishes.
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(delete::isFinishing);
    }

    /** The share the app handed to the system chooser. */
    private Intent sent() {
        // The app must start a chooser, and the share intent itself is read from its EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    // ---- the device around the app

    /** The user's "modify system settings" switch for the app. */
    private void writeSettings(int mode) {
        // Sets OP_WRITE_SETTINGS for this app's uid and package: MODE_ALLOWED grants it,
        // MODE_ERRORED denies it.
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /** The phone's Settings app, with its "modify system settings" screen. */
    private void settingsApp() {
        // Registers the Settings write-settings component with a filter for
        // ACTION_MANAGE_WRITE_SETTINGS, the default category and the package scheme, so such an
        // intent with a package Uri resolves to it.
        android.content.ComponentName screen = new android.content.ComponentName("com.android.settings",
                "com.android.settings.Settings$WriteSettingsActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(screen);
        android.content.IntentFilter filter = new android.content.IntentFilter(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(screen, filter);
    }

    /** The file a media store or file Uri stands for. */
    private String pathOf(Uri uri) {
        assertNotNull(uri);
        // Media store content Uris are read back through their _data column; any other Uri goes
        // through FileUtils.getPath.
        if ("content".equals(uri.getScheme()) && "media".equals(uri.getAuthority())) {
            try (Cursor c = app.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                assertTrue(c.moveToFirst());
                return c.getString(0);
            }
        }
        return FileUtils.getPath(app, uri);
    }

    /** The first output folder of a job type (1 compress, 2 to MP4, 3 cutter, 4 to audio). */
    private static File outDir(int type) {
        // The first of the type's output folders, created when missing; the assert fails if it
        // cannot be made.
        File dir = MyApp.getOutputPaths(type)[0];
        assertTrue(dir.isDirectory() || dir.mkdirs());
        return dir;
    }

    /** A small video of the given seconds, which the phone's scanner has indexed. */
    private File clip(File out, int seconds) throws Exception {
        // 10 fps 160x120 mpeg4 video with a 440 Hz aac tone. -t sets the seconds, and -shortest
        // ends the file at the shorter stream.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-f", "lavfi", "-i",
                "sine=frequency=440", "-t", String.valueOf(seconds), "-c:v", "mpeg4", "-c:a", "aac",
                "-shortest", out.getAbsolutePath());
        // scanned inserts a row holding the file's path into the given media store table. The test
        // fails if the insert returns null.
        return scanned(out, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    private File song(File out, int seconds) throws Exception {
        // With no codec named, ffmpeg picks the audio format from the .mp3 extension.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440", "-t", String.valueOf(seconds), out.getAbsolutePath());
        return scanned(out, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    }

    private File scanned(File file, Uri table) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        assertNotNull(app.getContentResolver().insert(table, row));
        return file;
    }

    private static void ffmpeg(String... args) throws Exception {
        // -y overwrites an existing output, and the error log level keeps the output to errors
        // only.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(args));
        java.lang.Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The merged output is read to its end before waitFor, so ffmpeg cannot stall on a full
        // pipe. A nonzero exit fails the test with that output as the message.
        String output = new String(p.getInputStream().readAllBytes());
        assertEquals(output, 0, p.waitFor());
    }

    private static OutFile file(File dir, String name, int size, long modified) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        // setLastModified takes milliseconds, so modified is in seconds: 1000 becomes 1,000,000
        // ms.
        assertTrue(f.setLastModified(modified * 1000));
        OutFile item = new OutFile();
        // Only path is set; the comparators must get name, size and date from the file at that
        // path.
        item.path = f.getPath();
        return item;
    }

    private static List<OutFile> sorted(int sortType, OutFile... items) {
        List<OutFile> list = new ArrayList<>(Arrays.asList(items));
        // Sorts a copy with the comparator for sortType, leaving the arguments' order alone.
        Collections.sort(list, FileSortComparators.createComparator(sortType));
        return list;
    }

    /** A click, then the app's click throttle runs out. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle(); // the screen is drawn before a finger reaches it
        assertTrue(view.performClick());
        // The 250 ms of looper time after the click also runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }
}
