/*
 * Hosts the game. onCreate starts analytics, ads, the in-app purchase helper and the third-party
 * helper, and each lifecycle callback is forwarded to the helpers that need it. Results from the
 * SDK helpers come back through the two sdkDelegateCallBack methods. Every message for the game,
 * including push data carried in the JmsPush extra of the launching intent or a later one, is
 * posted to the GL thread and delivered to a global Lua function as a single string.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elvalio.xcyyiaphelper.XcyyIapHelper;
import com.elvalio.xcyysdkcommon.XcyySDKInterface;
import com.elvalio.xcyythirdparty.XcyyThirdParty;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The game's Activity: it starts the SDK helpers, forwards its lifecycle to them and hands their
 * results, and a push's "JmsPush" data, on to Lua.
 */
public class AppActivity extends Activity implements XcyySDKInterface {

    /**
     * Read through getMarketSel when onCreate sets up IAP, so a change affects only activities
     * created afterwards; PurchaseTest sets it and sets it back.
     */
    public static String MARKETSEL = "google"; // ⚠️"google" 或 "amazon"
    /**
     * Handed to initGoogleIap as the list of sellable ids; the purchase tests buy YOUR_SKU_ID from
     * it.
     */
    public static String[] IAPSKULIST = {"YOUR_SKU_ID"}; // ⚠️商品id

    private AdManagerHelper mAdManagerHelper = null;

    public static String getMarketSel() {
        return MARKETSEL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdjustApplication.initAdjust(this);
        mAdManagerHelper = new AdManagerHelper(this);

        // Registering the listener first means it is already in place when initGoogleIap runs.
        XcyyIapHelper.getInstance().setInterFaceListener(this);
        XcyyIapHelper.getInstance().initGoogleIap(this, getMarketSel(), IAPSKULIST);

        XcyyThirdParty.getInstance(this).setInterFaceListener(this);

        // The launching intent may come from a push notification, whose content intent opens this
        // activity with the JmsPush extra, as PushTest shows.
        sendPushData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is handed a new intent instead of being recreated, its push data is
        // sent as well, which AppActivityTest checks with bonus=6.
        sendPushData(intent);
    }

    private void sendPushData(Intent intent) {
        String pushData = intent.getStringExtra("JmsPush");
        // An intent without the extra, such as a plain launcher start, sends nothing.
        if (pushData != null) {
            callLuaGlobalFunction("pushJavaCallbackFunc", pushData);
        }
    }

    @Override
    public void sdkDelegateCallBack(String func, String data) {
        callLuaGlobalFunction(func, data);
    }

    @Override
    public void sdkDelegateCallBack(String func, String key, String data) {
        // The key and data are joined with '*', so key 7 and data {"hasOrder":false} reach Lua as
        // 7*{"hasOrder":false}.
        callLuaGlobalFunction(func, key + "*" + data);
    }

    public static void setAdjustAttrib(String attrib) {
        callLuaGlobalFunction("adjustJavaAttribCallbackFunc", attrib);
    }

    // Lua may only be called on the GL thread.
    private static void callLuaGlobalFunction(final String func, final String data) {
        // The call runs only after the caller has returned, so tests drain the looper before
        // reading the Lua calls.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(func, data);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAdManagerHelper.onStart();
        AdjustApplication.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mAdManagerHelper.onRestart();
        AdjustApplication.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdManagerHelper.onResume();
        AdjustApplication.onResume();
        XcyyIapHelper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdManagerHelper.onPause();
        AdjustApplication.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAdManagerHelper.onStop();
        AdjustApplication.onStop();
    }

    @Override
    protected void onDestroy() {
        // The helpers are torn down before super.onDestroy; the IAP helper's teardown closes the
        // shared billing connection, so destroying any instance of this activity leaves billing
        // disconnected, as PurchaseTest shows.
        mAdManagerHelper.onDestroy();
        AdjustApplication.onDestroy();
        XcyyIapHelper.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        mAdManagerHelper.onBackPressed();
        AdjustApplication.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The IAP helper gets the result first, and only a result it does not claim goes on to the
        // default handling.
        if (!XcyyIapHelper.getInstance().onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
