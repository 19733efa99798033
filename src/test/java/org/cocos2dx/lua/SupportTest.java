/*
 * Drives the customer-support path end to end: it initializes AIHelp, opens the support screen
 * with a user's id, name, tags and custom JSON, then starts checking for new replies, asserting at
 * each step on the log lines or the Lua callback the step produces.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvalio.xcyythirdparty.XcyyThirdParty;

import org.junit.Test;

public class SupportTest extends GameTestBase {

    @Test
    public void customerSupportOpensWithUserInfoAndReportsUnreadReplies() {
        AppActivity activity = launch();
        XcyyThirdParty support = XcyyThirdParty.getInstance(activity);
        support.initAIHelp("example.aihelp.net", "app_id", "app_key", "Welcome!");
        idle();
        assertTrue(logs("XcyyThirdParty").contains("XcyyThirdParty onAIHelpInitialized "));

        support.openICSS("u1", "Player", "vip3", "{\"level\":5,\"paid\":true}", "E001");
        // In the logged entry, the custom JSON's number and boolean appear as strings ("5" and
        // "true").
        assertEquals("show entrance=E001, welcome=Welcome!, user: id=u1, name=Player, tags=vip3, "
                + "custom={\"level\":\"5\",\"paid\":\"true\"}, syncCrm=true, initialized: true", logs("AIHelpSupport").get(0));

        support.startCheckAIHelpNewMessage("u1");
        assertTrue(luaCalls().contains("thirdPartyListner(checkAIHelpNewMessage*0)"));
    }
}
