package com.calvoto.videocompressorandconverter.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.calvoto.videocompressorandconverter.helper.InterstitialAdManager;
import com.calvoto.videocompressorandconverter.inapp.InApp;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import events.CodecEvent;

/**
 * Base for the screens that may show an interstitial. An ad taken from InterstitialAdManager is
 * held until it is shown, and goes back to the shared cache when the screen closes unused.
 */
public abstract class BaseAdActivity extends BaseLaunchActivity
{
    /**
     * Told how the interstitial ended: RESULT_DISMISSED when the user closed it, RESULT_FAILED
     * when it could not be shown.
     */
    public static abstract class FullScreenCallback extends FullScreenContentCallback
    {
        public static final int RESULT_DISMISSED = 0;
        public static final int RESULT_FAILED = 1;

        public abstract void onResult(int result);

        public void onDismissed()
        {
            onResult(RESULT_DISMISSED);
        }

        @Override public void onAdDismissedFullScreenContent()
        {
            onDismissed();
        }

        @Override public void onAdFailedToShowFullScreenContent(AdError adError)
        {
            onResult(RESULT_FAILED);
        }
    }

    private InterstitialAdManager.CachedAd interstitial;

    /**
     * Screen setup of the subclasses that set their layout here; runs at the start of onCreate2.
     */
    protected void onActivityCreate(@Nullable Bundle savedInstanceState)
    {
    }

    @Override protected void onCreate2(@Nullable Bundle savedInstanceState)
    {
        onActivityCreate(savedInstanceState);
    }

    /**
     * Uses the given toolbar as the action bar; null keeps the window's own action bar.
     */
    protected void setupToolbar(@Nullable Toolbar toolbar)
    {
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Takes a cached interstitial for this screen, or has the manager request one.
     */
    protected void loadInterstitial()
    {
        if (interstitial == null)
        {
            interstitial = InterstitialAdManager.getInstance().takeAd(true);
        }
    }

    protected boolean isInterstitialReady()
    {
        if (interstitial == null)
        {
            interstitial = InterstitialAdManager.getInstance().takeAd(false);
        }

        return interstitial != null && InApp.getInstance().needsPurchase();
    }

    /**
     * Shows the held interstitial; the callback is told when it ends. False when none was shown.
     */
    protected boolean showInterstitial(FullScreenCallback callback)
    {
        if (!isInterstitialReady())
        {
            return false;
        }

        InterstitialAdManager.CachedAd shown = interstitial;
        interstitial = null;
        shown.ad.setFullScreenContentCallback(callback);
        shown.ad.show(this);
        return true;
    }

    /**
     * Brings the menu (the go-pro item) in line with the saved purchase state.
     */
    protected void refreshPurchaseState()
    {
        invalidateOptionsMenu();
    }

    public void onEvent(CodecEvent event)
    {
        refreshPurchaseState();
    }

    @Override protected void onDestroy()
    {
        if (interstitial != null)
        {
            InterstitialAdManager.getInstance().putAd(interstitial);
            interstitial = null;
        }

        super.onDestroy();
    }
}
