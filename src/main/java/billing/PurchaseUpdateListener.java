/*
 * Callback for a purchase update: the billing result and the purchases it reports.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseUpdateListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
