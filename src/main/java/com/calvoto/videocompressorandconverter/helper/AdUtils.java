/*
 * Sets up the Google Mobile Ads SDK with request-wide settings and reports its progress through
 * two broadcasts sent only to this app's package. It also offers helpers that build a plain
 * AdRequest and load interstitial ads with it. initAds should run before any ad is loaded, because
 * the request configuration it installs applies to the requests that follow.
 */
package com.calvoto.videocompressorandconverter.helper;

import android.content.Context;
import android.content.Intent;

import com.calvoto.ffmpeg.nativehelper.AdsUnitIdFetcher;
import com.calvoto.videocompressorandconverter.MyApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AdUtils {

    public static void initAds(Context context){
        // Loads the helper's library before its test device list is read on the next line.
        AdsUnitIdFetcher.loadLibrary();
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and add(0,
        // ...) would throw on it.
        List<String> list = new ArrayList<String>(Arrays.asList(AdsUnitIdFetcher.testDevices()));
        list.add(0, "YOUR_TEST_DEVICE_ID");
        // Caps ad content at the T rating and marks every listed device as a test device for all
        // later requests.
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T)
                .setTestDeviceIds(list).build();
        MobileAds.setRequestConfiguration(configuration);
        try {
            // Builds where isModern is false skip starting the mediation adapters.
            if(!utils.BuildFlags.isModern){
                MobileAds.disableMediationAdapterInitialization(context);
            }
            // initialize runs asynchronously, and the listener sends the completion action only
            // when the SDK reports back.
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    MyApp.getInstance().sendBroadcast(new Intent("AdUtils.ActionMobileAdsInitializeComplete").setPackage(MyApp.getInstance().getPackageName()));
                }
            });
        } catch (RuntimeException e){}
        // Any RuntimeException from initialize is swallowed, so this pre-initialize broadcast
        // still goes out whether the call returned or failed. It does not wait for the completion
        // callback.
        MyApp.getInstance().sendBroadcast(new Intent("AdUtils.ActionMobileAdsPreInitialize").setPackage(MyApp.getInstance().getPackageName()));
    }

    /**
     * Uses the builder's default settings; the global configuration set in initAds still applies
     * to it.
     */
    public static AdRequest buildAdRequest(){
        return new AdRequest.Builder().build();
    }

    public static void loadInterstitial(Context mContext, String unitId, InterstitialAdLoadCallback callback){
        InterstitialAd.load(mContext, unitId, buildAdRequest(), callback);
    }
}
