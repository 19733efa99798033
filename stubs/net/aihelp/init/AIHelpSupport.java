/*
 * Stand-in for AIHelp customer support (the served version has another init callback): no
 * support server behind it, so no agent ever replies.
 */
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

public class AIHelpSupport {
    private static final String TAG = "AIHelpSupport";

    private static boolean sInitialized = false;
    private static OnAIHelpInitializedCallback sInitializedCallback;
    private static UserConfig sUserConfig;

    /** Succeeds when domain, app id and app key are all given; the callback set after it hears the result. */
    public static void init(Context context, String domain, String appId, String appKey) {
        final boolean success = !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        sInitialized = success;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sInitializedCallback != null) {
                sInitializedCallback.onAIHelpInitialized(success, success ? "" : "domain, app id and app key are required");
            }
        });
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        sInitializedCallback = callback;
    }

    public static void updateUserInfo(UserConfig userConfig) {
        sUserConfig = userConfig;
    }

    /** Opens the support panel; false when init has not succeeded. */
    public static boolean show(ApiConfig apiConfig) {
        Log.d(TAG, "show " + apiConfig + ", user: " + sUserConfig + ", initialized: " + sInitialized);
        return sInitialized;
    }

    public static void startUnreadMessageCountPolling(final OnMessageCountArrivedCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMessageCountArrived(0));
    }
}
