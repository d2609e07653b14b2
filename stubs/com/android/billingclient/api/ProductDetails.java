// Stand-in for Google Play Billing (com.android.billingclient.api.ProductDetails). The stand-in's
// client finds no product, so none is ever made.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;

    private ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
