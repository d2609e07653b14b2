/*
 * Declares a callback receiving an AUx_2 result plus an untyped list of history records.
 */
package app.billing;

import com.android.billingclient.api.AUx_2;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(AUx_2 result, List purchaseHistoryRecords);
}
