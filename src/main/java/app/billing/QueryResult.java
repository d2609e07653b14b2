/*
 * Pairs an AUx_2 billing result with a list of purchases; both fields are final, and the
 * constructor keeps the given list reference as it is.
 */
package app.billing;

import com.android.billingclient.api.AUx_2;

import java.util.List;

public final class QueryResult {
    private final List purchases;
    private final AUx_2 billingResult;
    public final List getPurchases() {
        return this.purchases;
    }
    public final AUx_2 getBillingResult() {
        return this.billingResult;
    }
    public QueryResult(AUx_2 billingResult, List purchases) {
        this.purchases = purchases;
        this.billingResult = billingResult;
    }
}
