/*
 * Declares a callback receiving an AUx_2 result plus an untyped details list.
 */
package app.billing;

import com.android.billingclient.api.AUx_2;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(AUx_2 result, List skuDetailsList);
}
