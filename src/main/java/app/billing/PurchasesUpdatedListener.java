/*
 * Declares a callback receiving an AUx_2 result plus an untyped list of purchases.
 */
package app.billing;

import com.android.billingclient.api.AUx_2;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(AUx_2 result, List purchases);
}
