/*
 * Starts a purchase by looking up the one requested product id through BillingUtil, then launching
 * the flow with the first ProductDetails returned, the payload and the app's package name. A
 * failed lookup or an empty result goes to both error reporters instead.
 */
package com.elvalio.xcyyiaphelper;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

/**
 * Buys through ProductDetails, for billing clients that support them.
 */
public class GoogleIapHelperProduct extends GoogleIapHelper {

    public GoogleIapHelperProduct(Activity activity) {
        super(activity);
    }

    @Override
    public void buyOneGoods(String skuId, String productType, String payload, int priceType) {
        mBillingUtil.queryProductDetailsAsync(skuId, (billingResult, productDetailsList) -> {
            // An OK response that brings a null or empty list is treated as a failure too.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && productDetailsList != null && !productDetailsList.isEmpty()) {
                mBillingUtil.initiatePurchaseFlowV5(productDetailsList.get(0), payload, mActivity.getPackageName());
                return;
            }
            XcyyIapHelper.runOnGLErrorMsg(billingResult.getResponseCode(), "queryProductDetailsAsync failed");
            XcyyIapHelper.runOnBillingGLErrorMsg("GoogleIapHelperProduct->buyOneGoods->queryProductDetailsAsync", billingResult);
        });
    }
}
