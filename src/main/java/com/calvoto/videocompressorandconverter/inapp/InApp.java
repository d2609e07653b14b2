/*
 * Keeps one shared Google Play Billing connection for a single in-app product and copies whether
 * it is owned into AppPreferences. Setup, purchase updates, purchase queries and acknowledgements
 * all end in updatePurchaseState, which saves PURCHASED or UN_PURCHASED and posts a CodecEvent.
 * Callers get results only through EventBus: CodecFailedEvent after a successful setup,
 * CodecInstalledEvent after a disconnect or failed setup, and InAppPurchaseEvent for purchase
 * outcomes while purchaseInProgress is set. The atomic connecting, connected and
 * purchaseInProgress flags are shared by the billing callbacks, the lifecycle observer and
 * PurchaseProcedure, which drives a purchase through ensureConnected and launchBillingFlow.
 */
package com.calvoto.videocompressorandconverter.inapp;

import events.CodecEvent;
import events.CodecFailedEvent;
import events.CodecInstalledEvent;
import events.InAppPurchaseEvent;

import billing.AcknowledgeParams;
import app.billing.BillingClientListener;
import app.billing.BillingResultCallback;
import billing.ProductDetailsListener;
import app.billing.ProductTypeParams;
import billing.PurchaseUpdateListener;
import billing.PurchasesQueryListener;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import collect.FixedList;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.calvoto.ffmpeg.nativehelper.AdsUnitIdFetcher;
import com.calvoto.videocompressorandconverter.MyApp;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import logging.Logger;

import tasks.TaskRunner;

/**
 * Process-wide singleton, obtained through getInstance or initialize.
 */
public final class InApp {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile InApp instance;
    private final BillingClient billingClient;
    /**
     * True from startConnection until setup finishes or fails. Together with connected, it stops a
     * second startConnection while one is pending.
     */
    private final AtomicBoolean connecting = new AtomicBoolean(false);
    private final AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * Set only after launchBillingFlow returns OK. While it is true, results are posted as
     * InAppPurchaseEvent and resume-time queries are skipped. In this class it is cleared only
     * when a purchase update reports an error.
     */
    private final AtomicBoolean purchaseInProgress = new AtomicBoolean(false);
    /**
     * Delay before the next reconnect. It is doubled after each disconnect and reset to 1000 on a
     * successful setup or a forced reconnect.
     */
    private long retryDelayMs = 1000;
    /**
     * Reconnects are queued on the main looper so ensureConnected can cancel a pending one with
     * removeCallbacks.
     */
    private final static Handler mainHandler =
            new Handler(Looper.getMainLooper());

    /**
     * Receives acknowledgement results. ITEM_ALREADY_OWNED counts as success just like OK; any
     * other code stores UN_PURCHASED.
     */
    private final BillingResultCallback acknowledgeListener =
            new BillingResultCallback() {
                @Override
                public void onResult(BillingResult billingResult) {
                    boolean shouldUpdatePurchaseStatus = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED;
                    updatePurchaseState(shouldUpdatePurchaseStatus, "onAcknowledgePurchaseResponse: billingResult= " + billingResult.getResponseCode());

                    // Acknowledgements started by resume or setup queries only update storage; an
                    // outcome event goes out only during an active purchase flow.
                    if (purchaseInProgress.get()) {
                        EventBus.getDefault().post
                                (new InAppPurchaseEvent(shouldUpdatePurchaseStatus ? InAppPurchaseEvent.Status.SUCCESS : InAppPurchaseEvent.Status.FAILED));
                    }
                }
            };


    /**
     * A single shared instance, so removeCallbacks in ensureConnected can find the copy queued by
     * onServiceDisconnected.
     */
    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            startConnection();
        }
    };


    private final BillingClientListener billingSetupListener =
            new BillingClientListener() {
                @Override
                public void onServiceDisconnected() {
                    // Both flags are cleared so the guard in startConnection does not reject the
                    // scheduled retry.
                    connected.set(false);
                    connecting.set(false);
                    // PurchaseProcedure treats CodecInstalledEvent as a disconnect and ends the
                    // attempt with onError.
                    EventBus.getDefault().post(new CodecInstalledEvent());
                    // Uses the current delay before doubling it, so failures wait 1000, 2000, 4000
                    // ms and so on. After the 512000 ms wait, the next value is min(1024000,
                    // 900000) = 900000 and stays there.
                    mainHandler.postDelayed(reconnectRunnable, retryDelayMs);
                    // Retry with exponential backoff, capped at 15 minutes.
                    retryDelayMs = Math.min(retryDelayMs * 2, 15 * 60 * 1000L);
                }

                @Override
                public void onSetupFinished(BillingResult billingResult) {
                    Logger.d("InApp", "onBillingSetupFinished: " + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // A repeated OK callback while already connected is ignored, so no
                        // duplicate events or queries are sent.
                        if (connected.get()) return;
                        retryDelayMs = 1000;
                        connecting.set(false);
                        connected.set(true);

                        // PurchaseProcedure listens for CodecFailedEvent to launch the billing
                        // flow once the connection is ready.
                        EventBus.getDefault().post(new CodecFailedEvent());
                        // Refreshes the stored status after every successful connection.
                        queryPurchases("onBillingSetupFinished");
                    } else {
                        // A failed setup takes the same path as a disconnect: flags reset,
                        // CodecInstalledEvent, then a backoff retry.
                        onServiceDisconnected();
                    }


                }
            };


    /**
     * The outcome arrives in billingSetupListener, which clears connecting either way.
     */
    private void startConnection() {
        if (connecting.get() || connected.get()) return;
        connecting.set(true);

        billingClient.startConnection(billingSetupListener);
    }

    /**
     * The one product id that isSkuPurchased and launchBillingFlow match against.
     */
    private final static String sku = AdsUnitIdFetcher.inAppSKU();
    private InApp(Application application) {
        // Re-checks ownership each time the whole app returns to the foreground. This is skipped
        // while a purchase is in progress, and the query callback also drops its result in that
        // case.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {

                    Logger.d("InApp","onStateChanged: ON_RESUME");
                    if (connected.get() && !purchaseInProgress.get()) {
                        queryPurchases("LifecycleStateChanged");
                    }
                }
            }
        });

        // Receives the results of purchase flows started by launchBillingFlow.
        PurchaseUpdateListener listener =
                (billingResult, purchases) -> {
                    Logger.d("InApp","onPurchasesUpdated: responseCode=" + billingResult.getResponseCode());
                    boolean errorOccurred = false;
                    boolean purchaseState = false;
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // An OK result with no purchases gives no answer, so the status comes from
                        // a full query instead.
                        if (purchases == null || purchases.isEmpty()) {
                            Logger.d("InApp","onPurchasesUpdated: purchases.isEmptyOrNull");
                            queryPurchases("onPurchasesUpdated");
                            return;

                        } else {
                            // The first matching purchase that still needs acknowledgement is
                            // acknowledged and this listener returns; acknowledgeListener reports
                            // the outcome.
                            for (Purchase purchase : purchases) {
                                if (isSkuPurchased(purchase)) {
                                    if (!purchase.isAcknowledged()) {
                                        acknowledgePurchase(purchase);
                                        return;
                                    } else {
                                        purchaseState = true;
                                    }
                                }
                            }
                        }
                    } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                        // Any code other than OK or ITEM_ALREADY_OWNED, a user cancel for example,
                        // counts as an error and stores UN_PURCHASED.
                        errorOccurred = true;
                    } else {
                        // An item that is already owned counts as purchased.
                        purchaseState = true;
                    }

                    // An OK list with no acknowledged matching purchase also stores UN_PURCHASED.
                    updatePurchaseState(purchaseState, "onPurchasesUpdated, billingResult.getResponseCode()= " + billingResult.getResponseCode());

                    if (purchaseInProgress.get()) {
                        if (errorOccurred) {
                            // Clearing the flag on error lets resume-time queries run again.
                            purchaseInProgress.set(false);
                        }
                        EventBus.getDefault().post
                                (new InAppPurchaseEvent(purchaseState ? InAppPurchaseEvent.Status.SUCCESS : InAppPurchaseEvent.Status.FAILED));
                    }
                };

        // billingClient must be assigned before the startConnection call below, which uses it.
        billingClient =
                BillingClient.newBuilder(application)
                        .enablePendingPurchases()
                        .setListener(listener)
                        .build();


        // Connecting here means the first getInstance or initialize call begins billing setup.
        startConnection();

    }
    /**
     * Double-checked locking on InApp.class, using MyApp.getInstance as the Application.
     */
    public static InApp getInstance() {
        if (instance == null) {
            synchronized (InApp.class) {
                if (instance == null) {
                    instance = new InApp(MyApp.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Unregisters only when registered, so repeated calls do no harm.
     */
    public static void unregister(Object this_) {
        if (EventBus.getDefault().isRegistered(this_)) {
            EventBus.getDefault().unregister(this_);
        }
    }

    /**
     * The result goes to acknowledgeListener, which stores the status and reports the purchase
     * outcome.
     */
    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgeParams acknowledgePurchaseParams =
                AcknowledgeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
    }

    /**
     * from tags the caller in log text. The value "LifecycleStateChanged" also makes the callback
     * drop its result during a purchase. The method locks on InApp.class, the same monitor
     * getInstance uses.
     */
    private void queryPurchases(String from) {
        synchronized (InApp.class) {
            // Without a connection nothing is queried and the stored status stays as it is; a
            // running purchase is told it failed.
            if (!connected.get()) {
                if (purchaseInProgress.get()) {
                    EventBus.getDefault().post(new InAppPurchaseEvent(InAppPurchaseEvent.Status.FAILED));
                }
                return;
            }


            // Only one-time products ("inapp") are queried, the same type launchBillingFlow uses.
            ProductTypeParams.ProductTypeParamsBuilder builder = ProductTypeParams.newBuilder()
                    .setProductType("inapp");

            billingClient.queryPurchasesAsync(builder.build()

                    , new PurchasesQueryListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            Logger.d("InApp", "onQueryPurchasesResponse: listSize= " + list.size() +", billingResult.getResponseCode()= "+billingResult.getResponseCode());

                            if ("LifecycleStateChanged".equals(from)) {
                                if (purchaseInProgress.get()) {
                                    Logger.d("InApp", "onQueryPurchasesResponse: from LifecycleStateChanged and isBilling?! ignored");
                                    return;
                                }
                            }

                            boolean isPurchased = false;
                            // An empty list or an error code ends here without scanning.
                            if (list.isEmpty() || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {

                                // Only an OK answer with an empty list downgrades a stored
                                // PURCHASED, and never during a purchase flow. An error code
                                // leaves the stored value unchanged.
                                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && AppPreferences.getPurchaseStatus() == PurchaseState.PURCHASED && !purchaseInProgress.get()) {
                                    updatePurchaseState(false, from+".onQueryPurchasesResponse: listSize= " + list.size() +", billingResult.getResponseCode()= "+billingResult.getResponseCode());
                                }


                                if (purchaseInProgress.get()) {
                                    EventBus.getDefault().post(new InAppPurchaseEvent(InAppPurchaseEvent.Status.FAILED));
                                }
                                return;
                            }

                            // Only the first matching purchase decides. If it is unacknowledged,
                            // it is acknowledged and reported later; if acknowledged, it counts as
                            // owned. With no match, isPurchased stays false and UN_PURCHASED is
                            // stored.
                            for (Purchase purchase : list) {
                                if (isSkuPurchased(purchase)) {
                                    if (!purchase.isAcknowledged()) {
                                        acknowledgePurchase(purchase);
                                        return;
                                    } else {
                                        isPurchased = true;
                                    }
                                    break;
                                }
                            }

                            updatePurchaseState(isPurchased, from+".queryPurchases");

                            if(purchaseInProgress.get()) {
                                EventBus.getDefault().post(new InAppPurchaseEvent(isPurchased? InAppPurchaseEvent.Status.SUCCESS:InAppPurchaseEvent.Status.FAILED));
                            }
                        }
                    }

            );
        }
    }

    /**
     * Creating the singleton also starts the billing connection.
     */
    public static void initialize() {
        getInstance();
    }

    /**
     * Returns false for pending or any other non-PURCHASED state. Otherwise it returns true if any
     * product id on the purchase equals sku, compared null-safely with TextUtils.equals.
     */
    private boolean isSkuPurchased(Purchase purchase) {
        if (purchase == null
                || purchase.getPurchaseState() != Purchase
                .PurchaseState.PURCHASED
        ) {
            return false;
        }

        List<String> skuIds = purchase.getProducts();
        for (String skuId : skuIds) {
            Logger.d("InApp", "onQueryPurchasesResponse, product: " + skuId);
            if (TextUtils.equals(sku, skuId)) {
                return true;
            }
        }
        return false;
    }

    public static void register(Object this_) {
        if (!EventBus.getDefault().isRegistered(this_)) {
            EventBus.getDefault().register(this_);
        }
    }

    /**
     * The CodecEvent carries the value read back from AppPreferences after saving.
     */
    private void updatePurchaseState(boolean setIsPurchased, String from) {
        Logger.d("InApp", "onPurchasesUpdated: setIsPurchased= " + setIsPurchased+", from: "+from);
        AppPreferences.savePurchaseStatus(setIsPurchased ? PurchaseState.PURCHASED : PurchaseState.UN_PURCHASED);
        {
            {
                EventBus.getDefault().post(new CodecEvent(AppPreferences.getPurchaseStatus()));
            }
        }
    }

    /**
     * UNKNOWN counts as needing a purchase, as does UN_PURCHASED.
     */
    public boolean needsPurchase() {
        return getPurchaseState() != PurchaseState.PURCHASED;
    }


    /**
     * Asks for details of sku only, then opens the purchase screen on activity. A successful
     * launch sets purchaseInProgress and posts STARTED; a missing product or a non-OK launch posts
     * FAILED. The purchase itself is reported later through the purchase listener.
     */
    void launchBillingFlow(Activity activity) {
        FixedList<QueryProductDetailsParams.Product> productList = FixedList.of
                (
                        QueryProductDetailsParams.Product.newBuilder().
                                setProductId(sku).
                                setProductType("inapp").
                                build());

        QueryProductDetailsParams productDetailsParams =
                QueryProductDetailsParams
                        .newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(
                productDetailsParams,

                new ProductDetailsListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> list) {
                        ProductDetails productDetails = null;

                        // Picks the entry whose id equals sku. An empty list leaves productDetails
                        // null and ends in FAILED.
                        for (ProductDetails details : list) {

                            if(TextUtils.equals(sku,details.getProductId())) {
                                productDetails = details;break;
                            }
                        }

                        if(productDetails!=null){
                            FixedList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = FixedList.of
                                    (
                                            BillingFlowParams.ProductDetailsParams.newBuilder().
                                                    setProductDetails(productDetails).
                                                    build());
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .build();
                            BillingResult responseCode = billingClient.launchBillingFlow(activity, billingFlowParams);
                            Logger.d("InApp","launchBillingFlow: "+responseCode.getResponseCode());
                            if(responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK)
                                    {
                                purchaseInProgress.set(true);
                                EventBus.getDefault().post(new InAppPurchaseEvent(InAppPurchaseEvent.Status.STARTED));
                            }else{
                                EventBus.getDefault().post(new InAppPurchaseEvent(InAppPurchaseEvent.Status.FAILED));
                            }
                        }else{
                            EventBus.getDefault().post(new InAppPurchaseEvent(InAppPurchaseEvent.Status.FAILED));
                        }
                    }
                }
        );


    }

    /**
     * Reads the stored value on each call, so it reflects the last saved state even before billing
     * connects.
     */
    public PurchaseState getPurchaseState() {
        return AppPreferences.getPurchaseStatus();
    }

    /**
     * Returns true only when already connected. With force, a pending backoff reconnect is
     * cancelled and a new one is queued at once with the delay reset. The caller learns the
     * outcome later from CodecFailedEvent or CodecInstalledEvent.
     */
    boolean ensureConnected(boolean force) {
        if (!connected.get()) {
            if (force) {
                mainHandler.removeCallbacks(reconnectRunnable);
                retryDelayMs = 1000;
                mainHandler.post(reconnectRunnable);
            }
            return false;
        }
        return true;
    }


    /**
     * True between startConnection and the setup or disconnect callback.
     */
    public boolean isConnecting() {
        return connecting.get();
    }

    /**
     * The procedure reports back through callback; see PurchaseProcedure.run.
     */
    public void startPurchase(AppCompatActivity activity, PurchaseProcedure.ResultCallback callback) {
        TaskRunner.execute(new PurchaseProcedure(activity, callback));
    }


}
