/*
 * Holds a purchase token that can only be set through ConsumeParamsBuilder: callers set the token
 * on the builder, then build creates a fresh instance and copies the token into it. The private
 * constructor means build is the only way to get an instance.
 */
package app.billing;

public final class ConsumeParams {
    private String purchaseToken;

    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    /**
     * Static package-level setter lets the builder fill the private field after construction,
     * since the class offers no public setter.
     */
    static void setPurchaseToken(ConsumeParams params, String token) {
        params.purchaseToken = token;
    }

    public static ConsumeParamsBuilder newBuilder() {
        return new ConsumeParamsBuilder();
    }

    private ConsumeParams() {
    }

    public static final class ConsumeParamsBuilder {
        private String purchaseToken;

        private ConsumeParamsBuilder() {
        }

        public ConsumeParamsBuilder setPurchaseToken(String token) {
            this.purchaseToken = token;
            return this;
        }

        public ConsumeParams build() {
            String token = this.purchaseToken;
            // A missing token fails here with IllegalArgumentException; an empty string is not
            // rejected and passes through.
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            ConsumeParams params = new ConsumeParams();
            ConsumeParams.setPurchaseToken(params, token);
            return params;
        }
    }
}
