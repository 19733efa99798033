/*
 * Sends in-app purchase calls from the game layer to a Google Play billing helper, based on the
 * market string given to initGoogleIap. With "google", initGoogleIap stores the SKU list and
 * starts the billing connection. Only when setup finishes are the two helper objects built and
 * mBillingInit set; getHelperObj then picks between them on each call. The purchase, consume,
 * query and lifecycle methods check isBillingSupported first, and on failure either return quietly
 * or report error JSON through the shared listener. The listener should be set before setup
 * finishes, because the helpers receive their copy at that moment.
 */
package com.elvalio.xcyyiaphelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.elvalio.xcyysdkcommon.XcyySDKInterface;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

public class XcyyIapHelper {
    private static final String TAG = "XcyyIapHelper";

    /**
     * Created on the first getInstance call; the static error reporters and isBillingSupported
     * read fields through it, so getInstance must have run before any of them.
     */
    private static XcyyIapHelper sInstance;
    private XcyySDKInterface mSDKInterfaceListener = null;
    private String[] mSkuList = null;

    private final BillingUtil mBillingUtil = BillingUtil.getInstance();
    /**
     * Set to true only by the setup-finished callback; until then getHelperObj returns null and
     * isBillingSupported reports false.
     */
    private Boolean mBillingInit = false;

    private GoogleIapHelperProduct mProductHelper = null;
    private GoogleIapHelperSku mSkuHelper = null;
    /**
     * Static market selector that every dispatch compares against "google" and "amazon"; until
     * initGoogleIap sets it, no branch matches and the calls do nothing.
     */
    private static String mMarketSel = "";

    private XcyyIapHelper() {
    }


    public static XcyyIapHelper getInstance() {
        if (sInstance == null) {
            sInstance = new XcyyIapHelper();
        }

        return sInstance;
    }

    /**
     * Connects the billing utility and forwards its callbacks; consume and purchase-update events
     * go to whichever helper getHelperObj picks at the moment they arrive.
     */
    public void initBillingClient(Activity activity) {

        mBillingUtil.clientConnection(activity, new BillingUtil.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                Log.d(TAG, "----csc onBillingClientSetupFinished");
                mBillingInit = true;
                // Helpers are built only once the connection is ready, so they get the listener
                // and SKU list current at this point.
                initHelperObj(activity);
            }

            @Override
            public void onConsumeFinished(String token, int result) {
                getHelperObj().onConsumeFinished(token, result);
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                getHelperObj().onPurchasesUpdated(purchases);
            }

            @Override
            public void onPurchasesFailed(int errorCode, BillingResult result) {
                // A failed purchase produces two reports: the code to the payment-failure callback
                // and a timestamped step log carrying the billing result.
                runOnGLErrorMsg(errorCode, "onPurchasesFaild");
                runOnBillingGLErrorMsg("GoogleIapHelper->onPurchasesFaild->result = " + errorCode, result);
            }
        });
    }

    /**
     * Builds both helpers on every call, so a repeated setup replaces earlier instances; only the
     * SKU-based helper receives the SKU list.
     */
    public void initHelperObj(Activity activity) {
        mProductHelper = new GoogleIapHelperProduct(activity);
        mProductHelper.setSDKInterfaceListener(mSDKInterfaceListener);

        mSkuHelper = new GoogleIapHelperSku(activity);
        mSkuHelper.setSkuList(mSkuList);
        mSkuHelper.setSDKInterfaceListener(mSDKInterfaceListener);

        Log.d(TAG, "----csc initHelperObj success");
    }

    /**
     * Returns null before setup, the product-based helper when isFeatureSupported is true, and the
     * SKU-based helper otherwise. After destroyHelperObj both fields are null, so this also
     * returns null even though mBillingInit stays true.
     */
    public GoogleIapHelper getHelperObj() {

        if (!mBillingInit) {
            Log.d(TAG, "----csc getHelperObj not init success ");
            return null;
        }

        if (mBillingUtil.isFeatureSupported()) {
            return mProductHelper;
        }

        return mSkuHelper;
    }

    public void destroyHelperObj() {
        mProductHelper = null;
        mSkuHelper = null;
    }


    /**
     * Only "google" starts billing; "amazon" just records the market, and any other value leaves
     * every later call without effect.
     */
    public void initGoogleIap(Activity activity, String market, String[] skulist) {
        mMarketSel = market;

        if (mMarketSel.equals("google")) {
            mSkuList = skulist;
            initBillingClient(activity);
        } else if (mMarketSel.equals("amazon")) {
            ;
        }
    }

    /**
     * Needs a non-null helper that itself reports support. Every caller in this class calls it
     * only inside a "google" branch, so its "amazon" result is never used here.
     */
    private static boolean isBillingSupported() {
        if (mMarketSel.equals("google")) {
            if (sInstance.getHelperObj() == null) {
                return false;
            }

            if (!sInstance.getHelperObj().isBillingSupported()) {
                return false;
            }

            return true;
        } else if (mMarketSel.equals("amazon")) {
            //Amazon默认支持
            return true;
        }
        return false;
    }

    public void buyOneGoods(String skuId, String productType, String payload, int priceType) {
        if (mMarketSel.equals("google")) {
            // When billing is unavailable, -2 is reported on both error channels and the method
            // returns before touching the helper.
            if (!isBillingSupported()) {
                //没有找到IAP支持
                runOnGLErrorMsg(-2, "not support billing");
                runOnBillingGLErrorMsg("InappSelectCtrl->buyOneGoods->not support billing", null);
                return;
            }

            getHelperObj().buyOneGoods(skuId, productType, payload, priceType);
        } else if (mMarketSel.equals("amazon")) {

        }
    }

    public void consumePurchase(String tokenId) {
        if (mMarketSel.equals("google")) {
            // consumePurchase and onlyConsumePurchase share code -104; only the message text tells
            // the two apart.
            if (!isBillingSupported()) {
                //没有找到IAP支持
                runOnGLErrorMsg(-104, "consumePurchase failed no BillingSupported   ");
                runOnBillingGLErrorMsg("GoogleIapHelper->consumePurchase->exception = no BillingSupported", null);
                return;
            }

            getHelperObj().consumePurchase(tokenId);
        } else if (mMarketSel.equals("amazon")) {

        }
    }

    public void onlyConsumePurchase(String tokenId) {
        if (mMarketSel.equals("google")) {
            if (!isBillingSupported()) {
                //没有找到IAP支持
                runOnGLErrorMsg(-104, "onlyConsumePurchase failed no BillingSupported   ");
                runOnBillingGLErrorMsg("GoogleIapHelper->onlyConsumePurchase->exception = no BillingSupported", null);
                return;
            }

            getHelperObj().onlyConsumePurchase(tokenId);
        } else if (mMarketSel.equals("amazon")) {

        }
    }

    /**
     * Unlike the purchase paths, a failure here replies directly to the bridge handler for this
     * tag with hasOrder false and errorCode -110, so the caller waiting on that tag still gets an
     * answer.
     */
    public void checkUncompleteTransactions(int tag) {
        if (mMarketSel.equals("google")) {
            if (!isBillingSupported()) {
                mSDKInterfaceListener.sdkDelegateCallBack("executeLuaBridgeParamHandler",
                        String.valueOf(tag), "{\"hasOrder\":false,\"errorCode\":\"-110\"}");

                return;
            }

            getHelperObj().checkUncompleteTransactions(tag);
        } else if (mMarketSel.equals("amazon")) {

        }
    }

    public void checkPendingTransactions(int tag) {
        if (mMarketSel.equals("google")) {
            // Same reply pattern as checkUncompleteTransactions, but the JSON key is
            // hasPendingOrder.
            if (!isBillingSupported()) {
                sInstance.mSDKInterfaceListener.sdkDelegateCallBack("executeLuaBridgeParamHandler",
                        String.valueOf(tag), "{\"hasPendingOrder\":false,\"errorCode\":\"-110\"}");

                return;
            }

            getHelperObj().checkPendingTransactions(tag);
        } else if (mMarketSel.equals("amazon")) {

        }
    }

    public void removePendingTransactions(String orderId) {
        if (mMarketSel.equals("google")) {
            // No callback is sent on this failure path; the request is simply dropped.
            if (!isBillingSupported()) {
                return;
            }

            getHelperObj().removePendingTransactions(orderId);
        } else if (mMarketSel.equals("amazon")) {

        }
    }

    public void setInterFaceListener(XcyySDKInterface listener) {
        mSDKInterfaceListener = listener;
    }

    public void onResume() {
        if (mMarketSel.equals("google")) {
            if (!isBillingSupported()) {
                return;
            }

            getHelperObj().onResume();
        } else if (mMarketSel.equals("amazon")) {

        }
    }

    /**
     * Returns whether the helper handled the result; "amazon" always returns true, and an
     * unsupported or unknown market returns false.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean bRet = false;

        if (mMarketSel.equals("google")) {
            if (!isBillingSupported()) {
                return bRet;
            }

            bRet = getHelperObj().onActivityResult(requestCode, resultCode, data);
        } else if (mMarketSel.equals("amazon")) {
            bRet = true;
        }

        return bRet;
    }

    public void onDestroy() {
        // The listener is cleared first, so any later error report finds no listener.
        sInstance.mSDKInterfaceListener = null;

        if (mMarketSel.equals("google")) {
            if (!isBillingSupported()) {
                return;
            }

            // For "google" the helper is shut down and both helper references are dropped, but
            // mBillingInit is left true.
            getHelperObj().onDestroy();
            destroyHelperObj();
        } else if (mMarketSel.equals("amazon")) {
            Log.v("", "");
        }
    }

    public void queryPurchases() {
        if (mMarketSel.equals("google")) {
            if (!isBillingSupported()) {
                return;
            }

            getHelperObj().queryPurchases();
        } else if (mMarketSel.equals("amazon")) {

        }
    }


    //--------------------------------外部辅助接口-----------------------------------------------
    static void runOnGLErrorMsg(int errorCode, String errorMsg) {
        try {
            // Builds {"errorCode":n,"errorMsg":...} and sends it to "iapPaymentFaildCallback",
            // leaving out errorMsg when it is null; for example (-2, "not support billing") gives
            // {"errorCode":-2,"errorMsg":"not support billing"}. Any exception, including one from
            // a missing listener, is printed and swallowed.
            JSONObject object = new JSONObject();
            object.putOpt("errorCode", errorCode);
            if (errorMsg != null) {
                object.putOpt("errorMsg", errorMsg);
            }
            sInstance.mSDKInterfaceListener.sdkDelegateCallBack("iapPaymentFaildCallback", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void runOnBillingGLErrorMsg(String errorMsg, BillingResult result) {
        try {
            // Adds a local timestamp, plus the response code and debug message when a
            // BillingResult is given, then logs the JSON and sends it to "iapPaymentStepLog";
            // callers without a result pass null and get only time and errorMsg.
            JSONObject object = new JSONObject();
            object.putOpt("time", getCurrentTimeString());
            object.putOpt("errorMsg", errorMsg);
            if (result != null) {
                object.putOpt("responseCode", result.getResponseCode());
                object.putOpt("debugMsg", result.getDebugMessage());
            }
            String str = object.toString();
            Log.d(TAG, "runOnBillingGLErrorMsg: " + str);
            sInstance.mSDKInterfaceListener.sdkDelegateCallBack("iapPaymentStepLog", str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getCurrentTimeString() {
        // Returns an empty string if formatting throws.
        String t1 = "";
        try {
            // The pattern has no zone or locale, so the device's default time zone and locale
            // apply.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            t1 = df.format(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t1;
    }


}
