/*
 * Serves as the home screen. It fades in a header, sends six buttons through one throttled
 * listener to gallery, conversion, output-folder and store-search screens, and builds an options
 * menu whose items depend on purchase and consent state. Setup happens in onCreate2, which fills
 * the inApp and consentManager fields that the menu callbacks read later. The InApp registration
 * made there is undone in onDestroy, and each CodecEvent delivery re-runs refreshPurchaseState on
 * the main thread.
 */
package com.calvoto.videocompressorandconverter.activity;

import events.CodecEvent;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.helper.ConsentManager;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;
import com.calvoto.videocompressorandconverter.helper.ThrottledClickListener;
import com.calvoto.videocompressorandconverter.inapp.InApp;
import com.calvoto.videocompressorandconverter.inapp.InAppPurchaseActivity;
import com.calvoto.videocompressorandconverter.outfolder.activity.OutFolderActivity;
import com.google.android.ump.FormError;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseAdActivity {


    /**
     * One listener instance is shared by all six buttons, and onThrottledClick tells them apart by
     * view id.
     */
    private View.OnClickListener clickListener = new ThrottledClickListener() {

        @Override
        public void onThrottledClick(View view) {

            switch (view.getId()) {

                case R.id.compress:
                    // Compress, cut and video-to-MP3 all open the same VideoGallery class, and
                    // only the intent action string differs between the three launches.
                    startActivity(new Intent(MainActivity.this, VideoGallery.class).setAction("com.calvoto.videocompressorandconverter.compress"));
                    break;

                case R.id.convert:
                    startActivity(new Intent(MainActivity.this, ConvertMp4GalleryActivity.class));
                    break;

                case R.id.cut:
                    startActivity(new Intent(MainActivity.this, VideoGallery.class).setAction("com.calvoto.videocompressorandconverter.cutter"));
                    break;

                case R.id.video_to_mp3:
                    startActivity(new Intent(MainActivity.this, VideoGallery.class).setAction("com.calvoto.videocompressorandconverter.videotomp3"));
                    break;

                case R.id.our_apps:
                    // The market: scheme is tried first. If viewFile reports failure by returning
                    // false, the same publisher search is opened through the web URL instead.
                    if (!MediaFileUtils.viewFile(MainActivity.this, "market://search?q=pub:" + "Example Publisher")) {
                        MediaFileUtils.viewFile(MainActivity.this, "http://market.android.com/search?q=pub:" + "Example Publisher");
                    }
                    break;
                case R.id.out_folder:
                    startActivity(new Intent(MainActivity.this, OutFolderActivity.class));
            }
        }
    };
    private InApp inApp;

    private ConsentManager consentManager;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The privacy options item is shown only when the consent manager says it is required. The
        // consentManager field is assigned in onCreate2, so this relies on the menu being built
        // after that.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Change the visibility of the privacy options menu item.
        menu
                .findItem(R.id.privacy_options)
                .setVisible(consentManager.isPrivacyOptionsRequired());
        return true;
    }

    @Override
    protected void onDestroy() {
        // This unregister call pairs with InApp.register in onCreate2 and runs before
        // super.onDestroy.
        InApp.unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread, and every CodecEvent triggers a purchase-state
     * refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(CodecEvent event) {
        refreshPurchaseState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (item.getItemId() == R.id.privacy_options) {
            // Handle changes to user consent.
            consentManager.showPrivacyOptionsForm(
                    this,
                    formError -> {
                        if (formError != null) {
                            MediaFileUtils.showToastText(
                                    getApplicationContext(), formError.getMessage(),false);
                        }
                    });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs each time the menu is prepared, and the go-pro item is visible only while
        // needsPurchase is true. Its custom action view, when present, gets its own click listener
        // because taps on an action view do not reach onOptionsItemSelected.
        final MenuItem item = menu.findItem(R.id.action_go_pro);
        item.setVisible(inApp.needsPurchase());
        final View actionView = item.getActionView();
        if (actionView != null) {
            actionView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    InAppPurchaseActivity.startFromActivity(MainActivity.this);
                }
            });
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.activity_main);
        inApp = InApp.getInstance();

        InApp.register(this);

        View header = findViewById(R.id.header);
        // Posting to the header defers the fade to a later pass of the main thread's queue. The
        // animator then drives alpha from 0 to 1 over 3000 ms with an ease-in-out curve.
        header.post(new Runnable() {
            @Override
            public void run() {
                final ObjectAnimator animator =
                        ObjectAnimator.ofFloat(header, "alpha", 0.0f, 1.0f);
                animator.setDuration(3000);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
            }
        });

        findViewById(R.id.compress).setOnClickListener(clickListener);
        findViewById(R.id.convert).setOnClickListener(clickListener);
        findViewById(R.id.cut).setOnClickListener(clickListener);
        findViewById(R.id.video_to_mp3).setOnClickListener(clickListener);
        findViewById(R.id.our_apps).setOnClickListener(clickListener);
        findViewById(R.id.out_folder).setOnClickListener(clickListener);


        consentManager = ConsentManager.getInstance(getApplicationContext());
        // When the callback fires, it calls canRequestAds. If privacy options turn out to be
        // required, it also calls invalidateOptionsMenu, so onCreateOptionsMenu runs again and
        // shows that item.
        consentManager.requestConsentUpdate(
                this,
                new ConsentManager.ConsentFormCallback() {
                    @Override
                    public void onError(FormError formError) {
                        // Consent has been gathered.
                        consentManager.canRequestAds();
                        if (consentManager.isPrivacyOptionsRequired()) {
                            invalidateOptionsMenu();
                        }
                    }
                });

        consentManager.canRequestAds();
    }


}
