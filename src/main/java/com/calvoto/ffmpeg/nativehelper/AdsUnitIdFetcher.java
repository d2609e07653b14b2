/*
 * Gathers the app's ad and purchase identifiers in one place. Every ID except the fixed purchase
 * SKU is read from string resources through MyApp.getInstance(). Those getters therefore need the
 * MyApp instance to be set, which happens in MyApp.onCreate, and they throw NullPointerException
 * before that.
 */
package com.calvoto.ffmpeg.nativehelper;

import com.calvoto.videocompressorandconverter.MyApp;
import com.calvoto.videocompressorandconverter.R;

public class AdsUnitIdFetcher {

    /**
     * A fixed product identifier for the in-app purchase, not a resource, so it does not change
     * with locale.
     */
    public static String inAppSKU() {
        return "videocompressor";
    }

    public static String admobAppId() {
        return MyApp.getInstance().getString(R.string.admob_app_id);
    }

    public static String bannerAdId() {
        return MyApp.getInstance().getString(R.string.banner_unit_id);
    }

    /**
     * The three interstitial tiers are separate string resources, so each can be changed without
     * touching code.
     */
    public static String interstitialAdIdEcpmHigh() {
        return MyApp.getInstance().getString(R.string.interstitial_unit_id_ecpm_high);
    }

    public static String interstitialAdIdEcpmMedium() {
        return MyApp.getInstance().getString(R.string.interstitial_unit_id_ecpm_medium);
    }

    public static String interstitialAdIdEcpmLow() {
        return MyApp.getInstance().getString(R.string.interstitial_unit_id_ecpm_low);
    }

    public static String nativeAdId() {
        return MyApp.getInstance().getString(R.string.native_unit_id);
    }

    public static String processingBannerAdId() {
        return MyApp.getInstance().getString(R.string.processing_banner_unit_id);
    }

    public static synchronized void loadLibrary() {
    }

    /**
     * Builds a new array on each call, so a caller can modify the result without affecting later
     * calls.
     */
    public static String[] testDevices() {
        return new String[]{
                "C2A4CAB91ED6C97AE4C9893239255295",
                "F957A1CBEC18F0BD10DD1739AF75AF99",
                "DDF04E7EA4DA151ABDE5FA690D9B4AC1",
                "41A3EDBBE3190E94110BA09BF3AA2567",
                "639E4A9741315784F93A1A01BCEC1060",
                "9F268F12CD1857ED9DAA8F929370873A",
                "EC66DD26F4165679C5F1E4EAE48982EA",
                "4A0F509982846DE0D8D9758D2D3FA9B8",
                "828F2E5BE3F400BEA44C73AC84AED9EC",
        };
    }
}
