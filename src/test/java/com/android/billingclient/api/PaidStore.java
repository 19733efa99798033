package com.android.billingclient.api;

import com.elvalio.xcyyiaphelper.BillingUtil;

import java.util.Collections;
import java.util.UUID;

import org.json.JSONObject;

/** Tests only: plays the store after the user has paid for a product in the purchase flow. */
public final class PaidStore {
    private PaidStore() {
    }

    /** Records a new purchase as owned and made, and answers the app's listener with it. */
    public static Purchase pay(String productId) throws Exception {
        Purchase purchase = new Purchase(new JSONObject()
                .put("orderId", "GPA." + UUID.randomUUID())
                .put("productId", productId)
                .put("purchaseToken", UUID.randomUUID().toString())
                .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                .put("acknowledged", false).toString(), "");
        BillingClient.sOwned.add(purchase);
        BillingClient.sHistory.add(purchase);
        BillingUtil.getInstance().onPurchasesUpdated(
                new BillingResult(BillingClient.BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        return purchase;
    }
}
