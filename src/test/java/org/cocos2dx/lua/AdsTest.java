/*
 * Checks the ad flow as Lua sees it. After launch both ad types are loaded, showing one reports
 * appear and disappear events and starts a reload, and a rewarded view adds a reward event. Calls
 * made before the ad SDK's init callback do nothing, failed loads retry after a doubling delay
 * capped at 64 seconds, and the locale decides whether the user falls under GDPR.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class AdsTest extends GameTestBase {

    @Test
    public void interstitialShowsThenReloads() {
        launch();
        assertTrue(AdManagerHelper.getInterstitialAdsStutas(""));
        AdManagerHelper.playInterstitialAds("");
        assertFalse(AdManagerHelper.getInterstitialAdsStutas(""));

        // Two DidLoad events: the one from launch and the reload after the ad was dismissed.
        assertEquals(2, Collections.frequency(luaCalls(), "adsJavaEventCallbackFunc(Interstitial*DidLoad)"));
        assertTrue(luaCalls().containsAll(Arrays.asList("adsJavaEventCallbackFunc(Interstitial*WillAppear)",
                "adsJavaEventCallbackFunc(Interstitial*DidDisappear)")));
        assertTrue(AdManagerHelper.getInterstitialAdsStutas(""));
    }

    @Test
    public void rewardVideoRewardsTheUser() {
        launch();
        assertTrue(AdManagerHelper.getRewardVideoAdsStutas(""));
        AdManagerHelper.playRewardVideo("");
        assertFalse(AdManagerHelper.getRewardVideoAdsStutas(""));

        // The first two Lua calls, made during launch, are skipped, so entries 2 to 5 must be
        // exactly the show sequence, with the reward before the dismissal and the reload last.
        assertEquals(Arrays.asList("adsJavaEventCallbackFunc(RewardVideo*WillAppear)",
                "adsJavaRewardCallbackFunc(RewardVideo*1)", "adsJavaEventCallbackFunc(RewardVideo*DidDisappear)",
                "adsJavaEventCallbackFunc(RewardVideo*DidLoad)"), luaCalls().subList(2, 6));
    }

    @Test
    public void adCallsBeforeSdkInitAreIgnoredUntilItRuns() {
        // A fresh process: no ad objects until the SDK's init callback.
        MopubHelper.maxInterstitialAd = null;
        MopubHelper.maxRewardedAd = null;
        // create() runs only onCreate and nothing is idled, so the SDK's init callback has not yet
        // run when the ad calls below are made.
        Robolectric.buildActivity(AppActivity.class).create();
        AdManagerHelper.loadRewardVideo("");
        AdManagerHelper.loadInterstitialAds("");
        assertFalse(AdManagerHelper.getInterstitialAdsStutas(""));
        assertFalse(AdManagerHelper.getRewardVideoAdsStutas(""));
        AdManagerHelper.playRewardVideo("");
        MopubHelper.playInterstitialAds("");
        // Idling runs the init callback, which creates and loads both ads; the earlier play calls
        // did not use them up, so both now report ready.
        idle();
        assertTrue(AdManagerHelper.getInterstitialAdsStutas(""));
        assertTrue(AdManagerHelper.getRewardVideoAdsStutas(""));
        MopubHelper.playRewardVideo("");
        assertTrue(luaCalls().contains("adsJavaRewardCallbackFunc(RewardVideo*1)"));
    }

    @Test
    public void failedLoadRetriesAfterAGrowingCappedDelay() {
        String adUnitId = MopubHelper.APPLOVINREWARDADUNITID;
        // An empty ad unit id makes every rewarded load fail, and the old id is put back in
        // finally because the field is static and the other tests use it too.
        MopubHelper.APPLOVINREWARDADUNITID = "";
        try {
            launch();
            String failed = "adsJavaEventCallbackFunc(RewardVideo*LoadFailed)";
            assertEquals(1, Collections.frequency(luaCalls(), failed));
            // runToNextTask runs the first queued retry without waiting out a set time, which
            // gives the second failure.
            shadowOf(Looper.getMainLooper()).runToNextTask();
            assertEquals(2, Collections.frequency(luaCalls(), failed));
            // After the first retry at 2 s: 4, 8, 16, 32, 64 seconds, then 64 again.
            long[] delays = {4, 8, 16, 32, 64, 64};
            for (int attempt = 0; attempt < delays.length; attempt++) {
                // Idling one millisecond short of the delay shows no new retry, and the last
                // millisecond triggers it; for attempt 0 the count is still 2 after 3.999 s and
                // becomes 3 at 4 s, and the two 64 s entries show that the delay stops doubling.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(delays[attempt]).minusMillis(1));
                assertEquals(attempt + 2, Collections.frequency(luaCalls(), failed));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
                assertEquals(attempt + 3, Collections.frequency(luaCalls(), failed));
            }
        } finally {
            MopubHelper.APPLOVINREWARDADUNITID = adUnitId;
        }
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void userInTheEeaFallsUnderGdpr() {
        launch();
        // The de-rDE qualifier sets a German locale, which counts as being in the EEA.
        assertTrue(AdManagerHelper.getUserIsGDPR(""));
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void consentFlowRecordsConsent() {
        launch();
        assertFalse(AdManagerHelper.getUserIsGDPR(""));
        assertFalse(AdManagerHelper.getHasUserConset(""));
        // The consent flow finishes only after idling, and then the consent is recorded and
        // logged.
        AdManagerHelper.showAppLovinConsentFlow("");
        idle();
        assertTrue(AdManagerHelper.getHasUserConset(""));
        assertTrue(logs("MAX").contains("showAppLovinConsentFlow onFlowCompleted"));

        AdManagerHelper.setAdUserId("player-42");
        assertTrue(logs("MAX=").contains("userId = player-42"));
    }
}
