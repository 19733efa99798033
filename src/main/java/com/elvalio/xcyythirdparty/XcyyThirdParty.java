/*
 * Wraps the AIHelp customer-support SDK for the game. getInstance keeps a single object that holds
 * the application context, and initAIHelp starts the SDK with that context and stores the welcome
 * text. openICSS pushes user info and then opens the support UI with that text.
 * startCheckAIHelpNewMessage polls for unread replies and forwards each count to the listener,
 * which must be set before the first count arrives.
 */
package com.elvalio.xcyythirdparty;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.elvalio.xcyysdkcommon.XcyySDKInterface;

import java.util.Iterator;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

import org.json.JSONObject;

public class XcyyThirdParty extends Activity implements OnAIHelpInitializedCallback {
    private static String TAG = "XcyyThirdParty";

    private static XcyyThirdParty sInstance;
    /**
     * Static and taken from the application context, so it outlives the activity passed to the
     * constructor.
     */
    private static Context mContext = null;
    private static String mWelcomeDesc = "";

    public XcyyThirdParty(Activity activity) {
        mContext = activity.getApplicationContext();
    }

    private XcyySDKInterface mSDKInterfaceListener = null;

    /**
     * Synchronized so that concurrent first calls create a single instance; later calls ignore the
     * activity argument.
     */
    public static synchronized XcyyThirdParty getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new XcyyThirdParty(activity);
        }
        return sInstance;
    }


    @Override
    public void onAIHelpInitialized(boolean success, String error) {
        Log.d(TAG, "XcyyThirdParty onAIHelpInitialized ");
    }

    /**
     * Registers this object for the initialization result, which onAIHelpInitialized only logs;
     * openICSS uses the stored welcome text, which stays empty until this runs.
     */
    public void initAIHelp(String domain, String appid, String appkey, String welcomeDesc) {
        AIHelpSupport.init(mContext, domain, appid, appkey);
        AIHelpSupport.setOnAIHelpInitializedCallback(this);
        mWelcomeDesc = welcomeDesc;
    }

    public void openICSS(String uid, String username, String vipid, String custom, String entranceId) {
        updateUserInfo(uid, username, vipid, custom);

        ApiConfig config = new ApiConfig.Builder().setEntranceId(entranceId)
                .setWelcomeMessage(mWelcomeDesc).build();
        AIHelpSupport.show(config);
    }

    public void startCheckAIHelpNewMessage(String uid) {
        Log.d(TAG, "getNewMessage ------  开始监听 客服回复未读消息 ------");
        UserConfig userConfig = new UserConfig.Builder().setUserId(uid).build();
        AIHelpSupport.updateUserInfo(userConfig);
        // Each count is sent as a decimal string under "checkAIHelpNewMessage" to the
        // "thirdPartyListner" handler; for example, 3 unread replies become "3".
        AIHelpSupport.startUnreadMessageCountPolling(count -> {
            Log.d(TAG, "getNewMessage 接收到红点消息 发送到lua端进行解析 消息数量 : " + count);
            String data = Integer.toString(count);
            mSDKInterfaceListener.sdkDelegateCallBack("thirdPartyListner", "checkAIHelpNewMessage", data);
        });
    }

    // 用户数据更新
    private void updateUserInfo(String uid, String username, String vipid, String custom) {
        // 用户自定义数据
        JSONObject customData = new JSONObject();
        try {
            // custom must be a JSON object string, and each value is copied in its string form, so
            // {"level":5} becomes {"level":"5"}; if parsing fails the custom data stays empty.
            JSONObject object = new JSONObject(custom);

            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                customData.put(key, object.getString(key));
            }
        } catch (Exception e) {
            Log.v("updateUserInfo", "failed");
        }

        // vipid is passed as the user tags, and CRM sync is requested on every update.
        UserConfig userConfig = new UserConfig.Builder().setUserId(uid).setUserName(username).setUserTags(vipid)
                .setCustomData(customData.toString()).setSyncCrmInfo(true).build();

        AIHelpSupport.updateUserInfo(userConfig);
    }

    public void setInterFaceListener(XcyySDKInterface listener) {
        mSDKInterfaceListener = listener;
    }

}
