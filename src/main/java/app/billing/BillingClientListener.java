/*
 * Receives two billing connection events: setup finished with its BillingResult, and service
 * disconnection.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;

public interface BillingClientListener {
    void onSetupFinished(BillingResult result);
    void onServiceDisconnected();
}
