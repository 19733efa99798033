/*
 * Passes Google Play Billing results to the game. Subclasses start a purchase in buyOneGoods, and
 * the store's purchase and consume results come back through onPurchasesUpdated and
 * onConsumeFinished. Those two methods file each order in one of BillingUtil's two lists and
 * report it to the listener as JSON. The lists belong to the BillingUtil singleton, so every
 * helper instance shares them, and checkUncompleteTransactions and checkPendingTransactions report
 * what they hold under a caller's tag. setSDKInterfaceListener must run before any result arrives,
 * because the callbacks use the listener without a null check.
 */
package com.elvalio.xcyyiaphelper;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.elvalio.xcyysdkcommon.XcyySDKInterface;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All that the two Google helpers share: they differ only in how buyOneGoods starts a purchase.
 */
public abstract class GoogleIapHelper {
    private static final String TAG = "GoogleIapHelper";

    protected final Activity mActivity;
    /**
     * The shared singleton whose two transaction lists are read and edited in place below;
     * PurchaseTest clears the same lists between tests.
     */
    protected final BillingUtil mBillingUtil = BillingUtil.getInstance();
    private XcyySDKInterface mSDKInterfaceListener = null;
    // Tokens consumed through onlyConsumePurchase, whose result Lua does not hear.
    private final Set<String> mOnlyConsumeTokens = new HashSet<>();

    public GoogleIapHelper(Activity activity) {
        mActivity = activity;
    }

    public abstract void buyOneGoods(String skuId, String productType, String payload, int priceType);

    public void setSDKInterfaceListener(XcyySDKInterface listener) {
        mSDKInterfaceListener = listener;
    }

    public boolean isBillingSupported() {
        return mBillingUtil.getServiceConnected();
    }

    /**
     * An acknowledged purchase was delivered earlier and never consumed, so it waits in the pending
     * list; a new one waits in the unconsumed list until the game consumes it.
     */
    public void onPurchasesUpdated(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Orders in any state other than PURCHASED are logged and skipped, so only completed
            // payments reach the lists or Lua.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                Log.d(TAG, "onPurchasesUpdated state = " + purchase.getPurchaseState() + " orderId = " + purchase.getOrderId());
                continue;
            }

            if (purchase.isAcknowledged()) {
                mBillingUtil.pushPendingTransaction(purchase);
                continue;
            }

            mBillingUtil.pushUncompleteTransaction(purchase);
            // Once acknowledged, the same order returned by a later query takes the isAcknowledged
            // branch above and goes to the pending list instead of being announced again.
            mBillingUtil.acknowledgePurchase(purchase);
            try {
                // Lua receives the order in purchaseToJson's shape, with orderId, productId,
                // purchaseToken, purchaseData and signature.
                mSDKInterfaceListener.sdkDelegateCallBack("iapPaymentSuccessCallback", purchaseToJson(purchase).toString());
            } catch (JSONException e) {
                XcyyIapHelper.runOnBillingGLErrorMsg("GoogleIapHelper->onPurchasesUpdated->exception = " + e.getMessage(), null);
            }
        }
    }

    public void consumePurchase(String tokenId) {
        mBillingUtil.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(tokenId).build());
    }

    public void onlyConsumePurchase(String tokenId) {
        // The token is marked before the consume starts so onConsumeFinished can tell a silent
        // consume from one Lua wants to hear about; a repeated token is kept only once in the set.
        mOnlyConsumeTokens.add(tokenId);
        consumePurchase(tokenId);
    }

    public void onConsumeFinished(String token, int result) {
        // The mark is removed before the result is checked, so a failed silent consume leaves no
        // token behind to silence a later consume of the same token.
        boolean onlyConsume = mOnlyConsumeTokens.remove(token);
        // On failure both lists stay as they were, so the order can still be reported and consumed
        // again.
        if (result != BillingClient.BillingResponseCode.OK) {
            XcyyIapHelper.runOnGLErrorMsg(result, "consumePurchase failed");
            XcyyIapHelper.runOnBillingGLErrorMsg("GoogleIapHelper->onConsumeFinished->result = " + result, null);
            return;
        }

        // The order is dropped from both lists because it sits in either one, depending on whether
        // it was already acknowledged when it was delivered.
        removeByToken(mBillingUtil.checkUncompleteTransactions(), token);
        removeByToken(mBillingUtil.checkPendingTransactions(), token);
        if (onlyConsume) {
            return;
        }

        try {
            JSONObject object = new JSONObject();
            object.put("token", token);
            // Only a successful consume gets this far, so result is always OK, which is 0.
            object.put("result", result);
            mSDKInterfaceListener.sdkDelegateCallBack("iapConsumeCallback", object.toString());
        } catch (JSONException e) {
            XcyyIapHelper.runOnBillingGLErrorMsg("GoogleIapHelper->onConsumeFinished->exception = " + e.getMessage(), null);
        }
    }

    public void checkUncompleteTransactions(int tag) {
        reportTransactions(tag, "hasOrder", mBillingUtil.checkUncompleteTransactions());
    }

    public void checkPendingTransactions(int tag) {
        reportTransactions(tag, "hasPendingOrder", mBillingUtil.checkPendingTransactions());
    }

    public void removePendingTransactions(String orderId) {
        mBillingUtil.checkRemovePendingList(orderId, true);
    }

    public void queryPurchases() {
        mBillingUtil.queryPurchases();
    }

    public void onResume() {
        queryPurchases();
    }

    /**
     * The billing client handles its own results.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onDestroy() {
        mBillingUtil.destroy();
    }

    private static void removeByToken(List<Purchase> purchases, String token) {
        // The iterator's remove lets entries be deleted during the loop, and every entry with the
        // token goes, not only the first.
        for (Iterator<Purchase> it = purchases.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(token)) {
                it.remove();
            }
        }
    }

    /**
     * Answers in the shape of XcyyIapHelper's "-110" answer, with the orders as the success report
     * gives them.
     */
    private void reportTransactions(int tag, String hasKey, List<Purchase> purchases) {
        try {
            JSONArray orders = new JSONArray();
            for (Purchase purchase : purchases) {
                orders.put(purchaseToJson(purchase));
            }
            JSONObject object = new JSONObject();
            // hasKey is true exactly when at least one order is listed, and errorCode is the
            // string "0", in line with the string code of the -110 answer.
            object.put(hasKey, !purchases.isEmpty());
            object.put("errorCode", "0");
            object.put("orders", orders);
            // The tag travels as the key, so for tag 7 Lua receives
            // 7*{"hasOrder":true,"errorCode":"0","orders":[...]} and can match the answer to its
            // request.
            mSDKInterfaceListener.sdkDelegateCallBack("executeLuaBridgeParamHandler", String.valueOf(tag), object.toString());
        } catch (JSONException e) {
            XcyyIapHelper.runOnBillingGLErrorMsg("GoogleIapHelper->reportTransactions->exception = " + e.getMessage(), null);
        }
    }

    private static JSONObject purchaseToJson(Purchase purchase) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("orderId", purchase.getOrderId());
        // Only the purchase's first product id is reported.
        object.put("productId", purchase.getProducts().get(0));
        object.put("purchaseToken", purchase.getPurchaseToken());
        // purchaseData is the store's original purchase JSON, which holds the same orderId as the
        // top-level field.
        object.put("purchaseData", purchase.getOriginalJson());
        object.put("signature", purchase.getSignature());
        return object;
    }
}
