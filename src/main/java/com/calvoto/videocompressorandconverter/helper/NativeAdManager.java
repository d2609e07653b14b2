/*
 * Keeps a pool of up to five preloaded native ads, refilled when the app process starts and
 * whenever a connectivity broadcast reports a connection. loadAds asks for five ads, but only if
 * shouldLoadAds allows it: no load already running, enough time since the last request for the
 * current pool size, and no unused ad left. Each ad that arrives fills a free slot or replaces a
 * used or expired one. After every addition the list is re-sorted by getAdPriority, so ads with
 * richer content come first. requestNativeAd hands out the first unused ad younger than 45 minutes
 * and marks it used. An AdLoadedEvent is posted on EventBus when the pool goes from empty to one
 * ad.
 */
package com.calvoto.videocompressorandconverter.helper;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.calvoto.ffmpeg.nativehelper.AdsUnitIdFetcher;
import com.calvoto.videocompressorandconverter.MyApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import logging.Logger;
import org.greenrobot.eventbus.EventBus;

public class NativeAdManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Serves as the context for the ad loader, the network check and the connectivity receiver
     * registration.
     */
    private final MyApp app;
    private static NativeAdManager instance;

    /**
     * A raw list of CachedAd, kept in ascending priority order (0 is best) after each add and
     * capped at five by every method that adds to it.
     */
    private final List cachedAds = new ArrayList<>();
    private AdLoader adLoader;
    /**
     * Set when a request starts, not when ads arrive; the value 0 means nothing has been requested
     * yet and skips the wait rules in shouldLoadAds.
     */
    private long lastLoadTime = 0;
    private ConnectivityReceiver connectivityReceiver;

    public NativeAdManager(MyApp app) {
        // Each construction overwrites the shared instance and registers another set of callbacks.
        NativeAdManager.instance = this;
        this.app = app;
        this.app.registerActivityLifecycleCallbacks(this);

        // Process-wide ON_START and ON_STOP events drive onStart and onStop below.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public static NativeAdManager getInstance() {
        if (NativeAdManager.instance == null) {
            NativeAdManager.instance = new NativeAdManager(MyApp.getInstance());
        }
        return NativeAdManager.instance;
    }

    private boolean isRecent(long timestamp, long minutesApart) {
        // Minutes are converted to milliseconds, so 45 minutes becomes 2,700,000 ms; a timestamp
        // exactly that old is no longer recent.
        return currentTime() - timestamp < minutesApart * 60 * 1000;
    }

    private void addAd(NativeAd ad, boolean used) {
        if (ad == null) return;

        CachedAd cachedAd = new CachedAd(currentTime(), used, ad);
        cachedAds.add(cachedAd);

        // Sort for priority
        if (cachedAds.size() > 1) {
            // Collections.sort is stable, so a new ad lands after existing ads of equal priority.
            Collections.sort(cachedAds, new Comparator() {
                @Override
                public int compare(Object o1, Object ca2) {
                    return compareAdsPriority((CachedAd) o1, (CachedAd) ca2);
                }

                public int compareAdsPriority(CachedAd ca1, CachedAd ca2) {
                    int ad1Priority = getAdPriority(ca1.ad);
                    int ad2Priority = getAdPriority(ca2.ad);
                    return Integer.compare(ad1Priority, ad2Priority);
                }
            });
        }

        // A size of one here means the list was empty before this add; refilling a full list never
        // posts the event.
        if (cachedAds.size() == 1) {
            // Send loaded event after sorting for prioritizing
            EventBus.getDefault().post(new AdLoadedEvent());
        }
    }

    /**
     * A lower value means a higher priority. A star rating above zero wins, then store and
     * advertiser together, then a call to action, then store, advertiser or body alone, and 6 when
     * none is present. For example, an ad with no rating, no store, an advertiser and a call to
     * action gets 2, because the call-to-action check comes before advertiser alone.
     */
    private int getAdPriority(NativeAd ad) {
        if (ad == null) return -1;
        String store = ad.getStore();
        String advertiser = ad.getAdvertiser();
        String desc = ad.getBody();
        String action = ad.getCallToAction();
        Double rating = ad.getStarRating();

        // Rating first
        if (rating != null && rating > 0) return 0;

        // Other assets after
        if (!TextUtils.isEmpty(store) && !TextUtils.isEmpty(advertiser)) return 1;
        else if (!TextUtils.isEmpty(action)) return 2;
        else if (!TextUtils.isEmpty(store)) return 3;
        else if (!TextUtils.isEmpty(advertiser)) return 4;
        else if (!TextUtils.isEmpty(desc)) return 5;
        return 6;
    }

    private long currentTime() {
        return new Date().getTime();
    }

    private boolean shouldLoadAds() {
        // Don't load if it's loading
        if (adLoader != null && adLoader.isLoading()) return false;

        // Load only after waiting since the last load
        // - If list has reached max size then 30 minutes have to pass
        // - If list isn't empty then 15 minutes have to pass
        // - If list is empty then 5 minutes have to pass
        if (lastLoadTime > 0) {
            // The rules cascade. With five ads and a last request 40 minutes ago, none of the
            // three blocks. With three ads and a request 10 minutes ago, the 15-minute rule
            // blocks.
            if (cachedAds.size() == 5 && isRecent(lastLoadTime, 30)) return false;
            else if (!cachedAds.isEmpty() && isRecent(lastLoadTime, 15)) return false;
            else if (cachedAds.isEmpty() && isRecent(lastLoadTime, 5)) return false;
        }

        // Load only if there is no ad that hasn't been used.
        return !hasUnusedAd();
    }

    /**
     * Besides answering, this marks ads older than 45 minutes as used; it stops at the first
     * unused ad, so ads after it are not checked or marked.
     */
    private boolean hasUnusedAd() {
        for (CachedAd cachedAd : (List<CachedAd>) cachedAds) {
            // Mark ad to used if it is expired
            if (!isRecent(cachedAd.loadedAt, 45)) cachedAd.used = true;
            if (!cachedAd.used) return true;
        }
        return false;
    }

    public static void registerForEvents(Object object) {
        // The check means calling this for an already registered subscriber does nothing.
        if (!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
        }
    }

    public static void unregisterFromEvents(Object object) {
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }

    /**
     * Posted when the pool becomes non-empty; subscribers receive it after registering through
     * registerForEvents.
     */
    public static class AdLoadedEvent {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Logger.log("NativeAdManager", "1: NativeId: " + AdsUnitIdFetcher.nativeAdId());

        loadAds();

        // The receiver registers itself with app in its constructor, so creating it is all that is
        // needed to start listening.
        connectivityReceiver = new ConnectivityReceiver(app);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        Logger.log("NativeAdManager", "8: onStop");

        if (connectivityReceiver != null) {
            // Unregistered on the same application context it was registered with in
            // ConnectivityReceiver's constructor.
            app.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    public void loadAds() {
        // Ready to request? Is it wait the time delay? Is connected?
        if (!shouldLoadAds() || !MediaFileUtils.isNetworkAvailable(app)) return;

        Logger.log("NativeAdManager", "2");

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // A new loader is built on every call and kept so that shouldLoadAds can check isLoading.
        adLoader = new AdLoader.Builder(app, AdsUnitIdFetcher.nativeAdId())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Logger.log("NativeAdManager", "TimeElapsed: " + (currentTime() - lastLoadTime));
                        // Takes the same class-wide lock as requestNativeAd and cacheAd, so these
                        // changes to the list do not interleave.
                        synchronized (NativeAdManager.class) {
                            if (cachedAds.size() == 5) {
                                Logger.log("NativeAdManager", "3");

                                // Remove the last used or expired ad before adding the new one
                                for (int i = cachedAds.size() - 1; i >= 0; --i) {
                                    CachedAd cachedAd = (CachedAd) cachedAds.get(i);
                                    if (isRecent(cachedAd.loadedAt, 45) && !cachedAd.used) continue;
                                    cachedAds.remove(i);
                                    Logger.log("NativeAdManager", "4");
                                    break;
                                }
                            }
                            // If nothing could be removed, every ad is recent and unused, so
                            // hasUnusedAd returns true and the new ad is dropped.
                            if (cachedAds.size() < 5) {
                                addAd(nativeAd, false);
                                Logger.log("NativeAdManager", "5");
                            }
                            // If list is still full and no ad is unused
                            else if (!hasUnusedAd()) {
                                // Remove the last ad that is assumed to be the lowest priority
                                cachedAds.remove(cachedAds.size() - 1);
                                addAd(nativeAd, false);
                                Logger.log("NativeAdManager", "6");
                            }
                            Logger.log("NativeAdManager", "7: listSize: " + cachedAds.size());
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError e) {
                        Logger.log("NativeAdManager", "8: " + e);
                    }
                }).withNativeAdOptions(adOptions).build();

        // Recorded before the request completes, so the wait rules count from when the request
        // started.
        lastLoadTime = currentTime();
        // Requests up to five ads; each one that loads arrives separately in onNativeAdLoaded.
        adLoader.loadAds(AdUtils.buildAdRequest(), 5);
    }

    public NativeAd requestNativeAd() {
        synchronized (NativeAdManager.class) {
            // Mark expired ads as used and return the first unused ad
            for (int i = 0, size = cachedAds.size(); i < size; ++i) {
                CachedAd cachedAd = (CachedAd) cachedAds.get(i);
                if (!isRecent(cachedAd.loadedAt, 45)) {
                    Logger.log("NativeAdManager", "RequestNativeAdIndex: timeout");
                    cachedAd.used = true;
                } else if (!cachedAd.used) {
                    Logger.log("NativeAdManager", "RequestNativeAdIndex: " + i);
                    cachedAd.used = true;
                    return cachedAd.ad;
                }
            }
        }
        Logger.log("NativeAdManager", "RequestNativeAdIndex: 0 if not empty");

        // Return the first if not empty
        return cachedAds.isEmpty() ? null : ((CachedAd) cachedAds.get(0)).ad;
    }

    public boolean containsAd(NativeAd ad) {
        if (ad == null) return false;

        for (CachedAd cachedAd : (List<CachedAd>) cachedAds) {
            // Matches by reference identity, not equals, so only the same NativeAd object counts.
            if (cachedAd.ad == ad) return true;
        }
        return false;
    }

    public void cacheAd(NativeAd ad, boolean used) {
        if (ad == null) return;

        synchronized (NativeAdManager.class) {
            // When the pool is full the ad is silently ignored; the caller's used flag is kept, so
            // an ad cached as used is not handed out as fresh.
            if (cachedAds.size() < 5) addAd(ad, used);
        }
    }

    /**
     * The activity callbacks are all empty, so registering them in the constructor has no effect
     * on behaviour.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outStat) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private static class CachedAd {
        /**
         * Sets the 45-minute expiry that requestNativeAd, hasUnusedAd and onNativeAdLoaded all
         * check.
         */
        private final long loadedAt;
        private final NativeAd ad;
        /**
         * Changed by requestNativeAd and hasUnusedAd, and set directly by callers through cacheAd.
         */
        private boolean used;

        public CachedAd(long timestamp, boolean used, NativeAd ad) {
            this.loadedAt = timestamp;
            this.ad = ad;
            this.used = used;
        }
    }

    public class ConnectivityReceiver extends BroadcastReceiver {

        public ConnectivityReceiver(Context context) {
            // Registers for connectivity broadcasts as soon as it is built; onStop removes it.
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignore if there is no extras
            if (intent.getExtras() == null) return;

            final NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);

            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                // Each connected broadcast calls loadAds, which still applies the wait and
                // unused-ad rules.
                loadAds();
                Logger.log("NativeAdManager", "NetworkState: Network " + networkInfo.getTypeName() + " connected");
            }
        }
    }
}
