/*
 * A container that builds a Google Mobile Ads banner once it has been laid out and loads ads into
 * it. The constructor reads the size type and registers a one-time layout listener that creates
 * the AdView with a size from computeAdSize. loadAd re-posts itself until that AdView exists.
 * resume, pause and destroy forward to the AdView and do nothing before it is created.
 */
package com.calvoto.videocompressorandconverter.widget;

import com.calvoto.videocompressorandconverter.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import utils.BuildFlags;

import com.calvoto.videocompressorandconverter.helper.AdUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdContainer extends FrameLayout {

    /**
     * Read from the first BannerAdContainer attribute; 2 selects a fixed banner and any other
     * value an adaptive one.
     */
    private int adSizeType = 1;
    private AdView adView;
    /**
     * Guards against creating a second AdView.
     */
    private boolean adCreated = false;

    public BannerAdContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdContainer(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerAdContainer, 0, 0);
        if (a.hasValue(0)) {
            adSizeType = a.getInt(0, 1);
        }
        a.recycle();

        // Starts from an empty container, so the AdView added later is its only child.
        removeAllViews();
        setBackgroundColor(Color.parseColor("#08575757"));

        // The ad view is created once the container has been laid out, so its width is known
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener unregisters itself on its first call, so the ad view is built
                // against the first layout's width.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (!adCreated) {
                    adCreated = true;
                    adView = new AdView(context);
                    adView.setAdSize(computeAdSize(context));
                    addView(adView);
                }
            }
        });
    }

    private AdSize computeAdSize(Context context) {
        if (adSizeType == 2) {
            // A fixed 320x50 dp size that ignores the container's width.
            return new AdSize(320, 50);
        }

        // The context is cast to Activity, so this container must be created by an Activity.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float width = getWidth();
        // Width is 0 when the container has not been laid out yet; the window or display width in
        // pixels is used instead.
        if (width == 0f) {
            if (BuildFlags.isAtLeastR) {
                WindowMetrics windowMetrics =
                        ((Activity) getContext()).getWindowManager().getCurrentWindowMetrics();
                width = windowMetrics.getBounds().width();
            } else {
                width = outMetrics.widthPixels;
            }
        }
        // Pixels are turned into dp for the adaptive size, e.g. 1080 px at density 2.75 gives 392
        // dp.
        int adWidth = (int) (width / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    public AdView getAd() {
        return adView;
    }

    public void loadAd(final String adUnitId, final AdListener listener) {
        Activity activity = (Activity) getContext();
        // Loading is skipped for an Activity that is finishing or destroyed.
        if (activity.isFinishing() || activity.isDestroyed()){
            return;
        }

        if (adView != null){
            // An ad unit id is applied only while none is set, so later calls keep the first id.
            if (TextUtils.isEmpty(adView.getAdUnitId())) {
                adView.setAdUnitId(adUnitId);
            }
            if (listener != null) {
                adView.setAdListener(listener);
            }
            adView.loadAd(AdUtils.buildAdRequest());
        }
        else {
            // The ad view does not exist before the first layout; retry afterwards
            post(new Runnable() {
                @Override
                public void run() {
                    loadAd(adUnitId, listener);
                }
            });
        }
    }

    public void resume() {
        if (adView != null){
            adView.resume();
        }
    }

    public void destroy() {
        if (adView != null){
            adView.destroy();
        }
    }

    public void pause() {
        if (adView != null){
            adView.pause();
        }
    }
}
