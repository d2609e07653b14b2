/*
 * Holds the user until the notification permission is settled, then opens MainActivity. The
 * permission is settled when it is granted, when it was skipped, or when it was denied and the
 * system no longer offers a rationale. onCreate2, onResume, the next button and the permission
 * reply all end in goToMain, which starts MainActivity and finishes this screen.
 */
package com.calvoto.videocompressorandconverter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;
import com.calvoto.videocompressorandconverter.helper.ThrottledClickListener;

import utils.BuildFlags;

public class GrantNotificationPermissionActivity extends BasePermissionActivity {

    /**
     * Any one of three cases counts: granted, skipped in preferences, or marked denied while
     * shouldShowRationale returns false.
     */
    private static boolean hasNotificationPermission(Activity activity) {
        return PermissionsRequestActivity.hasNotificationPermission(activity) ||
                (AppPreferences.hasSkippedNotificationPermission() ||
                        (PermissionsRequestActivity.isDenied(activity, "android.permission.POST_NOTIFICATIONS") &&
                                !PermissionsRequestActivity.shouldShowRationale(activity, "android.permission.POST_NOTIFICATIONS")));
    }

    private void goToMain() {
        if (!isFinishing() && !isDestroyed()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 101 matches the next button's request. A refusal is recorded so
        // hasNotificationPermission can treat later checks as settled, and the app continues
        // either way.
        if (requestCode == 101) {
            if (!PermissionsRequestActivity.hasNotificationPermission(this)) {
                PermissionsRequestActivity.markDenied(this, "android.permission.POST_NOTIFICATIONS");
            }
            goToMain();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking again on resume catches a permission granted in system settings while this
        // screen was in the background.
        if (!isFinishing() && hasNotificationPermission(this)) {
            goToMain();
        }
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        if (hasNotificationPermission(this)) {
            goToMain();
            return;
        }
        if (BuildFlags.edgeToEdge) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        setContentView(R.layout.activity_grant_notification_permission);
        if (BuildFlags.noButtonElevation) {
            findViewById(R.id.next_button).setStateListAnimator(null);
        }
        findViewById(R.id.next_button).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (hasNotificationPermission(GrantNotificationPermissionActivity.this)) {
                    goToMain();
                } else {
                    ActivityCompat.requestPermissions(GrantNotificationPermissionActivity.this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 101);
                }
            }
        });
        findViewById(R.id.skip_button).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The skip is stored, so later launches pass hasNotificationPermission without
                // showing this screen.
                AppPreferences.setSkippedNotificationPermission();
                goToMain();
            }
        });
    }
}
