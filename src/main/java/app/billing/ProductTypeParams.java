/*
 * Holds one product type string in a final field, created only through its builder: build checks
 * the type is set, then the private constructor copies it out of the builder. A null type throws
 * IllegalArgumentException, while any non-null string, even an empty one, is accepted.
 */
package app.billing;

public final class ProductTypeParams {
    private final String productType;

    public final String getProductType() {
        return this.productType;
    }

    public static ProductTypeParamsBuilder newBuilder() {
        return new ProductTypeParamsBuilder();
    }

    /**
     * Reads the builder's field directly; later changes to the builder do not affect an instance
     * already built.
     */
    private ProductTypeParams(ProductTypeParamsBuilder builder) {
        this.productType = builder.productType;
    }

    public static class ProductTypeParamsBuilder {
        private String productType;

        private ProductTypeParamsBuilder() {
        }

        public ProductTypeParamsBuilder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public ProductTypeParams build() {
            if (this.productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            return new ProductTypeParams(this);
        }
    }
}
