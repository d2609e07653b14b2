/*
 * Keeps a process-wide cache of loaded interstitial ads ordered by tier, fills it through
 * AdUtils.loadInterstitial and hands ads out through takeAd. A request picks an ad unit by tier (0
 * high, 1 medium, 2 low). EcpmAdLoadCallback sends the result back through getInstance() to
 * adListener, which either caches the ad or retries at the next tier. The cache list is guarded by
 * the InterstitialAdManager.class lock, pendingLoads counts requests in flight, and isRecent
 * measures ad ages against the wall clock. The constructor sets the singleton and registers two
 * receivers: one marks the ads SDK as initialized, and the other, present only while the process
 * is started, logs network connections.
 */
package com.calvoto.videocompressorandconverter.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.calvoto.ffmpeg.nativehelper.AdsUnitIdFetcher;
import com.calvoto.videocompressorandconverter.MyApp;
import com.calvoto.videocompressorandconverter.inapp.InApp;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import logging.Logger;

public class InterstitialAdManager {
    private static InterstitialAdManager instance;
    private final MyApp app;
    /**
     * Maximum number of cached ads.
     */
    private static final int MAX_CACHE_SIZE = 4;
    /**
     * Maximum timeout for cache ads.
     */
    private static final long TIMEOUT_MINS_MAX = 45;
    /**
     * Use timeout for fetching next available ad from the cache.
     */
    private static final long TIMEOUT_MINS_REQUEST = 45;

    private static final String TAG = "InterstitialAdManager";

    /**
     * Sorted by ascending ecpm, a field that holds the request tier, so index 0 is the ad from
     * tier 0, the high unit. The listener, loadAd, putAd and the pruning in takeAd change it while
     * holding the class lock.
     */
    private final List<CachedAd> cachedAds = new ArrayList<>(); //sorted by eCPM
    /**
     * Set each time a request is sent; it is read only to log the time from the last request to a
     * load.
     */
    private long lastLoadTime = 0;
    /**
     * Counts requests sent but not yet answered. loadAd increments it, either listener callback
     * decrements it, and it is reset to zero whenever it goes negative.
     */
    private final AtomicInteger pendingLoads = new AtomicInteger(0);
    private final AdLoadListener adListener = new AdLoadListener() {
        @Override
        public void onAdLoaded(CachedAd loadedAd) {
            Logger.log(TAG, "TimeElapsed: " + (now() - lastLoadTime) + ", ecpm=" + loadedAd.ecpm);
            synchronized (InterstitialAdManager.class) {
                // With the cache full, one expired ad is dropped before inserting. `isRecent` is
                // true while an ad is still fresh, so `!isRecent` marks an expired one.
                if (cachedAds.size() >= MAX_CACHE_SIZE) {
                    Logger.log(TAG, "3");
                    //Remove one timed-out ad, searching from the end of the list.
                    for (int i = cachedAds.size() - 1; i >= 0; i--) {
                        CachedAd cachedAd = cachedAds.get(i);
                        if (!isRecent(cachedAd.loadedAt, TIMEOUT_MINS_MAX)) {
                            cachedAds.remove(i);
                            Logger.log(TAG, "4");
                            break;
                        }
                    }
                }
                // The ad is inserted even when the loop found nothing expired, so the list can
                // grow past MAX_CACHE_SIZE. For example, four fresh ads plus one new load gives
                // five.
                insertAd(loadedAd);
                Logger.log(TAG, "5");
                pendingLoads.decrementAndGet();
                if (pendingLoads.get() < 0) {
                    pendingLoads.set(0);
                }
                Logger.log(TAG, "7: listSize: " + cachedAds.size());

            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError, int ecpmTier) {
            Logger.log(TAG, "onAdFailedToLoad:  ecpm=" + ecpmTier);
            pendingLoads.decrementAndGet();
            if (pendingLoads.get() < 0) {
                pendingLoads.set(0);
            }
            // A failure falls back one tier: tier 0 requests tier 1, tier 1 requests tier 2, and
            // tier 2 ends the chain. Passing forceLoad as true skips needsAdLoad, so the retry is
            // sent even when the cache is not empty.
            if (ecpmTier != 2) {
                loadAd(ecpmTier == 0 ? 1 : (ecpmTier == 1 ? 2 : 0), true);
            }
        }
    };


    /**
     * True only when no request is in flight and the cache is empty. Example: with one ad 50
     * minutes old at index 0, the freshness check fails, but the list is not empty, so the result
     * is still false. Stale ads are pruned in loadAd and takeAd, not here.
     */
    private boolean needsAdLoad() {
        if (pendingLoads.get() > 0) {
            return false;
        } else if (!cachedAds.isEmpty() && isRecent(cachedAds.get(0).loadedAt, TIMEOUT_MINS_MAX)) {
            return false;
        }
        return cachedAds.isEmpty();
    }

    private void insertAd(CachedAd cachedAd) {
        if (cachedAd == null) {
            return;
        }
        // Adding at index 0 before Collections.sort, which is stable, keeps the new ad ahead of
        // older ads of the same tier, so takeAd hands out the newest of them first.
        cachedAds.add(0, cachedAd);
        if (cachedAds.size() > 1) {
            Collections.sort(cachedAds, new EcpmComparator());
        }
    }

    /**
     * Holds one loaded ad. The ecpm field stores the tier it was requested from (0, 1 or 2), and
     * loadedAt is the time that expiry is measured from.
     */
    public static class CachedAd {
        private final long requestedAt;
        private final long loadedAt;
        public final InterstitialAd ad;

        private final int ecpm;

        public CachedAd(long requestedAt, long loadedAt, int ecpm, InterstitialAd ad) {
            this.requestedAt = requestedAt;
            this.loadedAt = loadedAt;
            this.ad = ad;
            this.ecpm = ecpm;
        }
    }


    /**
     * Tracks the MobileAds SDK initialization time.
     * If the SDK is not initialized, this value remains at -1.
     */
    private long initializedTime = -1;

    /**
     * Non-null exactly while the receiver is registered; the process lifecycle callbacks create it
     * and clear it.
     */
    private ConnectivityReceiver connectivityReceiver;

    public class AdsInitReceiver extends BroadcastReceiver {
        public AdsInitReceiver(Context context) {
            // The receiver listens for app-defined action strings with RECEIVER_NOT_EXPORTED, so
            // broadcasts from other apps do not reach it.
            IntentFilter intentFilter = new IntentFilter("AdUtils.ActionMobileAdsInitializeComplete");
            intentFilter.addAction("AdUtils.ActionMobileAdsPreInitialize");
            ContextCompat.registerReceiver(context, this, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent != null ? intent.getAction() : null;
            // initializedTime is set once, on the first completion broadcast. The pre-initialize
            // action only logs, and once initialized, neither action does anything.
            if (!isInitialized() && "AdUtils.ActionMobileAdsInitializeComplete".equals(action)) {
                initializedTime = now();
                Logger.log(TAG, "MobileAdsInitialized: fetchAds...");
            } else if (!isInitialized() && "AdUtils.ActionMobileAdsPreInitialize".equals(action)) {
                Logger.log(TAG, "preMobileAdsInitialized: fetchAds...");
            }
        }
    }

    public class ConnectivityReceiver extends BroadcastReceiver {

        public ConnectivityReceiver(Context context) {
            // Registration happens in the constructor, so each new instance is a separate
            // registration. registerConnectivityReceiver creates at most one while the field is
            // set.
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Broadcasts that arrive before the SDK is initialized, or that carry no extras, are
            // dropped; a connected network is only logged.
            if (!isInitialized() || intent == null || intent.getExtras() == null) {
                return;
            }
            final NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);

            if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                Logger.log(TAG, "NetworkState: Network " + ni.getTypeName() + " connected");
            }
        }

    }


    /**
     * Declared static, so it reaches the manager through getInstance() rather than through an
     * outer reference. requestedAt is taken when the callback is built, which is in the argument
     * list of the load call in loadAd.
     */
    private static class EcpmAdLoadCallback extends InterstitialAdLoadCallback {
        private final long requestedAt;
        private final int ecpmTier;

        public EcpmAdLoadCallback(int ecpmTier) {
            this.requestedAt = InterstitialAdManager.now();
            this.ecpmTier = ecpmTier;
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            InterstitialAdManager.getInstance().adListener.onAdFailedToLoad(adError, this.ecpmTier);
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd ad) {
            // loadedAt is the time of this callback, and cache expiry is measured from it. The
            // tier becomes the ad's ecpm, which is the value the cache sorts by.
            InterstitialAdManager.getInstance().adListener.onAdLoaded(new CachedAd(this.requestedAt, InterstitialAdManager.now(), this.ecpmTier, ad));
        }
    }

    /**
     * A listener for ads loading, successful or otherwise.
     */
    private interface AdLoadListener {

        /**
         * Called when an ad has loaded.
         *
         * @param loadedAd the loaded ad.
         */
        void onAdLoaded(CachedAd loadedAd);

        /**
         * Called when the ad failed to load.
         */
        void onAdFailedToLoad(LoadAdError loadAdError, int ecpmTier);
    }

    public InterstitialAdManager(MyApp app) {
        // The instance is published before the receivers are set up, so a manager built directly
        // with new becomes the singleton that getInstance returns.
        InterstitialAdManager.instance = this;
        this.app = app;
        new AdsInitReceiver(app);
        // Process start and stop bracket the connectivity receiver, so it is registered only while
        // the app has a started activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                registerConnectivityReceiver();
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                unregisterConnectivityReceiver();
            }
        });
    }

    public static InterstitialAdManager getInstance() {
        if (InterstitialAdManager.instance == null) {
            synchronized (InterstitialAdManager.class) {
                // The check is repeated under the class lock so that two threads racing on first
                // use do not both construct a manager.
                if (InterstitialAdManager.instance == null) {
                    InterstitialAdManager.instance = new InterstitialAdManager(MyApp.getInstance());
                }
            }
        }
        return InterstitialAdManager.instance;
    }


    private void loadAd(int tier, boolean forceLoad) {
        final InApp inApp = InApp.getInstance();
        // When needsPurchase() is false, no request is made and pendingLoads stays unchanged.
        if (!inApp.needsPurchase()) {
            return;
        }
        if (!forceLoad && !needsAdLoad()) {
            Logger.log(TAG, "No need to load ads");
            return;
        }
        // Every early return above this point leaves pendingLoads unchanged, so a skipped load is
        // never counted as in flight.
        if (!MediaFileUtils.isNetworkAvailable(app)) {
            return;
        }
        Logger.log(TAG, "2");
        synchronized (InterstitialAdManager.class) {
            for (int i = cachedAds.size() - 1; i >= 0; i--) {
                if (!isRecent(cachedAds.get(i).loadedAt, TIMEOUT_MINS_MAX)) {
                    cachedAds.remove(i);
                }
            }
        }
        if (pendingLoads.get() < 0) {
            pendingLoads.set(0);
        }
        // The counter is raised before the SDK call, so a callback that arrives quickly still
        // decrements a request that was counted.
        pendingLoads.incrementAndGet();
        String adUnitId;
        // The tier selects the ad unit: 1 is medium, 2 is low, and 0 or any other value is high.
        if (tier == 1) {
            adUnitId = AdsUnitIdFetcher.interstitialAdIdEcpmMedium();
        } else if (tier == 2) {
            adUnitId = AdsUnitIdFetcher.interstitialAdIdEcpmLow();
        } else {
            adUnitId = AdsUnitIdFetcher.interstitialAdIdEcpmHigh();
        }
        AdUtils.loadInterstitial(app, adUnitId, new EcpmAdLoadCallback(tier));

        lastLoadTime = now();
    }

    /**
     * Checks whether the given timeout has not yet elapsed since the timestamp.
     *
     * @param timestamp the time when the ad was cached, in milliseconds.
     * @param mins      the timeout, in minutes.
     * @return true, if less than the timeout has passed since the timestamp, false otherwise.
     */
    private boolean isRecent(long timestamp, long mins) {
        // The comparison is strict. With 45 minutes the limit is 45 * 60 * 1000 = 2,700,000 ms, so
        // an ad loaded 44 minutes ago is recent and one exactly 45 minutes old is not. Ages come
        // from now(), which is wall-clock time, so a change to the device clock shifts them.
        return (now() - timestamp) < mins * 60 * 1000;
    }


    private void registerConnectivityReceiver() {
        Logger.log(TAG, "8: onStart");
        // Prevents a second registration when onStart runs again without an onStop in between.
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(app);
        }
    }

    public static long now() {
        return (new Date()).getTime();
    }

    private int getEcpm(CachedAd o) {
        return o.ecpm;
    }

    final private class EcpmComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByEcpm((CachedAd) lhs, (CachedAd) rhs);
        }

        /**
         * Orders by ascending ecpm, with nulls first. Since ecpm holds the tier, a tier 0 ad sorts
         * ahead of tier 1 and tier 2 ads.
         */
        public int compareByEcpm(CachedAd lhs, CachedAd rhs) {
            if (lhs == rhs) {
                return 0;
            }
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            return Integer.compare(InterstitialAdManager.this.getEcpm(lhs), InterstitialAdManager.this.getEcpm(rhs));
        }
    }

    private void unregisterConnectivityReceiver() {
        Logger.log(TAG, "8: onStop");
        if (connectivityReceiver != null) {
            app.unregisterReceiver(connectivityReceiver);
            // Cleared after unregistering, so the next onStart registers a fresh receiver and a
            // repeated onStop does nothing.
            connectivityReceiver = null;
        }
    }


    public boolean isInitialized() {
        // -1 is the starting value, and only AdsInitReceiver changes it.
        return initializedTime != -1;
    }

    /**
     * Adds an ad loaded elsewhere to the cache in tier order. Unlike onAdLoaded, it removes
     * nothing when the cache is full and does not change pendingLoads.
     */
    public void putAd(InterstitialAdManager.CachedAd cachedAd) {
        if (cachedAd == null) {
            return;
        }
        synchronized (InterstitialAdManager.class) {
            insertAd(cachedAd);
        }
    }

    public CachedAd takeAd(boolean requestAd) {
        //Remove ads, if timed-out.
        synchronized (InterstitialAdManager.class) {
            for (int i = cachedAds.size() - 1; i >= 0; i--) {
                // Uses TIMEOUT_MINS_REQUEST rather than TIMEOUT_MINS_MAX. Both are 45, so this
                // cut-off matches the pruning in loadAd and onAdLoaded.
                if (!isRecent(cachedAds.get(i).loadedAt, TIMEOUT_MINS_REQUEST)) {
                    Logger.log(TAG, "RequestInterstitialAdIndex: timeout");
                    cachedAds.remove(i);
                }
            }
        }
        CachedAd cachedAd = null;
        // The sort puts the lowest tier at index 0, and that ad is the one returned. For example,
        // tiers [2, 0, 1] become [0, 1, 2] and the tier 0 ad is taken.
        if (cachedAds.size() > 1) {
            Collections.sort(cachedAds, new EcpmComparator());
        }
        if (cachedAds.size() > 0) {
            cachedAd = cachedAds.remove(0);
        }
        // An empty cache triggers a tier 0 request only when requestAd is true and needsAdLoad
        // agrees. The caller still gets null this time, and the loaded ad serves a later call.
        if (cachedAd == null && requestAd) {
            loadAd(0, false);
        }
        return cachedAd;
    }
}
