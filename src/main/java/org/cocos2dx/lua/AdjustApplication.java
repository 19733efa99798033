/*
 * Sets up Adjust attribution tracking for the game activity and exposes static helpers to track
 * events and read advertising identifiers. initAdjust picks an app token by market and starts
 * Adjust in production mode. It registers an attribution listener that hands JSON to AppActivity,
 * then starts fetching the Google ad id. Identifiers are cached in static fields that are filled
 * asynchronously, so readers may see null until the callbacks run. The application's own onCreate
 * and attachBaseContext handle SafeDK startup and MultiDex installation.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.google.gson.JsonObject;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AdjustApplication extends MultiDexApplication {


    public static String AdjustEnvironment;
    public static Activity pActivity;

    public static String gpsAdid;
    public static String amazonAdID;

    //初始adjust
    public static void initAdjust(Activity gameActivity) {
        pActivity = gameActivity;
        // Any market other than "google" or "amazon" keeps the Google token; marketSel must be
        // non-null, since equals is called on it.
        String marketSel = AppActivity.getMarketSel();

        String adjustToken = "YOUR_ADJUST_APP_TOKEN_GOOGLE";

        if (marketSel.equals("google")) {

        } else if (marketSel.equals("amazon")) {
            adjustToken = "YOUR_ADJUST_APP_TOKEN_AMAZON";
        }

        final AdjustConfig config = new AdjustConfig(pActivity, adjustToken, "production");

        Adjust.onCreate(config);
        Log.d("adjust", "Adjust:new");

        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                if (attribution != null) {
                    try {
                        // The attribution becomes a short-keyed JSON string; any exception is
                        // logged and that attribution is dropped.
                        String logmsg = adjustAttriToString(attribution);
                        Log.d("AdjustApplication", "Adjust:onAttributionChanged");
                        AppActivity.setAdjustAttrib(logmsg);
                    } catch (Exception ex) {
                        Log.d("adjust == example", ex.getMessage());
                    }
                }
            }
        });

        // This is set after Adjust.onCreate; isSandBox reads this field, and with "production" it
        // returns false.
        AdjustEnvironment = "production";
        Log.d("AdjustApplication", "adjust appToken = " + adjustToken);

        if (isSandBox()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pActivity.getApplicationContext());
            builder.setMessage("Adjust is Debug or CurrMode Is DEBUG MODE");
            builder.setPositiveButton("OK", null);
            builder.setCancelable(true);
            builder.create().show();
        }

        getGooglePlayAdid();
    }

    public static void safedk_AdjustApplication_onCreate_31b9442574eb0ab42f177f2c3dd7a1b2(AdjustApplication p0) {
        p0.super$onCreate();
    }

    //绑定相关的生命周期函数
    protected static void onResume() {
        Adjust.onResume();
    }

    public static void onPause() {
        Adjust.onPause();
    }

    /**
     * Runs SafeDK's DexBridge hook before the superclass onCreate, which is reached through the
     * helper method and super$onCreate.
     */
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lorg/cocos2dx/lua/AdjustApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        safedk_AdjustApplication_onCreate_31b9442574eb0ab42f177f2c3dd7a1b2(this);
    }

    private void super$onCreate() {
        super.onCreate();
    }

    protected void attachBaseContext(Context context) {
        // MultiDex.install needs the attached base context, so it runs after the super call.
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    /**
     * These lifecycle hooks do nothing; only onResume and onPause forward to Adjust.
     */
    public static void onRestart() {

    }

    public static void onStart() {
    }

    public static void onStop() {

    }

    public static void onDestroy() {

    }

    public static void onBackPressed() {

    }

    public static void getGooglePlayAdid() {
        // Fetched on a new thread; a null id leaves gpsAdid at its previous value, which is null
        // until the first id arrives.
        new Thread(() -> {
            Adjust.getGoogleAdId(pActivity, new OnDeviceIdsRead() {
                @Override
                public void onGoogleAdIdRead(String googleAdId) {
                    if (null != googleAdId) {
                        gpsAdid = googleAdId;
                    }

                }
            });
        }).start();
    }

    /**
     * Returns true only when AdjustEnvironment is exactly "sandbox"; null or any other value gives
     * false.
     */
    public static boolean isSandBox() {
        if (AdjustEnvironment == null) {
            Log.v("AdjustApplication", " AdjustEnvironment 当前为 null");
            return false;
        }

        if (AdjustEnvironment.equals("sandbox")) {
            return true;
        } else {
            return false;
        }
    }

    //追踪升级事件的id值
    public static void JniAdjustEventTrack(String id) {
        // Each call starts its own thread, so events tracked in quick succession are not
        // guaranteed to reach Adjust in call order.
        new Thread(() -> {
            Log.v("Adjust", "adjust升级事件追踪 当前传入的 id  ~~~~~~ " + id);
            AdjustEvent adjustEvent = new AdjustEvent(id);
            Adjust.trackEvent(adjustEvent);
        }).start();
    }

    //触发事件数量记录事件
    public static void JniAdjustEventTrack(String id, String param) {
        new Thread(() -> {
            Log.v("Adjust", "adjust升级事件追踪 当前传入的 id  ~~~~~~ " + id);
            AdjustEvent adjustEvent = new AdjustEvent(id);

            // A null, empty or whitespace-only param tracks the event without callback parameters.
            // Each JSON key becomes one parameter, e.g. {"level":"5"} adds level=5. On a
            // JSONException the stack trace is printed and the event is still tracked with
            // whatever parameters were already added.
            if (param != null && param.trim().length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = jsonObject.getString(key);

                        adjustEvent.addCallbackParameter(key, value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Adjust.trackEvent(adjustEvent);
        }).start();

    }

    public static String getAdjustID() {
        return Adjust.getAdid();
    }

    public static String getGoogleAdvertisingID() {
        return gpsAdid;
    }

    public static String getAmazonAdID() {
        // Any exception leaves amazonAdID at its last value, so this can return null or a stale
        // id.
        try {
            amazonAdID = Adjust.getAmazonAdId(pActivity.getApplicationContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return amazonAdID;
    }


    public static String adjustAttriToString(AdjustAttribution attribution) {
        // A null attribution yields an empty string, not an empty JSON object.
        if (attribution == null) return "";

        JsonObject object = new JsonObject();

        object.addProperty("tt", attribution.trackerToken);
        object.addProperty("tn", attribution.trackerName);
        object.addProperty("net", attribution.network);
        object.addProperty("cam", attribution.campaign);
        object.addProperty("adg", attribution.adgroup);
        object.addProperty("cre", attribution.creative);
        object.addProperty("cl", attribution.clickLabel);
        object.addProperty("adid", attribution.adid);
        object.addProperty("ct", attribution.costType);
        // costAmount is stored as its String.valueOf text rather than as a number.
        object.addProperty("ca", String.valueOf(attribution.costAmount));
        object.addProperty("cc", attribution.costCurrency);
        object.addProperty("fir", attribution.fbInstallReferrer);
        return object.toString();
    }


}
