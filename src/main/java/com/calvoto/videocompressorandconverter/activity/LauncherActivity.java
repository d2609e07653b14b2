/*
 * Starts the app. When the stored FFmpeg version code differs from CodecVersion.FFMPEG_CODE,
 * FFmpeg is initialised on a worker thread; the app then moves on to
 * GrantNotificationPermissionActivity. The worker reports through loadHandler: message 0 continues
 * and message 1 hides the spinner and offers a retry. While the purchase state is UNKNOWN, the
 * activity registers with InApp and waits up to five seconds, or less if a codec event reaches the
 * @Subscribe methods. navigateToGrant unregisters, cancels the timeout and finishes, and its
 * isFinishing guard makes later calls do nothing.
 */
package com.calvoto.videocompressorandconverter.activity;

import events.CodecEvent;
import events.CodecFailedEvent;
import events.CodecInstalledEvent;

import codec.CodecVersion;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;
import com.calvoto.videocompressorandconverter.inapp.InApp;
import com.calvoto.videocompressorandconverter.inapp.PurchaseState;

import utils.BuildFlags;

import media.ffmpeg.FFmpegManager;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import logging.Logger;

public class LauncherActivity extends BasePermissionActivity {

    private Thread loadingThread;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fallback that proceeds anyway 5000 ms after releaseInterstitial registers, if no event
     * arrived first.
     */
    private final Runnable proceedRunnable = new Runnable() {
        @Override
        public void run() {
            navigateToGrant();
        }
    };

    /**
     * Bound to the main looper so the worker's outcome can touch views and dialogs.
     */
    private final Handler loadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    releaseInterstitial();
                    break;
                case 1:
                    findViewById(R.id.pb_loading).setVisibility(View.INVISIBLE);
                    showRetryDialog();
                    break;
            }
        }
    };

    private void showRetryDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(R.string.failed_loading_codecs_msg)
                .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        installCodecs();
                    }
                })
                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false);

        if (!isFinishing() && !isDestroyed())
            alertDialogBuilder.create().show();
    }

    /**
     * Reached after a successful install or directly from onCreate2 when the codecs are already
     * current.
     */
    private void releaseInterstitial() {
        if (InApp.getInstance().getPurchaseState() != PurchaseState.UNKNOWN) {
            navigateToGrant();
        } else {
            InApp.register(this);
            handler.postDelayed(proceedRunnable, 5000L);
        }
    }

    private void navigateToGrant() {
        if (!isFinishing() && !isDestroyed()) {
            InApp.unregister(this);
            handler.removeCallbacks(proceedRunnable);
            startActivity(new Intent(this, GrantNotificationPermissionActivity.class));
            finish();
        }
    }

    /**
     * Each retry starts a new worker. isFinishing is checked before and after the blocking
     * FFmpegManager.init, so a closing launcher neither starts the work nor reports it. The
     * version code is stored only on success, so a failed install is attempted again on the next
     * launch.
     */
    private void installCodecs() {
        findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
        loadingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                boolean result = FFmpegManager.init(LauncherActivity.this, true);
                if (isFinishing()) return;
                if (result) {
                    AppPreferences.setFfmpegVersionCode(CodecVersion.FFMPEG_CODE);
                    loadHandler.sendEmptyMessage(0);
                } else {
                    loadHandler.sendEmptyMessage(1);
                }
            }
        });

        loadingThread.start();
    }

    @Override
    protected void onDestroy() {
        // Interrupting only signals the worker thread; the isFinishing checks inside run keep it
        // from posting to the handler.
        if (loadingThread != null && loadingThread.isAlive()) {
            loadingThread.interrupt();
            loadingThread = null;
        }
        InApp.unregister(this);
        handler.removeCallbacks(proceedRunnable);
        super.onDestroy();
    }

    /**
     * Any of the three codec events ends the wait early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CodecEvent event) {
        if (!isFinishing() && !isDestroyed()) {
            handler.removeCallbacks(proceedRunnable);
            navigateToGrant();
        }
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        if (BuildFlags.edgeToEdge) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        setContentView(R.layout.activity_launcher);
        AppPreferences.init();

        int appInstallCode = CodecVersion.FFMPEG_CODE;
        int previousAppInstallCode = AppPreferences.getFfmpegVersionCode();

        // Any difference between the two codes triggers installation; equal codes skip straight to
        // the purchase-state wait.
        boolean shouldInstallCodecs = appInstallCode != previousAppInstallCode;

        Logger.log("LauncherActivity", "ffmpegCode: " + appInstallCode + ", oldFfmpegCode: " + previousAppInstallCode);

        if (shouldInstallCodecs) {
            Logger.log("LauncherActivity", "Install codecs in device");
            installCodecs();
        } else
            releaseInterstitial();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CodecFailedEvent event) {
        if (!isFinishing() && !isDestroyed()) {
            handler.removeCallbacks(proceedRunnable);
            navigateToGrant();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CodecInstalledEvent event) {
        if (!isFinishing() && !isDestroyed()) {
            handler.removeCallbacks(proceedRunnable);
            navigateToGrant();
        }
    }
}
