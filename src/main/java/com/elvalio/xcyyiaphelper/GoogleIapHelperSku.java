/*
 * Starts a purchase by querying details for every sku set through setSkuList, then launching the
 * flow with the entry whose sku equals the requested id. setSkuList must run first, since
 * Arrays.asList throws on a null array.
 */
package com.elvalio.xcyyiaphelper;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;

/**
 * Buys through SkuDetails, for billing clients without ProductDetails. Only the skus in the list
 * can be bought.
 */
public class GoogleIapHelperSku extends GoogleIapHelper {
    private String[] mSkuList = null;

    public GoogleIapHelperSku(Activity activity) {
        super(activity);
    }

    public void setSkuList(String[] skuList) {
        mSkuList = skuList;
    }

    @Override
    public void buyOneGoods(String skuId, String productType, String payload, int priceType) {
        mBillingUtil.querySkuDetailsAsync(Arrays.asList(mSkuList), (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    if (skuDetails.getSku().equals(skuId)) {
                        mBillingUtil.initiatePurchaseFlow(skuDetails, payload, mActivity.getPackageName());
                        return;
                    }
                }
            }
            // Reached both on a failed query and on an OK query that lacks the requested sku; for
            // example, with the list {coins_100} and skuId coins_999 no entry matches, so the OK
            // code is reported with sku = coins_999 in the message.
            XcyyIapHelper.runOnGLErrorMsg(billingResult.getResponseCode(), "querySkuDetailsAsync failed, sku = " + skuId);
            XcyyIapHelper.runOnBillingGLErrorMsg("GoogleIapHelperSku->buyOneGoods->querySkuDetailsAsync", billingResult);
        });
    }
}
