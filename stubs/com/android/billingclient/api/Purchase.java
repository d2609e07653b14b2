// Stand-in for Google Play Billing (com.android.billingclient.api.Purchase). The stand-in's client
// never answers with one: here every user is unpaid.
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final int purchaseState;
    private final boolean acknowledged;
    private final String purchaseToken;
    private final List<String> products;

    /**
     * Private here, so no Purchase can be made; the library's Purchase is built from purchase JSON
     * and a signature.
     */
    private Purchase(int purchaseState, boolean acknowledged, String purchaseToken, List<String> products) {
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.purchaseToken = purchaseToken;
        this.products = products;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }
}
