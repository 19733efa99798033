/*
 * Stand-in for the Play Billing client (the served client only talks to the Play Store's billing
 * service): a plain store on this device. It sells nothing unless a test has set it to pay.
 */
package com.android.billingclient.api;

/** What the store lists for an id: the id alone, no price. */
public final class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
