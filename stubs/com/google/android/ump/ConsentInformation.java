// Stand-in for Google's User Messaging Platform (com.google.android.ump.ConsentInformation). The
// region comes from the request's debug geography, as on a test device: in the EEA consent is
// required (and privacy options with it), elsewhere not. Updates answer later on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED, UNKNOWN }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held in memory only, so it starts as UNKNOWN each launch, unlike UMP, which keeps it across
     * launches.
     */
    private volatile int consentStatus = ConsentStatus.UNKNOWN;
    private volatile PrivacyOptionsRequirementStatus privacyOptionsStatus = PrivacyOptionsRequirementStatus.UNKNOWN;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        ConsentDebugSettings debug = params.getConsentDebugSettings();
        // Without debug settings the region counts as outside the EEA; UMP looks up the real
        // region.
        boolean eea = debug != null && debug.getDebugGeography() == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
        mainHandler.post(() -> {
            if (eea) {
                if (consentStatus != ConsentStatus.OBTAINED) {
                    consentStatus = ConsentStatus.REQUIRED;
                }
                privacyOptionsStatus = PrivacyOptionsRequirementStatus.REQUIRED;
            } else {
                consentStatus = ConsentStatus.NOT_REQUIRED;
                privacyOptionsStatus = PrivacyOptionsRequirementStatus.NOT_REQUIRED;
            }
            // onFailure is never called here, unlike UMP.
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean canRequestAds() {
        return consentStatus == ConsentStatus.OBTAINED || consentStatus == ConsentStatus.NOT_REQUIRED;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return privacyOptionsStatus;
    }

    /** The user's answer on the (stand-in) form: consent given. */
    void obtained() {
        consentStatus = ConsentStatus.OBTAINED;
    }
}
