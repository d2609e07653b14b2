/*
 * Runs one purchase attempt for an activity and reports it to a ResultCallback. run returns at
 * once when the activity is gone or the product is already owned. Otherwise it registers on
 * EventBus, asks InApp to connect, and launches the billing flow either directly or when
 * CodecFailedEvent signals the connection is ready. The CodecInstalledEvent handler and the
 * SUCCESS or FAILED cases of the InAppPurchaseEvent handler set finished and unregister. All
 * handlers check finished under lock, so after registration the callback fires at most once.
 */
package com.calvoto.videocompressorandconverter.inapp;

import events.CodecFailedEvent;
import events.CodecInstalledEvent;
import events.InAppPurchaseEvent;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;

import logging.Logger;

import org.greenrobot.eventbus.ThreadMode;

public class PurchaseProcedure implements Runnable {

    /**
     * Weak, so a pending procedure does not keep a closed activity alive.
     */
    private final WeakReference activityRef;
    private final ResultCallback callback;
    private final InApp inApp;

    PurchaseProcedure(AppCompatActivity activityRef, ResultCallback callback) {
        this.activityRef = new WeakReference(activityRef);
        this.callback = callback;
        this.inApp = InApp.getInstance();
    }

    private void unregister() {
        InApp.unregister(this);
    }

    /**
     * finished marks that a result was delivered; lock serialises the main-thread handlers with
     * the direct call from run.
     */
    private final AtomicBoolean finished = new AtomicBoolean(false);
    private final Object lock = new Object();

    /**
     * InApp posts this after a successful connection. The handler launches the flow if the
     * activity is still usable; otherwise it stops listening without calling the callback. It can
     * fire again on later reconnects until finished is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CodecFailedEvent event) {



        synchronized (lock) {
            if(finished.get())return;
            Activity thisActivity = (Activity) activityRef.get();
            if (thisActivity != null && !thisActivity.isFinishing() && !thisActivity.isDestroyed()) {
                inApp.launchBillingFlow(thisActivity);
            } else {

                unregister();
            }
        }
    }

    @Override
    public void run() {
        AppCompatActivity thisActivity = (AppCompatActivity) activityRef.get();
        if (thisActivity == null || thisActivity.isFinishing() || thisActivity.isDestroyed()) {
            if (callback != null) {
                callback.onError(new IllegalArgumentException("activity is null or destroyed"));
            }
        } else {

            // If the product is already owned, success is reported without touching billing.
            if (!inApp.needsPurchase()) {
                if (callback != null) {
                    callback.onResult(true);
                }
            } else {
                // Registered before ensureConnected so a connection event posted in between is not
                // missed.
                InApp.register(this);

                if (!inApp.ensureConnected(true)) {
                    if (!inApp.isConnecting()) {
                        // With no connection under way, failure goes through the
                        // InAppPurchaseEvent handler, which calls onResult(false).
                        onEvent(new InAppPurchaseEvent(InAppPurchaseEvent.Status.FAILED));
                    }
                } else {
                    inApp.launchBillingFlow(thisActivity);
                }
            }
        }
    }


    /**
     * InApp posts CodecInstalledEvent on a disconnect or a failed setup; this handler ends the
     * attempt with onError.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CodecInstalledEvent event) {
        synchronized (lock) {
            Logger.d("InAppPurchaseProcedureR", "onEvent: InAppServiceDisConnected");
            if(finished.get())return;
            Logger.d("InAppPurchaseProcedureR", "onEvent: InAppServiceDisConnected: 2");
            finished.set(true);
            unregister();
            if (callback != null) {
                callback.onError(new Exception("InAppBilling is disconnected"));
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InAppPurchaseEvent event) {
        synchronized (lock) {
            Logger.d("InAppPurchaseProcedureR", "onEvent: InAppPurchaseEvent: " + event.getStatus().name());
            if (finished.get()) return;

            Logger.d("InAppPurchaseProcedureR", "onEvent: InAppPurchaseEvent: " + event.getStatus().name() + " :2");


            // STARTED falls to default, so the procedure keeps waiting for the final status.
            switch (event.getStatus()) {
                case SUCCESS: {

                    finished.set(true);
                    unregister();
                    if (callback != null) {
                        callback.onResult(true);
                    }

                }
                break;
                case FAILED:
                {finished.set(true);
                unregister();

                if (callback != null) {
                    callback.onResult(false);
                }

                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * onResult(true) means the product is owned; false means the flow failed or was cancelled.
     * onError covers a gone activity or a billing disconnect.
     */
    public interface ResultCallback {
        void onResult(boolean isAuthorized);

        void onError(Throwable err);
    }
}
