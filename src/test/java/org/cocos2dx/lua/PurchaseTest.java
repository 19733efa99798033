/*
 * Drives the purchase path end to end from the Lua side. A payment is simulated with PaidStore,
 * and results are read back as the JSON of the last matching Lua call. The two transaction lists
 * in the BillingUtil singleton are checked directly or through the tagged answers of the two list
 * checks. The lists and the market setting are shared statics, so each test starts with both lists
 * cleared and ends with the market set back to google.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PaidStore;
import com.android.billingclient.api.Purchase;
import com.elvalio.xcyyiaphelper.BillingUtil;
import com.elvalio.xcyyiaphelper.GoogleIapHelperSku;
import com.elvalio.xcyyiaphelper.XcyyIapHelper;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PurchaseTest extends GameTestBase {
    private final XcyyIapHelper iap = XcyyIapHelper.getInstance();
    private final BillingUtil billing = BillingUtil.getInstance();
    private AppActivity activity;

    @Before
    public void startWithEmptyLists() {
        activity = launch();
        // Clearing works because these getters return the live lists, so no order from a previous
        // test remains.
        billing.checkUncompleteTransactions().clear();
        billing.checkPendingTransactions().clear();
    }

    @After
    public void googleMarket() {
        AppActivity.MARKETSEL = "google";
    }

    /** The JSON of the last call of a Lua function, with the "tag*" of a tagged answer cut off. */
    private static JSONObject lastLuaJson(String func) throws Exception {
        String call = null;
        for (String c : luaCalls()) {
            // The last match wins, so a test sees the answer to its latest call.
            if (c.startsWith(func + "(")) {
                call = c;
            }
        }
        // Cuts from the first '{' to just before the closing parenthesis:
        // executeLuaBridgeParamHandler(7*{...}) and iapConsumeCallback({...}) both give {...}; it
        // throws if the function was never called.
        return new JSONObject(call.substring(call.indexOf('{'), call.length() - 1));
    }

    private static JSONArray orders(String hasKey, int tag) throws Exception {
        JSONObject answer = lastLuaJson("executeLuaBridgeParamHandler");
        // Serialising the parsed answer again must reproduce the logged text exactly, tag prefix
        // included.
        assertTrue(luaCalls().contains("executeLuaBridgeParamHandler(" + tag + "*" + answer + ")"));
        assertEquals("0", answer.getString("errorCode"));
        // hasKey must be true exactly when the orders array is not empty.
        assertEquals(answer.getJSONArray("orders").length() > 0, answer.getBoolean(hasKey));
        return answer.getJSONArray("orders");
    }

    private JSONObject buyPaid(String sku) throws Exception {
        // pay records the purchase and reports it through BillingUtil, so the success callback has
        // already been issued when this returns.
        PaidStore.pay(sku);
        return lastLuaJson("iapPaymentSuccessCallback");
    }

    @Test
    public void unpaidPurchaseFails() throws Exception {
        iap.buyOneGoods("YOUR_SKU_ID", "inapp", "payload", 0);
        // With no payment simulated, the purchase flow ends as if the user cancelled.
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, lastLuaJson("iapPaymentFaildCallback").getInt("errorCode"));
    }

    @Test
    public void paidPurchaseReachesLuaAndConsumeEndsIt() throws Exception {
        JSONObject paid = buyPaid("YOUR_SKU_ID");
        assertEquals("YOUR_SKU_ID", paid.getString("productId"));
        // purchaseData is the purchase's original JSON, so its orderId matches the top-level one.
        assertEquals(paid.getString("orderId"), new JSONObject(paid.getString("purchaseData")).getString("orderId"));

        iap.checkUncompleteTransactions(7);
        // The answer for tag 7 lists exactly the paid order, in the same JSON as the success
        // callback.
        assertEquals(paid.toString(), orders("hasOrder", 7).getJSONObject(0).toString());

        String token = paid.getString("purchaseToken");
        iap.consumePurchase(token);
        // A token asked for twice is consumed once.
        iap.consumePurchase(token);
        JSONObject consumed = lastLuaJson("iapConsumeCallback");
        assertEquals(token, consumed.getString("token"));
        // Only one consume callback reaches Lua, and afterwards the unconsumed list is empty.
        assertEquals(1, luaCalls().stream().filter(c -> c.startsWith("iapConsumeCallback(")).count());
        iap.checkUncompleteTransactions(8);
        assertEquals(0, orders("hasOrder", 8).length());
    }

    @Test
    public void onlyConsumeTellsLuaNothing() throws Exception {
        // The silent consume still clears the unconsumed list but sends no iapConsumeCallback.
        iap.onlyConsumePurchase(buyPaid("YOUR_SKU_ID").getString("purchaseToken"));
        assertFalse(luaCalls().stream().anyMatch(c -> c.startsWith("iapConsumeCallback(")));
        assertTrue(billing.checkUncompleteTransactions().isEmpty());
    }

    @Test
    public void acknowledgedUnconsumedPurchaseComesBackPendingUntilRemoved() throws Exception {
        String orderId = buyPaid("YOUR_SKU_ID").getString("orderId");
        // The purchase was acknowledged when it was first reported, so querying again files it as
        // pending.
        iap.queryPurchases();
        idle();
        iap.checkPendingTransactions(3);
        assertEquals(orderId, orders("hasPendingOrder", 3).getJSONObject(0).getString("orderId"));

        iap.removePendingTransactions(orderId);
        // Removing a pending order consumes it, and Lua hears of that through iapConsumeCallback.
        assertTrue(luaCalls().stream().anyMatch(c -> c.startsWith("iapConsumeCallback(")));
        iap.checkPendingTransactions(4);
        assertEquals(0, orders("hasPendingOrder", 4).length());
    }

    @Test
    public void anOrderSitsInOneListAtATime() throws Exception {
        buyPaid("YOUR_SKU_ID");
        Purchase purchase = billing.checkUncompleteTransactions().get(0);
        List<Purchase> pending = billing.checkPendingTransactions();
        // Pushing the same purchase twice keeps one entry in the pending list.
        billing.pushPendingTransaction(purchase);
        billing.pushPendingTransaction(purchase);
        assertEquals(1, pending.size());

        // Moving it to the unconsumed list takes it out of pending, and the unconsumed list still
        // holds it just once.
        billing.pushUncompleteTransaction(purchase);
        assertTrue(pending.isEmpty());
        assertEquals(Collections.singletonList(purchase), billing.checkUncompleteTransactions());
    }

    @Test
    public void skuHelperBuysOnlyListedSkus() throws Exception {
        GoogleIapHelperSku skuHelper = new GoogleIapHelperSku(activity);
        // Only coins_100 is listed, so buying coins_999 fails before any purchase flow, with the
        // sku named in the message.
        skuHelper.setSkuList(new String[]{"coins_100"});
        skuHelper.setSDKInterfaceListener(activity);
        skuHelper.buyOneGoods("coins_100", "inapp", "payload", 0);
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, lastLuaJson("iapPaymentFaildCallback").getInt("errorCode"));

        skuHelper.buyOneGoods("coins_999", "inapp", "payload", 0);
        assertTrue(lastLuaJson("iapPaymentFaildCallback").getString("errorMsg").contains("coins_999"));
    }

    @Test
    public void withoutBillingEveryCallAnswersWithAnError() throws Exception {
        // Destroying the game closes billing.
        Robolectric.buildActivity(AppActivity.class).setup().pause().stop().destroy();
        // The listener is pointed at the test's live activity after the other activity is
        // destroyed.
        iap.setInterFaceListener(activity);
        assertFalse(billing.getServiceConnected());

        iap.buyOneGoods("YOUR_SKU_ID", "inapp", "payload", 0);
        // Each call reports its own code: -2 for a purchase, -104 for a consume, and -110 with a
        // false has-flag and no orders key for either list check.
        assertEquals(-2, lastLuaJson("iapPaymentFaildCallback").getInt("errorCode"));
        iap.consumePurchase("token");
        assertEquals(-104, lastLuaJson("iapPaymentFaildCallback").getInt("errorCode"));
        iap.checkUncompleteTransactions(5);
        assertTrue(luaCalls().contains("executeLuaBridgeParamHandler(5*{\"hasOrder\":false,\"errorCode\":\"-110\"})"));
        iap.checkPendingTransactions(6);
        assertTrue(luaCalls().contains("executeLuaBridgeParamHandler(6*{\"hasPendingOrder\":false,\"errorCode\":\"-110\"})"));
    }

    @Test
    public void amazonAndUnknownMarkets() {
        AppActivity.MARKETSEL = "amazon";
        launch();
        // The second market uses its own Adjust token, and the IAP helper claims activity results.
        assertTrue(logs("AdjustApplication").contains("adjust appToken = YOUR_ADJUST_APP_TOKEN_AMAZON"));
        assertTrue(iap.onActivityResult(1, 0, null));
        iap.checkUncompleteTransactions(9);

        // An unknown market gives no IAP at all: activity results go unclaimed, and purchases and
        // list checks send nothing to Lua, just as the list check under the second market sent
        // nothing.
        iap.initGoogleIap(activity, "other", AppActivity.IAPSKULIST);
        assertFalse(iap.onActivityResult(1, 0, null));
        iap.buyOneGoods("YOUR_SKU_ID", "inapp", "payload", 0);
        iap.checkUncompleteTransactions(9);
        assertFalse(luaCalls().stream().anyMatch(c -> c.startsWith("iap") || c.startsWith("executeLuaBridgeParamHandler")));
    }
}
