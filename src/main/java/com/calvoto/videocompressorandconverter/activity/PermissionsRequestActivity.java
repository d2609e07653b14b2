/*
 * Shows a transparent screen that makes sure every permission in the "permissions" extra is
 * granted, returning RESULT_OK only when all are held and RESULT_CANCELED otherwise. Callers start
 * it through launch or requestStorageAccess with two messages: index 0 is the text of the dialog
 * that asks again, and index 1 the text of the dialog that sends the user to app settings. A
 * per-permission "denied_" flag in the package-named SharedPreferences remembers earlier refusals.
 * Together with Android's rationale check, that flag chooses between a direct system request, the
 * ask-again dialog and the settings dialog. Results come back through onRequestPermissionsResult
 * (code 1), onActivityResult (codes 2 and 3) and onResume, and each of these rechecks the full
 * list. Static helpers expose the same checks to other screens.
 */
package com.calvoto.videocompressorandconverter.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calvoto.videocompressorandconverter.MyApp;
import com.calvoto.videocompressorandconverter.R;

import utils.BuildFlags;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class PermissionsRequestActivity extends BasePermissionActivity {

    /**
     * On API 33 and later each media type has its own read permission; below that, all three
     * fields hold READ_EXTERNAL_STORAGE. They are declared above storagePermissions, so they are
     * already set when its initializer runs.
     */
    private static final String audioPermission = BuildFlags.atLeastApi33 ? Manifest.permission.READ_MEDIA_AUDIO :  Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String videoPermission = BuildFlags.atLeastApi33 ? Manifest.permission.READ_MEDIA_VIDEO :  Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String imagePermission = BuildFlags.atLeastApi33 ? Manifest.permission.READ_MEDIA_IMAGES :  Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Filled in onCreate2 from the "messages" extra and kept only when it has at least two
     * entries: index 0 is the ask-again text and index 1 the settings text.
     */
    private String[] permissionMessages;

    /**
     * Returns true without any check when legacy storage is not needed. Otherwise this is a plain
     * WRITE_EXTERNAL_STORAGE check through hasPermissions, which also accepts all-files access.
     */
    public static boolean hasWriteStoragePermission(final Context context) {
        if (!BuildFlags.needsLegacyStorage) {
            return true;
        }
        return hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A null activity makes this a no-op. Otherwise the caller's onActivityResult later receives
     * requestCode together with whatever result this activity set.
     */
    public static void launch(Activity activity, final String[] permissions, final String[] messages, final int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, PermissionsRequestActivity.class)
                    .putExtra("permissions", permissions)
                    .putExtra("messages", messages), requestCode);
        }
    }

    /**
     * Returns true as soon as one permission has a rationale to show, which Android reports for a
     * permission that was refused but not permanently blocked. An empty list gives false.
     */
    public static boolean shouldShowRationale(final Activity activity, final String... permissions) {
        for (final String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }

        return false;
    }

    public static void requestStorageAccess(final Activity activity, final String customMessage, final int requestCode) {
        // Both messages are formatted with customMessage, and the second uses the API 33 settings
        // wording when that build flag is set.
        final String[] messages = {
                activity.getString(R.string.permission_storage_msg, customMessage),
                activity.getString(BuildFlags.atLeastApi33 ? R.string.permission_storage_settings_msg_v33 : R.string.permission_storage_settings_msg, customMessage)
        };

        launch(activity, storagePermissions.toArray(new String[0]), messages, requestCode);
    }

    /**
     * The set keeps insertion order and collapses duplicates. On API 33 and later it holds the
     * three media permissions. Below that, the three fields are all READ_EXTERNAL_STORAGE, so they
     * become one entry, plus WRITE_EXTERNAL_STORAGE when legacy storage is needed, for two at
     * most.
     */
    private static final HashSet<String> storagePermissions = new LinkedHashSet<String>(){{
        add(videoPermission);
        add(imagePermission);
        add(audioPermission);
        if (BuildFlags.needsLegacyStorage) {
            add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }};


    private void showRationaleDialog(final String message, int positiveButton, final Runnable onConfirm) {
            // No dialog is created once the activity is finishing, because a dialog cannot be
            // shown on a window that is going away.
            if (isFinishing()) {
            return;
        }

        // The negative button, the back key and a cancel all end the activity without changing the
        // result. The caller therefore gets the last result set, which onCreate2 made
        // RESULT_CANCELED.
        final Dialog dialog = new AlertDialog.Builder(this)
                .setTitle(null)
                .setMessage(message)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            if (onConfirm != null) {
                            onConfirm.run();
                        }
                    }
                })
                .setNegativeButton(R.string.request_permission_not_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            PermissionsRequestActivity.this.finish();
                    }
                })
                .create();
        // This disables outside touches and the default back handling. The key listener below then
        // maps the back key to cancel(), which still fires the cancel listener and finishes the
        // activity.
        dialog.setCancelable(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                    PermissionsRequestActivity.this.finish();

            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface d) {
                    // The dialog's buttons exist only once it is shown, which is why their
                    // all-caps styling is turned off in the show listener.
                    final Button positiveButton = ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setAllCaps(false);

                final Button negativeButton = ((AlertDialog) d).getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setAllCaps(false);

            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();

                    return true;
                }

                return false;
            }
        });
        dialog.show();
    }

    private void requestPermissions(final String[] permissions) {
        try {
            // Request code 1 is the one onRequestPermissionsResult handles. If no activity can
            // handle the request, the screen ends with RESULT_CANCELED.
            ActivityCompat.requestPermissions(this, permissions, 1);
        } catch (final ActivityNotFoundException e) {
            // Fail
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Opens the system all-files access screen for this package with the caller's request code,
     * and returns false instead of throwing when no activity handles that screen.
     */
    public static boolean requestAllFilesAccess(final Activity activity, final int requestCode) {
        final Uri packageUri = Uri.parse("package:com.calvoto.videocompressorandconverter");
        final Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri);

        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (final ActivityNotFoundException e) {
            return false;
        }
    }


    /**
     * Called once everything is granted, so stale refusals do not steer a later launch into a
     * dialog.
     */
    private void clearDeniedFlags(final String[] permissions) {
        for (final String p : permissions) {
            clearDeniedFlag(p);
        }
    }


    public static boolean hasNotificationPermission(final Context context) {
        // Before API 33, notifications need no runtime grant, so this returns true.
        return BuildFlags.atLeastApi33
                ? ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
                : true;
    }

    public static boolean canWriteSettings(final Context context) {
        // Before API 23 there is no per-app write-settings grant, so this returns true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    private void openAppSettings() {
        // Request code 2 makes onActivityResult recheck the permissions when the user comes back.
        // If the app details screen is missing, the general settings screen is opened with the
        // same code.
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        try {
            startActivityForResult(intent, 2);
        } catch (final ActivityNotFoundException e) {
            // Fallback - just show settings
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 2);
        }
    }


    public static boolean hasAllStoragePermissions(final Context context) {
        // Checks the same set that requestStorageAccess asks for, so a true result means that
        // launch would finish at once with RESULT_OK.
        return hasPermissions(context, storagePermissions.toArray(new String[0]));
    }

    private void showSettingsDialog(final String message) {
        showRationaleDialog(message, R.string.request_permission_settings, new Runnable() {
            @Override
            public void run() {
                    openAppSettings();
            }
        });
    }


    /**
     * Reads only the stored denied flags, not the live grant state.
     */
    private boolean anyPermissionDenied(final String[] permissions) {
        for (final String p : permissions) {
            if (isDenied(this, p)) {
                return true;
            }
        }

        return false;
    }

    public static boolean hasPermissions(final Context context, final String... permissions) {
        // Before API 23, permissions are granted at install time, so every list passes; an empty
        // list also passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (final String permission : permissions) {
            // Any RuntimeException from these checks counts as not granted and ends the whole
            // check with false.
            try {
                // All-files access covers the storage permissions
                if ((
                        Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) ||
                                audioPermission.equals(permission) ||
                                imagePermission.equals(permission) ||
                                videoPermission.equals(permission)) && hasAllFilesAccess()) {
                    continue;
                }

                // MANAGE_EXTERNAL_STORAGE is never passed to checkSelfPermission. It is false
                // where unsupported, false when the settings screen resolves but access is off,
                // and granted otherwise, so the remaining permissions are checked next.
                if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                    if (!BuildFlags.supportsAllFilesAccess) {
                        return false;
                    }

                    final Intent manageIntent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:com.calvoto.videocompressorandconverter"));
                    if (isIntentResolvable(manageIntent)) {
                        if(!hasAllFilesAccess())
                        {
                            return false;
                        }

                    }
                    continue;
                }

                // Every other permission must be granted, and the first missing one ends the loop
                // with false. For example, video granted but write storage refused gives false,
                // unless all-files access covered both.
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            } catch (final RuntimeException e) {
                return false;
            }
        }
        return true;
    }

    private void clearDeniedFlag(final String permission) {
        // commit writes the removal synchronously rather than in the background.
        getSharedPreferences(getPackageName(), MODE_PRIVATE)
                .edit().remove("denied_" + permission)
                .commit();
    }

    public static void markDenied(final Context context, final String permission) {
        // The key is "denied_" plus the full permission name, in the SharedPreferences file named
        // after the package; isDenied and clearDeniedFlag use the same key.
        context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE)
                .edit().putBoolean("denied_" + permission, true)
                .commit();
    }

    private static boolean isIntentResolvable(final Intent intent) {
        // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category, the
        // way startActivity resolves implicit intents.
        return MyApp.getInstance().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;


    }
    private void showAllowDialog(final String message) {
        showRationaleDialog(message, R.string.request_permission_allow, new Runnable() {
            @Override
            public void run() {
                    // The list is read from the intent again at click time, and the activity just
                    // finishes when it is missing.
                    final String[] permissions = getIntent().getStringArrayExtra("permissions");
                if (permissions == null) {
                    finish();
                    return;
                }

                requestPermissions(permissions);
            }
        });
    }

    public static boolean isDenied(Context context, final String permission) {
        return context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE)
                .getBoolean("denied_" + permission, false);
    }

    private static boolean hasAllFilesAccess() {
        // The build flag is checked first, so isExternalStorageManager is called only when that
        // flag is set.
        return BuildFlags.supportsAllFilesAccess && Environment.isExternalStorageManager();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the one openAppSettings uses. Both 2 and 3 lead to a fresh check of the whole
        // list, and other codes are ignored.
        if (requestCode == 2 || requestCode == 3) {
            final String[] permissions = getIntent().getStringArrayExtra("permissions");
            final boolean allGranted = hasPermissions(this, permissions);
            if (allGranted) {
                clearDeniedFlags(permissions);
                setResult(RESULT_OK);
            } else {
                // Something is still missing
                final boolean shouldShowRationale = shouldShowRationale(this, permissions);
                final boolean anyDenied = anyPermissionDenied(permissions);
                if (anyDenied && shouldShowRationale) {
                    showAllowDialog(permissionMessages[0]);
                    return;
                } else if (anyDenied) {
                    showSettingsDialog(permissionMessages[1]);
                    return;
                }
            }

            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == 1) {
            final String[] requestedPermissions = getIntent().getStringArrayExtra("permissions");
            final boolean allGranted = hasPermissions(this, requestedPermissions);
            if (allGranted) {
                clearDeniedFlags(requestedPermissions);
                setResult(RESULT_OK);
            } else {
                // Something is still missing
                final boolean noneDeniedBefore = !anyPermissionDenied(requestedPermissions);
                // Each permission's flag is synced with its live state: held permissions are
                // cleared and missing ones are marked denied.
                for (final String p : requestedPermissions) {
                    if (hasPermissions(this, p)) {
                        clearDeniedFlag(p);
                    } else {
                        markDenied(this, p);
                    }
                }

                final boolean shouldShowRationale = shouldShowRationale(this, requestedPermissions);
                final boolean areAnyDenied = anyPermissionDenied(permissions);

                // Example: after a first refusal with a rationale available, noneDeniedBefore is
                // true, so the ask-again dialog opens. A refusal that blocks future prompts has no
                // rationale, and since the loop has just marked it, the settings dialog opens. A
                // second plain refusal, with a stored flag and a rationale, matches neither branch
                // and ends with RESULT_CANCELED.
                if (noneDeniedBefore && shouldShowRationale) {
                    showAllowDialog(permissionMessages[0]);
                    return;
                } else if (areAnyDenied && !shouldShowRationale) {

                    showSettingsDialog(permissionMessages[1]);
                    return;
                }

                setResult(RESULT_CANCELED);
            }

            finish();
        } else {
            // Other request codes go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Once finish has been requested, for example from a dialog button, the recheck below is
        // skipped.
        if (isFinishing()) {
            return;
        }

        final Intent intent = getIntent();

        final String[] permissions = intent.getStringArrayExtra("permissions");
        if (permissions == null) {
            finish();
            return;
        }

        // The check runs again on every resume, so a grant made in system settings closes the
        // screen with RESULT_OK as soon as the user returns.
        final boolean allGranted = hasPermissions(this, permissions);
        if (allGranted) {
            clearDeniedFlags(permissions);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate2(final Bundle savedInstanceState) {

        // The transparent window background and status bar keep the calling screen visible behind
        // the dialogs.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // RESULT_CANCELED is the default, and only an all-granted check replaces it with
        // RESULT_OK.
        setResult(RESULT_CANCELED);

        final Intent intent = getIntent();

        final String[] permissions = intent.getStringArrayExtra("permissions");

        if (permissions == null) {
            finish();
            return;
        }

        final boolean allGranted = hasPermissions(this, permissions);
        if (allGranted) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        permissionMessages = intent.getStringArrayExtra("messages");
        // Both message indexes are read later, so fewer than two entries ends the activity with
        // RESULT_CANCELED before any request is made.
        if (permissionMessages == null || permissionMessages.length < 2) {
            finish();
            return;
        }

        final boolean shouldShowRationale = shouldShowRationale(this, permissions);
        // A stored refusal skips the system prompt: with a rationale the ask-again dialog is
        // shown, and without one the settings dialog. With no stored refusal, the system request
        // is made directly.
        if (anyPermissionDenied(permissions)) {
            if (shouldShowRationale) {
                showAllowDialog(permissionMessages[0]);
            } else {
                showSettingsDialog(permissionMessages[1]);
            }
        } else {
            requestPermissions(permissions);
        }
    }
}
