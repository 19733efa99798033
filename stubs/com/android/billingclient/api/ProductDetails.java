/*
 * Stand-in for the Play Billing client (the served client only talks to the Play Store's billing
 * service): a plain store on this device. It always answers unpaid.
 */
package com.android.billingclient.api;

/** What the store lists for each product asked for; the app reads nothing of it. */
public final class ProductDetails {
    ProductDetails() {
    }
}
