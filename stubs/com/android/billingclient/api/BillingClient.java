// Stand-in for Google Play Billing (com.android.billingclient.api.BillingClient). There is no store
// here, so it answers as for a user who bought nothing: it connects, finds no purchase and no
// product. Every answer comes later on the main looper, never inside the call.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.billing.BillingClientListener;
import app.billing.BillingResultCallback;
import app.billing.ProductTypeParams;
import billing.AcknowledgeParams;
import billing.ProductDetailsListener;
import billing.PurchaseUpdateListener;
import billing.PurchasesQueryListener;

public final class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchaseUpdateListener purchaseUpdateListener;
    private boolean ready;

    private BillingClient(PurchaseUpdateListener purchaseUpdateListener) {
        this.purchaseUpdateListener = purchaseUpdateListener;
    }

    /**
     * The context is ignored here, unlike the library, which binds to the Play service through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, "billing stand-in");
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup always succeeds here with OK on a later main-looper turn, whether or not a Play
     * service exists.
     */
    public void startConnection(BillingClientListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void queryPurchasesAsync(ProductTypeParams params, PurchasesQueryListener listener) {
        // Always an empty list here, where the library returns the purchases Play holds for the
        // user.
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsListener listener) {
        mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), new ArrayList<>()));
    }

    public void acknowledgePurchase(AcknowledgeParams params, BillingResultCallback callback) {
        // Always ITEM_NOT_OWNED here, without asking Play.
        mainHandler.post(() -> callback.onResult(result(BillingResponseCode.ITEM_NOT_OWNED)));
    }

    /** No product is on sale here, so no purchase flow can start. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return result(BillingResponseCode.ITEM_UNAVAILABLE);
    }

    public static final class Builder {
        private PurchaseUpdateListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchaseUpdateListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
