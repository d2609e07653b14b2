/*
 * A FrameLayout that shows a Google native ad in a small template inside native_container. showAd
 * can show an ad passed in right away and then start a fresh load. requestAd loads through an
 * AdLoader only when a network is reported. A loaded ad replaces the shown one through setNative
 * and is handed to NativeAdManager. clearNativeAd destroys the current ad unless the manager still
 * holds it.
 */
package com.calvoto.videocompressorandconverter.widget;

import app.ui.res.TextStyle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.helper.NativeAdManager;
import com.calvoto.videocompressorandconverter.helper.AdUtils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class NativeAdView extends FrameLayout {
    /**
     * Kept so a new load is skipped while one is still running.
     */
    private AdLoader adLoader;
    /**
     * The template currently shown; isEmpty and clearNativeAd read it.
     */
    private TemplateView templateView;
    private ShimmerFrameLayout shimmerView;
    /**
     * Set by requestAd before each load; the loader is built with it.
     */
    private String adUnitId;

    public NativeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * The method is synchronized, so two ad callbacks can't swap templates at the same time.
     */
    private synchronized void setNative(NativeAd nativeAd) {
        // The previous ad is released before the new template takes its place.
        clearNativeAd();

        TextStyle styles = new TextStyle.Builder()
                .setBorderDrawable(new ColorDrawable(Color.WHITE))
                .setOverlayDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.colorAccent)))
                .build();

        FrameLayout nativeContainer = findViewById(R.id.native_container);
        // Inflated without a parent and added by hand below, after native_container is emptied.
        TemplateView templateView = (TemplateView) LayoutInflater.from(getContext())
                        .inflate(R.layout.small_template_native_view, null);
        templateView.setStyles(styles);
        templateView.setNativeAd(nativeAd);
        nativeContainer.removeAllViews();
        nativeContainer.addView(templateView);

        this.templateView = templateView;
    }

    private void loadNativeAd() {
        if (adLoader != null && adLoader.isLoading()) {
            // While a load is running, a second call does nothing, and the earlier load's result
            // is what gets shown.
            return;
        }

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        adLoader = new AdLoader.Builder(getContext(), adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // The ad is shown first and then handed to the manager; clearNativeAd
                        // later checks the manager before destroying it.
                        setNative(ad);
                        NativeAdManager.getInstance().cacheAd(ad, true);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        adLoader.loadAd(AdUtils.buildAdRequest());
    }

    // Ads still held by the manager are left alone
    private void clearNativeAd() {
        // When the manager still holds the ad, templateView is kept too, so isEmpty stays false.
        if (templateView != null) {
            if (!NativeAdManager.getInstance().containsAd(templateView.getNativeAd())) {
                templateView.destroyNativeAd();
                templateView = null;
            }
        }
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.native_ad_view, this);

        shimmerView = findViewById(R.id.shimmer_view_container);
        // The shimmer placeholder starts hidden.
        shimmerView.setVisibility(GONE);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            // Without a connectivity service, the network is treated as available, so a load is
            // still attempted.
            return true;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public void resume() {
    }

    public void pause() {
    }

    public void showAd(NativeAd nativeAd, String adUnitId) {
        // A passed-in ad is shown right away, and a fresh load follows anyway and replaces it when
        // it arrives.
        if (nativeAd != null) {
            setVisibility(VISIBLE);
            setNative(nativeAd);
        }
        requestAd(adUnitId);
    }

    public void requestAd(String adUnitId) {
        // When offline, nothing changes: the unit id, visibility and shown ad stay as they are.
        if (isNetworkAvailable()) {
            this.adUnitId = adUnitId;
            setVisibility(VISIBLE);
            loadNativeAd();
        }
    }

    public void destroy() {
        clearNativeAd();
    }

    public boolean isEmpty(){
        // True before any ad is set, after clearNativeAd has destroyed it, or when the template
        // has no ad.
        return templateView == null || templateView.getNativeAd() == null;
    }

}
