/*
 * Robolectric tests that drive the settings screen from a fresh install: choosing a language, the
 * play option, the output folder picked in the folder chooser, the link and feedback rows, and the
 * premium purchase flow. Each test builds a real SettingsActivity and reaches its framework
 * PreferenceFragment through the helpers at the bottom. Those helpers tap rows by their list
 * position and idle the main looper after each step, so posted work and listeners run before the
 * assertions. Preferences and the applied language sit in static fields, so @Before wipes them and
 * @After puts the device language back.
 */
package com.calvoto.videocompressorandconverter;

import static com.calvoto.videocompressorandconverter.TestDevice.menu;
import static com.calvoto.videocompressorandconverter.TestDevice.started;
import static com.calvoto.videocompressorandconverter.TestDevice.tap;
import static com.calvoto.videocompressorandconverter.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.preference.PreferenceFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.videocompressorandconverter.activity.BaseLaunchActivity;
import com.calvoto.videocompressorandconverter.activity.GrantNotificationPermissionActivity;
import com.calvoto.videocompressorandconverter.activity.LauncherActivity;
import com.calvoto.videocompressorandconverter.activity.SettingsActivity;
import com.calvoto.videocompressorandconverter.folderchooser.FileChooserActivity;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;
import com.calvoto.videocompressorandconverter.helper.AppPreferences.PlayMediaOption;
import com.calvoto.videocompressorandconverter.inapp.InApp;
import com.calvoto.videocompressorandconverter.inapp.InAppPurchaseActivity;
import com.calvoto.videocompressorandconverter.inapp.PurchaseState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import codec.CodecVersion;
import events.CodecEvent;
import ui.FileOpener;

/**
 * Settings: language, play option, output folder (through the folder chooser) and Go pro.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The Robolectric application, used to resolve strings and to read which activities and
     * broadcasts were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved before each test because applyLocale also changes Locale.getDefault(), as the
     * locale-mapping test asserts, and the default would otherwise carry over.
     */
    private Locale deviceLocale;

    @Before
    public void freshInstall() {
        deviceLocale = Locale.getDefault();
        // The app keeps its preferences and language in static fields, which outlive one test.
        AppPreferences.getPreferences().edit().clear().commit();
        // Runs after the clear, so whatever init reads comes from an empty store rather than from
        // values left by an earlier test.
        AppPreferences.init();
        MyApp.applyLocale(app, "");
        BaseLaunchActivity.isLauncherMode = false; // as once the launcher has run
        TestDevice.install();
    }

    /**
     * Only the language key is removed here; the other keys are cleared by freshInstall before the
     * next test. The locale is applied before the saved default is restored, because applying ""
     * would otherwise leave Locale.getDefault() set to whatever that call chose.
     */
    @After
    public void deviceLanguageBack() {
        // The chosen language lives on in static fields, so later tests would run in it.
        AppPreferences.getPreferences().edit().remove(app.getString(R.string.pre_key_set_locale)).commit();
        MyApp.applyLocale(app, "");
        Locale.setDefault(deviceLocale);
    }

    /**
     * On a fresh install nothing is stored, so the summary shows the "Device language" entry.
     * ListPreference opens a framework android.app.AlertDialog, not the androidx one. German's
     * index is looked up from the entry values rather than hard-coded, so the test still holds if
     * the language list changes order.
     */
    @Test
    public void choosingALanguageRestartsTheAppInIt() throws Exception {
        SettingsActivity settings = openSettings();
        ListPreference language = (ListPreference) preference(settings, R.string.pre_key_set_locale);
        assertEquals("Device language", language.getSummary());

        click(settings, R.string.pre_key_set_locale);
        android.app.AlertDialog list = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        int german = Arrays.asList(language.getEntryValues()).indexOf("de");
        assertEquals("Deutsch", language.getEntries()[german]);
        list.getListView().performItemClick(null, german, german);
        // Lets the preference-change handling run: it stores the code, starts the launcher with
        // CLEAR_TASK and finishes the settings screen.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("de", AppPreferences.getPreferences().getString(app.getString(R.string.pre_key_set_locale), ""));
        Intent restart = started(LauncherActivity.class);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());

        // The app comes back from its launcher entry in German (ffmpeg and purchase state known).
        AppPreferences.setFfmpegVersionCode(CodecVersion.FFMPEG_CODE);
        // Both values are stored before the launcher is built from the restart intent, so the
        // launcher moves on to GrantNotificationPermissionActivity, which is asserted below.
        AppPreferences.savePurchaseStatus(PurchaseState.UN_PURCHASED);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, restart).setup().get();
        assertEquals(Locale.GERMAN.getLanguage(), locale(launcher).getLanguage());
        started(GrantNotificationPermissionActivity.class);
        // A new settings screen reads the stored "de" and shows its entry name as the summary.
        assertEquals("Deutsch", preference(openSettings(), R.string.pre_key_set_locale).getSummary());
    }

    /**
     * The play-option dialog is an androidx AlertDialog. Picking row 2 has no effect until the
     * positive button is tapped. After that the preference holds EXTERNAL and the summary changes
     * to match.
     */
    @Test
    public void playOptionIsStoredAndOpensFilesThatWay() throws Exception {
        SettingsActivity settings = openSettings();
        Preference play = preference(settings, R.string.pre_key_play_options);
        assertEquals("Always ask", play.getSummary());

        click(settings, R.string.pre_key_play_options);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(PlayMediaOption.EXTERNAL, AppPreferences.getPlayMedia());
        assertEquals("Use another app", play.getSummary());

        // Opening an output now hands it to another app, without asking.
        File clip = new File(MyApp.getDestinationFile(1), "clip.mp4");
        // Both calls must return true. The destination folder for type 1 does not exist yet on a
        // fresh install, so mkdirs creates it.
        assertTrue(clip.getParentFile().mkdirs() && clip.createNewFile());
        FileOpener.openFile(settings, clip.getPath(), "video/mp4");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/mp4", open.getType());
        // No new dialog was shown: the latest is still the play-option dialog, so FileOpener
        // started the ACTION_VIEW intent without asking.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFolderMadeInTheChooserTakesTheNextOutputs() throws Exception {
        grantStorage();
        // Trips is made in the parent of dcimDir. The summary check further down shows that this
        // path ends in DCIM.
        File trips = new File(MyApp.dcimDir.getParentFile(), "Trips");
        assertTrue(new File(trips, "Day 1").mkdirs());
        SettingsActivity settings = openSettings();

        click(settings, R.string.pre_key_output_folder);
        // Output folder is picked through startActivityForResult. The captured request is fed back
        // to the settings screen by hand once the chooser finishes.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(FileChooserActivity.class.getName(), request.intent.getComponent().getClassName());
        FileChooserActivity chooser =
                Robolectric.buildActivity(FileChooserActivity.class, request.intent).setup().visible().get();
        // The listing fills in later, so the test polls for the title of the starting folder
        // instead of reading it at once.
        waitFor(() -> "Video Compress and Convert".contentEquals(chooser.getTitle()));

        // Up to DCIM, into Trips: each folder lists its own folders.
        tap(chooser.findViewById(R.id.up_dir));
        waitFor(() -> listed(chooser).contains("Trips"));
        ListView list = chooser.findViewById(R.id.list);
        // Rows are found by folder name, not by a fixed index, so the check does not depend on the
        // order the chooser lists folders in.
        int row = listed(chooser).indexOf("Trips");
        list.performItemClick(list.getChildAt(row), row, row);
        waitFor(() -> listed(chooser).equals(Arrays.asList("Day 1")));
        assertEquals("Trips", chooser.getTitle().toString());

        // Create folder makes it and goes into it; Select returns it.
        AlertDialog create = createFolderDialog(chooser);
        View createButton = create.findViewById(R.id.btn_create);
        // Create stays disabled while the name field is empty; setting the text enables it.
        assertFalse(createButton.isEnabled());
        ((EditText) create.findViewById(R.id.folder_name)).setText("Exports");
        tap(createButton);
        File exports = new File(trips, "Exports");
        assertTrue(exports.isDirectory());
        // After creating the folder, the chooser moves into it, so Select returns Exports rather
        // than Trips.
        waitFor(() -> "Exports".contentEquals(chooser.getTitle()));
        menu(chooser).performIdentifierAction(R.id.action_select, 0);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // Delivers the chooser's result intent to the settings screen. That is what stores the new
        // folder and sends the reload broadcast checked below.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(exports.getAbsolutePath(), AppPreferences.getOutputFolder(null));
        assertTrue(preference(settings, R.string.pre_key_output_folder).getSummary().toString().endsWith("/DCIM/Trips/Exports"));
        // The output-folder screen is told to reload; every job writes its output under the folder.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "BaseOutFragment.NEW_PATH_ACTION".equals(i.getAction())));
        // Types 1 to 4 each resolve a destination file whose parent is the chosen folder.
        for (int type = 1; type <= 4; type++) {
            assertEquals(exports, MyApp.getDestinationFile(type).getParentFile());
        }
    }

    @Test
    public void theOtherRowsOpenTheStoreAShareAMailAndThePolicy() throws Exception {
        SettingsActivity settings = openSettings();
        // The version row only shows text in its summary; it is not clicked.
        assertEquals("11.2", preference(settings, R.string.pref_key_version).getSummary());
        String page = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        // With no store app installed in Robolectric, the rate row falls back to the store's web
        // page for this package.
        click(settings, R.string.pre_key_rate); // no store app here: its web page
        assertEquals(page, shadowOf(app).getNextStartedActivity().getDataString());
        click(settings, R.string.pref_key_share);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share wraps its send intent in a chooser, so the text is read from EXTRA_INTENT. It must
        // end with the same page URL.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(page));
        click(settings, R.string.pref_key_terms_privacy);
        assertEquals("https://apps.example/privacy-policy", shadowOf(app).getNextStartedActivity().getDataString());

        // Feedback: Submit waits for words, then a mail goes out with them.
        click(settings, R.string.pref_key_feedback);
        // Submit starts disabled. Whitespace around the entered text is trimmed: "  Nice app  "
        // goes out as "Nice app" in EXTRA_TEXT, addressed to the first EXTRA_EMAIL entry.
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        View submit = feedback.getButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(submit.isEnabled());
        ((EditText) feedback.findViewById(R.id.feedback)).setText("  Nice app  ");
        tap(submit);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals("feedback@videoapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Nice app", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void goProSaysThePurchaseFailedAndTheAppStaysUnpaid() throws Exception {
        SettingsActivity settings = openSettings();
        // The purchase button sits inside the premium row's own layout, so the row view is found
        // and the button is tapped, rather than clicking the preference.
        tap(row(settings, R.string.pre_key_premium_version).findViewById(R.id.btn_purchase));
        Intent buy = started(InAppPurchaseActivity.class);
        // In this environment the purchase cannot be completed, so the activity shows its failure
        // dialog, which the test waits for.
        Activity goPro = Robolectric.buildActivity(InAppPurchaseActivity.class, buy).setup().get();

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.unable_to_process_purchase_process), message(failed));
        assertEquals("Try again", failed.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // Try again asks the store once more, with the same answer.
        tap(failed.getButton(AlertDialog.BUTTON_POSITIVE));
        // Retrying must show a different dialog object. Comparing by identity keeps the test from
        // passing on the first dialog still showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != failed && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.unable_to_process_purchase_process), message(again));

        // The negative button gives up: the activity finishes with RESULT_CANCELED, the app still
        // needs a purchase and the premium row stays.
        tap(again.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(goPro.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(goPro).getResultCode());
        assertTrue(InApp.getInstance().needsPurchase());
        assertNotNull(preference(settings, R.string.pre_key_premium_version));
    }

    @Test
    public void applyLocaleMapsLanguageCodes() {
        String[] codes = {"zh-TW", "zh-CN", "zh", "pt-BR", "bn", "bn-IN", "es-MX", "de", "ar"};
        // Each code maps to the locale at the same index. For example, "zh" becomes Locale.CHINA,
        // "bn" becomes bn-IN and "es-MX" becomes plain "es", yet MyApp.language keeps the raw code
        // "es-MX".
        Locale[] locales = {Locale.TRADITIONAL_CHINESE, Locale.CHINA, Locale.CHINA, new Locale("pt", "BR"),
                new Locale("bn", "IN"), new Locale("bn", "IN"), new Locale("es"), Locale.GERMAN, new Locale("ar")};
        for (int i = 0; i < codes.length; i++) {
            Configuration config = MyApp.applyLocale(app, codes[i]).getResources().getConfiguration();
            assertEquals(codes[i], locales[i], config.getLocales().get(0));
            assertEquals(codes[i], locales[i], Locale.getDefault());
            assertEquals(codes[i], codes[i], MyApp.language);
        }
        Configuration arabic = MyApp.applyLocale(app, "ar").getResources().getConfiguration();
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getLayoutDirection());

        // "" (and null) is the device language.
        Locale device = android.content.res.Resources.getSystem().getConfiguration().getLocales().get(0);
        // null is treated like "": the system configuration's first locale is applied and
        // MyApp.language becomes "".
        assertEquals(device, MyApp.applyLocale(app, null).getResources().getConfiguration().getLocales().get(0));
        assertEquals("", MyApp.language);
    }

    @Test
    public void languageListStartsWithDeviceLanguageAndCopesWithACodeOutsideIt() {
        // A stored code the list lacks (the locale still applies as "es") shows the first entry.
        AppPreferences.getPreferences().edit().putString(app.getString(R.string.pre_key_set_locale), "es-MX").commit();
        // Applied directly as well, because the test reads the preference's summary and does not
        // go through a restart.
        MyApp.applyLocale(app, "es-MX");
        ListPreference language = (ListPreference) preference(openSettings(), R.string.pre_key_set_locale);
        assertEquals("Device language", language.getSummary());

        List<CharSequence> names = Arrays.asList(language.getEntries());
        List<CharSequence> codes = Arrays.asList(language.getEntryValues());
        // The first entry value is "" and stands for the device language. After it come one entry
        // per code in the languages array, with names sorted by plain String.compareTo, which
        // compares UTF-16 code units rather than using locale rules.
        assertEquals("", codes.get(0));
        assertEquals(config.CodecVersion.languages.length + 1, codes.size());
        List<CharSequence> sorted = new ArrayList<>(names.subList(1, names.size()));
        sorted.sort((a, b) -> a.toString().compareTo(b.toString()));
        assertEquals(sorted, names.subList(1, names.size()));
        assertEquals("Português-Brasil", names.get(codes.indexOf("pt-BR")));
    }

    @Test
    public void chooserChecksTheFolderBeforeUsingIt() throws Exception {
        grantStorage();
        File root = Environment.getExternalStorageDirectory();
        File gone = new File(root, "Gone");
        // Taken is a plain file and Gone is a folder. Both must be newly created for the test to
        // hold.
        assertTrue(new File(root, "Taken").createNewFile() && gone.mkdirs());
        FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class,
                FileChooserActivity.createIntent(app, root.getAbsolutePath())).setup().visible().get();
        waitFor(() -> listed(chooser).contains("Gone"));
        // Folders that another app makes meanwhile show, each in turn.
        for (String name : new String[]{"New 1", "New 2"}) {
            // Each folder is created on disk while the chooser is open and must show up without
            // any tap. It is then deleted so it does not affect the row lookups below.
            assertTrue(new File(root, name).mkdir());
            waitFor(() -> listed(chooser).contains(name));
            assertTrue(new File(root, name).delete());
        }
        // At the storage root there is no going up.
        assertFalse(chooser.findViewById(R.id.up_dir).isEnabled());

        // A name a file already has cannot become a folder.
        AlertDialog create = createFolderDialog(chooser);
        ((EditText) create.findViewById(R.id.folder_name)).setText("Taken");
        // The name clashes with an existing file, so creation fails: a toast is shown and the
        // dialog closes anyway.
        tap(create.findViewById(R.id.btn_create));
        assertEquals(app.getString(R.string.unable_create_folder), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isShowing());

        // A folder removed meanwhile cannot be selected.
        ListView list = chooser.findViewById(R.id.list);
        // The chooser enters Gone, and the folder is deleted behind its back. Select then shows
        // the read-protected toast and the chooser stays open.
        int row = listed(chooser).indexOf("Gone");
        list.performItemClick(list.getChildAt(row), row, row);
        waitFor(() -> "Gone".contentEquals(chooser.getTitle()));
        assertTrue(gone.delete());
        menu(chooser).performIdentifierAction(R.id.action_select, 0);
        assertEquals(app.getString(R.string.select_folder_dir_read_protected_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
    }

    /**
     * When unpaid, the premium row is shown and ConvertService caps concurrent processes at 10.
     */
    @Test
    public void unpaidShowsPremiumAndCapsABatchAtTen() throws Exception {
        SettingsActivity settings = openSettings();
        assertTrue(InApp.getInstance().needsPurchase());
        assertNotNull(preference(settings, R.string.pre_key_premium_version));
        assertEquals(10, ConvertService.getMaxConcurrentProcesses());

        // A test may set paid: the premium row goes, the cap goes, Go pro ends at once.
        AppPreferences.savePurchaseStatus(PurchaseState.PURCHASED);
        // Both the stored status and the posted CodecEvent are set; idling lets the settings
        // screen react. The premium row then disappears (findPreference returns null), the cap
        // becomes -1, and an InAppPurchaseActivity built without an intent finishes at once with
        // RESULT_OK and never shows a dialog.
        EventBus.getDefault().post(new CodecEvent(PurchaseState.PURCHASED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(preference(settings, R.string.pre_key_premium_version));
        assertEquals(-1, ConvertService.getMaxConcurrentProcesses());
        Activity goPro = Robolectric.buildActivity(InAppPurchaseActivity.class).setup().get();
        assertTrue(goPro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(goPro).getResultCode());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Idles after setup so the fragment's preferences and list rows exist before the caller looks
     * them up.
     */
    private SettingsActivity openSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /**
     * The framework fragment manager is used because the screen hosts an
     * android.preference.PreferenceFragment in R.id.settings.
     */
    private static PreferenceFragment fragment(Activity settings) {
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings);
    }

    /**
     * Turns the key's string resource into the preference key. The result is null once the
     * preference has been removed, which the purchase tests rely on.
     */
    private static Preference preference(Activity settings, int key) {
        return fragment(settings).findPreference(settings.getString(key));
    }

    /** The row of the preference in the settings list, as shown. */
    private static View row(Activity settings, int key) {
        // Matches adapter items to the preference by identity. It scrolls the row into view and
        // idles so the child view exists, then turns the adapter position into a child index by
        // subtracting the first visible position. It throws an AssertionError when the preference
        // has no row.
        ListView list = fragment(settings).getView().findViewById(android.R.id.list);
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference(settings, key)) {
                list.setSelection(i); // scrolled into view
                shadowOf(Looper.getMainLooper()).idle();
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row for " + settings.getString(key));
    }

    /** A tap on the preference's row. */
    private static void click(Activity settings, int key) {
        // Gets the position back from the row view and clicks with that position's item id, the
        // way a tap reaches the list. It then idles so any dialog or started activity is in place.
        ListView list = fragment(settings).getView().findViewById(android.R.id.list);
        View row = row(settings, key);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The chooser's create-folder dialog, as shown. */
    private static AlertDialog createFolderDialog(Activity chooser) {
        // Idles after the menu action so the dialog is built and showing before it is fetched as
        // the latest one.
        menu(chooser).performIdentifierAction(R.id.action_create_dir, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The folder names the chooser lists. */
    private static List<String> listed(Activity chooser) {
        // Returns an empty list while the list view is not visible, which lets waitFor polls
        // simply fail until folders are shown. Adapter items are File objects, and only their
        // names are kept.
        ListView list = chooser.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE) return names;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((File) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Grants both the media permissions and the older storage permissions, so the chooser's
     * storage check passes whichever set it asks for.
     */
    private void grantStorage() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The first locale of the configuration is the one the activity's resources use.
     */
    private static Locale locale(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * Reads the text of the framework message view inside the dialog, where the failure text is
     * shown.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
