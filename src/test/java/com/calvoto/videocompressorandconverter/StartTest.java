/*
 * Robolectric tests of the start path, each from cleared preferences. The launcher checks the
 * bundled ffmpeg executable, stores its version code, waits for a purchase state and starts the
 * notification-permission screen, which starts the home screen. Most tests first call
 * TestDevice.install() to mount storage, copy the executable and register the content providers;
 * removeFfmpeg deletes that copy to force the failure dialog. Activities only start others by
 * intent, so each step pops the next intent with TestDevice.started and builds the next activity
 * from it. The EventBus and AppPreferences are shared across screens, so the order of stores,
 * posts and looper runs within a test decides what each screen sees.
 */
package com.calvoto.videocompressorandconverter;

import static com.calvoto.videocompressorandconverter.TestDevice.menu;
import static com.calvoto.videocompressorandconverter.TestDevice.started;
import static com.calvoto.videocompressorandconverter.TestDevice.tap;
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
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.videocompressorandconverter.activity.BaseLaunchActivity;
import com.calvoto.videocompressorandconverter.activity.GrantNotificationPermissionActivity;
import com.calvoto.videocompressorandconverter.activity.LauncherActivity;
import com.calvoto.videocompressorandconverter.activity.MainActivity;
import com.calvoto.videocompressorandconverter.activity.SettingsActivity;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;
import com.calvoto.videocompressorandconverter.helper.ConsentManager;
import com.calvoto.videocompressorandconverter.inapp.InAppPurchaseActivity;
import com.calvoto.videocompressorandconverter.inapp.PurchaseState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import codec.CodecVersion;
import events.CodecEvent;

/**
 * The start: launcher intent, ffmpeg check, purchase state, notification permission, home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The current test's Robolectric application; its shadow records started activities and
     * granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test so each one begins like a fresh install, with an empty preference
     * store.
     */
    @Before
    public void freshInstall() {
        // The app keeps its preferences in a static field, which outlives one test's application.
        AppPreferences.getPreferences().edit().clear().commit();
        AppPreferences.init();
    }

    @Test
    public void launcherChecksFfmpegAsksForNotificationsThenShowsHome() throws Exception {
        // Without mounted storage the launcher closes at once, as
        // launcherWithoutStorageSaysSoAndCloses shows, so install() must come before building it.
        TestDevice.install();
        // The manifest's launcher entry must resolve to LauncherActivity; that same intent is then
        // handed to the activity, as a phone would start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();

        // ffmpeg converts the check clip on a thread; on success the launcher stores the code,
        // then waits at most 5 s for the purchase state, which stays unknown for an unpaid user.
        waitFor(() -> EventBus.getDefault().isRegistered(launcher));
        // The stored code equals FFMPEG_CODE only after a successful check; in the failure test it
        // stays 1.
        assertEquals(CodecVersion.FFMPEG_CODE, AppPreferences.getFfmpegVersionCode());
        // No dialog yet: the try-again dialog appears only when the check fails.
        assertNull(ShadowDialog.getLatestDialog());
        // Moves the main looper's clock past the 5 s purchase-state wait so the launcher goes on
        // without a known state.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // started() idles the looper and pops the next started intent, which must be the
        // permission screen; the launcher finishes itself on the way.
        Intent next = started(GrantNotificationPermissionActivity.class);
        assertTrue(launcher.isFinishing());

        // Built from the launcher's own intent so whatever that intent carries reaches the screen.
        Activity grant = Robolectric.buildActivity(GrantNotificationPermissionActivity.class, next).setup().get();
        assertEquals("Skip", ((Button) grant.findViewById(R.id.skip_button)).getText().toString());
        // tap() also advances 250 ms, letting the app's click throttle reset before the next tap.
        tap(grant.findViewById(R.id.next_button));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(grant).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric only records a permission request, so the grant is set on the shadow and the
        // result callback is called by hand with request code 101.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        grant.onRequestPermissionsResult(101, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted permission leads straight to the home screen.
        next = started(MainActivity.class);

        // visible() puts the window on screen and idle() runs the work posted meanwhile, before
        // buttons and menu are read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // ids and words pair by index: button ids[i] must show words[i], so a new button needs an
        // entry in both arrays.
        int[] ids = {R.id.compress, R.id.convert, R.id.cut, R.id.video_to_mp3, R.id.our_apps, R.id.out_folder};
        String[] words = {"Compress", "Convert", "Cut", "Video to MP3", "Our apps", "Output folder"};
        for (int i = 0; i < ids.length; i++) {
            Button button = main.findViewById(ids[i]);
            assertEquals(words[i], button.getText().toString());
            assertEquals(View.VISIBLE, button.getVisibility());
        }
        Menu menu = menu(main);
        assertTrue(menu.findItem(R.id.settings).isVisible());
        assertTrue(menu.findItem(R.id.action_go_pro).isVisible());
        // The consent stand-in asks for consent in the EEA, which ConsentManager always requests.
        assertTrue(ConsentManager.getInstance(main).isPrivacyOptionsRequired());
        assertTrue(menu.findItem(R.id.privacy_options).isVisible());

        // Each started() pops one intent, so Settings must be checked before Go pro is tapped, or
        // the pops would meet the intents in the wrong order.
        menu.performIdentifierAction(R.id.settings, 0);
        started(SettingsActivity.class);
        // Go pro is clicked through its action view, not through performIdentifierAction.
        tap(menu.findItem(R.id.action_go_pro).getActionView());
        started(InAppPurchaseActivity.class);
    }

    @Test
    public void launcherOffersTryAgainAndExitWhenFfmpegIsMissing() throws Exception {
        TestDevice.install();
        // Deletes the copy install() made, so the check fails.
        removeFfmpeg();
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The check runs on a thread, so the dialog shows only after some turns of waitFor's loop.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A failed check leaves the stored code at 1, not FFMPEG_CODE.
        assertEquals(1, AppPreferences.getFfmpegVersionCode());
        Button tryAgain = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Try again", tryAgain.getText().toString());
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // Try again checks once more: with ffmpeg now in place the start goes on.
        TestDevice.installNativeLibrary(app);
        // The executable is back before the click, so the repeated check succeeds, closes the
        // dialog and goes on as in the first test.
        tryAgain.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        waitFor(() -> EventBus.getDefault().isRegistered(launcher));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        started(GrantNotificationPermissionActivity.class);

        // Exit closes the launcher.
        AppPreferences.setFfmpegVersionCode(1);
        removeFfmpeg();
        Activity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Waits for a new dialog, since the closed first one stays the latest until the second
        // launcher shows its own.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        // Exit starts nothing; the earlier started() call already emptied the queue of started
        // intents.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void launcherSkipsTheCheckWhenStoredCodeMatchesAndGoesOnOnPurchaseState() throws Exception {
        TestDevice.install();
        removeFfmpeg(); // missing, but this version's check passed before
        AppPreferences.setFfmpegVersionCode(CodecVersion.FFMPEG_CODE);
        // A known purchase state lets the launcher go on at once instead of waiting up to 5 s.
        AppPreferences.savePurchaseStatus(PurchaseState.UN_PURCHASED);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        started(GrantNotificationPermissionActivity.class); // no 5 s wait: the state is known
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(launcher.isFinishing());

        // While the state is unknown, the first purchase-state event ends the wait.
        AppPreferences.getPreferences().edit().remove("pref_in_app_purchase").commit();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // No clock advance is made here, so the 5 s wait cannot end and nothing has started yet.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The stored code still matches, so the check is skipped and only this event lets the
        // launcher go on.
        EventBus.getDefault().post(new CodecEvent(PurchaseState.UN_PURCHASED));
        started(GrantNotificationPermissionActivity.class);
    }

    @Test
    public void launcherWithoutStorageSaysSoAndCloses() {
        // The only test without install(): removed storage makes the launcher close with the
        // no_sdcard toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        assertEquals(app.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skipGoesHomeAndTheScreenIsNotShownAgain() throws Exception {
        TestDevice.install();
        BaseLaunchActivity.isLauncherMode = false; // as once the launcher has run
        Activity grant = Robolectric.buildActivity(GrantNotificationPermissionActivity.class).setup().get();
        // Skip requests no permission; it records the skip and goes home.
        tap(grant.findViewById(R.id.skip_button));
        assertNull(shadowOf(grant).getLastRequestedPermission());
        started(MainActivity.class);
        assertTrue(AppPreferences.hasSkippedNotificationPermission());

        // With the skip recorded, a second screen forwards to home at once and shows no layout, so
        // next_button is not found.
        ActivityController<GrantNotificationPermissionActivity> again =
                Robolectric.buildActivity(GrantNotificationPermissionActivity.class).setup();
        started(MainActivity.class);
        assertNull(again.get().findViewById(R.id.next_button));
    }

    @Test
    public void goProShowsOnlyWhileUnpaid() {
        TestDevice.install();
        // visible() is needed for the toolbar menu that menu() reads.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().visible();
        assertTrue(menu(home.get()).findItem(R.id.action_go_pro).isVisible());

        // A test may set paid; the home screen follows the purchase-state event.
        AppPreferences.savePurchaseStatus(PurchaseState.PURCHASED);
        // Posted after the state is stored; idle() then runs the main-looper work the event causes
        // before the menu is read again.
        EventBus.getDefault().post(new CodecEvent(PurchaseState.PURCHASED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu(home.get()).findItem(R.id.action_go_pro).isVisible());
    }

    /** Takes away the ffmpeg executable that TestDevice put where the installer puts it. */
    private void removeFfmpeg() {
        // The file name must match what installNativeLibrary copies; delete() fails the assert if
        // the file is already gone, so two calls without a reinstall fail.
        assertTrue(new java.io.File(app.getApplicationInfo().nativeLibraryDir, "libnative2.so").delete());
    }
}
