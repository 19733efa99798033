/*
 * Declares static native entry points for purchase data, buy and consume results, a timer value
 * and rewarded video completion, whose bodies live in native code; calling one before its
 * implementation is linked throws UnsatisfiedLinkError.
 */
package org.cocos2dx.lua;

import android.content.Context;

public class JniBridgeCtrl {
    private static String TAG = "JniBridgeCtrl";
    private static Context mContext;

    public static native String getBase64EncodedPublicKey();

    public static native void sendIapString(String data, String signature, String mOrderID);

    public static native void BuyStatus(boolean retValue, String state);

    public static native void ConsumeCallBack(boolean retValue, String state);

    public static native int getTime2CoinFull();

    public static native void displayRewardVideoComplete(boolean result);
}
