/*
 * Wraps the User Messaging Platform consent flow behind one lazily created shared instance.
 * requestConsentUpdate first asks for updated consent information, using debug settings that make
 * the request act as if the device were in the EEA. On success it loads and shows the consent form
 * if one is required. Errors from either step, and the form's completion, all reach the same
 * ConsentFormCallback.onError. canRequestAds and isPrivacyOptionsRequired read the
 * ConsentInformation taken from the context in the constructor.
 */
package com.calvoto.videocompressorandconverter.helper;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {
    /**
     * Holds the consent state that requestConsentUpdate refreshes and that the two query methods
     * read.
     */
    private final ConsentInformation consentInformation;

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static ConsentManager instance;

    // Constructor
    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    // Function to notify callback about loading error
    private static void notifyFormError(ConsentFormCallback callback, FormError formError) {
        callback.onError(formError);
    }

    // Function to notify callback about request error
    private static void notifyRequestError(ConsentFormCallback callback, FormError requestError) {
        callback.onError(requestError);
    }

    // Singleton method to ensure only one instance
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            // The context is used only on this first call; later calls return the existing
            // instance and ignore their argument.
            instance = new ConsentManager(context);
        }
        return instance;
    }

    // Function to load and show the consent form if required
    private static void loadConsentForm(Activity activity, ConsentFormCallback callback) {
        // The listener runs when the form step ends, including when no form had to be shown, so
        // the callback also signals completion.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> notifyFormError(callback, formError));
    }

    public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener);
    }

    public boolean isPrivacyOptionsRequired() {
        // True only for the REQUIRED status, so any other status returns false, including one that
        // is not yet known.
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void requestConsentUpdate(Activity activity, ConsentFormCallback callback) {

        ConsentDebugSettings.Builder debugSettingsBuilder = new ConsentDebugSettings.Builder(activity);
        // Forces the EEA geography so the consent form path is exercised regardless of where the
        // device actually is.
        debugSettingsBuilder.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettingsBuilder.build())
                .build();

        // The success listener chains straight into loadConsentForm, so the form is shown only
        // after the information update has finished.
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> loadConsentForm(activity, callback),
                requestError -> notifyRequestError(callback, requestError)
        );
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    // Interface for callback methods; the error is null when the consent form finished without error
    public interface ConsentFormCallback {
        void onError(FormError error);
    }
}
