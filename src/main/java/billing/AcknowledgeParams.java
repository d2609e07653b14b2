/*
 * Holds one purchase token for an acknowledge request. The private constructor leaves the builder
 * as the only way to make one, and build refuses a null token, so getPurchaseToken never returns
 * null.
 */
package billing;

/**
 * The purchase token to acknowledge, built only through the builder.
 */
public final class AcknowledgeParams {
    private final String purchaseToken;

    private AcknowledgeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Throws IllegalArgumentException when setPurchaseToken was never called or was given
         * null; an empty string still passes.
         */
        public AcknowledgeParams build() {
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            return new AcknowledgeParams(purchaseToken);
        }
    }
}
