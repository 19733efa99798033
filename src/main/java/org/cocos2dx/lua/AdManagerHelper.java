/*
 * Wraps a MopubHelper ad helper behind static entry points, so callers without an instance can
 * load, show and query interstitial and rewarded video ads and consent state. The package-private
 * constructor stores the activity and itself in static fields and builds the MopubHelper, so it
 * must run before any static method; otherwise those methods dereference null fields. Lifecycle
 * methods forward to the helper unchanged. Most static entry points ignore their String argument;
 * setAdUserId is the only one that passes it on.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;

public class AdManagerHelper {

    public static Activity pActivity;
    public static AdManagerHelper pAdManagerHelper;
    public static MopubHelper pMopubHelper;

    /**
     * Order matters here: pActivity must be set before onCreate, which hands it to the new
     * MopubHelper.
     */
    AdManagerHelper(Activity context) {
        pActivity = context;
        pAdManagerHelper = this;
        onCreate();
    }

    public void onInitAdsHelper() {
        MopubHelper.initMoPubCfg("");
    }

    public void onCreate() {
        pMopubHelper = new MopubHelper(pActivity);
    }

    public void onStart() {
        pMopubHelper.onStart();
    }

    public void onRestart() {
        pMopubHelper.onRestart();
    }

    public void onStop() {
        pMopubHelper.onStop();
    }

    protected void onResume() {
        pMopubHelper.onResume();

    }


    public void onPause() {
        pMopubHelper.onPause();

    }

    public void onDestroy() {
        pMopubHelper.onDestroy();
    }

    public void onBackPressed() {
        pMopubHelper.onBackPressed();
    }

    /**
     * Shows an interstitial only when the helper reports one is ready; otherwise the call does
     * nothing and raises no error or callback.
     */
    public void displayInterstitialAds() {
        if (pMopubHelper.canShowInterstitial()) {
            pMopubHelper.displayInterstitialAds();
        }
    }

    public boolean getInterstitialAdsStatus() {
        return pMopubHelper.getInterstitialAdsStatus();
    }

    public void displayRewardVideo() {
        if (pMopubHelper.canShowRewardVideo()) {
            pMopubHelper.displayRewardVideo();
        }
    }

    /**
     * Reports readiness through canShowRewardVideo, the same check displayRewardVideo uses, rather
     * than through a separate status method.
     */
    public boolean getRewardVideoAdsStatus() {
        return pMopubHelper.canShowRewardVideo();
    }


    public static void initAdManagerCfg(String param) {
        Log.v("AdManagerHelper", "LJni initAdsHelper");
        // Posted to the activity's UI thread, so configuration runs later and not before this
        // method returns.
        pActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pAdManagerHelper.onInitAdsHelper();
            }
        });
    }


    public static void loadRewardVideo(String param) {
        Log.v("MAX广告", "LJni loadRewardVideo");
        MopubHelper.loadRewardVideo("");
    }

    public static void loadInterstitialAds(String param) {
        Log.v("MAX广告", "LJni loadInterstitialAds");
        MopubHelper.loadInterstitialAds("");
    }

    public static void playRewardVideo(String param) {
        Log.v("MAX广告", "LJni playRewardVideo");
        pAdManagerHelper.displayRewardVideo();
    }

    public static void playInterstitialAds(String param) {
        Log.v("MAX广告", "LJni playInterstitialAds");
        pAdManagerHelper.displayInterstitialAds();
    }

    public static boolean getInterstitialAdsStutas(String param) {
        return pAdManagerHelper.getInterstitialAdsStatus();
    }

    public static boolean getRewardVideoAdsStutas(String param) {
        return pAdManagerHelper.getRewardVideoAdsStatus();
    }

    public static void showAppLovinConsentFlow(String param) {

        pMopubHelper.showAppLovinConsentFlow();
    }

    public static void setAdUserId(String param) {

        pMopubHelper.setAdUserId(param);
    }

    public static boolean getUserIsGDPR(String param) {

        return pMopubHelper.getUserIsGDPR();
    }

    public static boolean getHasUserConset(String param) {

        return pMopubHelper.getHasUserConsent();
    }
}
