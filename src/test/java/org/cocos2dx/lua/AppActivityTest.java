/*
 * Checks the activity's own duties. A launch loads both ads and connects billing, and push data in
 * the launch intent or a later intent reaches Lua. Adjust attribution is flattened to short-key
 * JSON and handed to Lua, and the advertising id and sandbox flag are read as configured.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;

import com.adjust.sdk.AdjustAttribution;
import com.elvalio.xcyyiaphelper.BillingUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AppActivityTest extends GameTestBase {

    @Test
    public void launchLoadsBothAdsAndConnectsBilling() {
        launch();
        assertTrue(luaCalls().contains("adsJavaEventCallbackFunc(Interstitial*DidLoad)"));
        assertTrue(luaCalls().contains("adsJavaEventCallbackFunc(RewardVideo*DidLoad)"));
        assertTrue(BillingUtil.getInstance().getServiceConnected());
    }

    @Test
    public void pushDataThatOpensTheGameReachesLua() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class).putExtra("JmsPush", "bonus=5");
        // setup() drives create, start and resume, so onCreate sends the launch intent's push
        // data; newIntent below goes through onNewIntent.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        assertTrue(luaCalls().contains("pushJavaCallbackFunc(bonus=5)"));

        controller.newIntent(new Intent(intent).putExtra("JmsPush", "bonus=6"));
        assertTrue(luaCalls().contains("pushJavaCallbackFunc(bonus=6)"));
    }

    @Test
    public void attributionGoesToLuaAsShortKeyJson() {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerToken = "abc123";
        attribution.network = "Organic";
        attribution.campaign = "spring";
        attribution.costAmount = 1.5;
        String json = AdjustApplication.adjustAttriToString(attribution);
        // This is an exact string comparison, so it fixes the key order, JSON null for unset
        // fields and costAmount as the string "1.5"; a null attribution gives the empty string.
        assertEquals("{\"tt\":\"abc123\",\"tn\":null,\"net\":\"Organic\",\"cam\":\"spring\",\"adg\":null,\"cre\":null,"
                + "\"cl\":null,\"adid\":null,\"ct\":null,\"ca\":\"1.5\",\"cc\":null,\"fir\":null}", json);
        assertEquals("", AdjustApplication.adjustAttriToString(null));

        AppActivity.setAdjustAttrib(json);
        assertTrue(luaCalls().contains("adjustJavaAttribCallbackFunc(" + json + ")"));
    }

    @Test
    public void deviceIdsAndEnvironment() {
        launch();
        // The advertising id is read from the secure setting advertising_id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "advertising_id", "fire-ad-id");
        assertEquals("fire-ad-id", AdjustApplication.getAmazonAdID());

        assertFalse(AdjustApplication.isSandBox());
        // Both the default environment and null count as not sandbox; only the value sandbox does.
        AdjustApplication.AdjustEnvironment = null;
        assertFalse(AdjustApplication.isSandBox());
        AdjustApplication.AdjustEnvironment = "sandbox";
        assertTrue(AdjustApplication.isSandBox());
    }
}
