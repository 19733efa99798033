/*
 * Stand-in for AppLovin MAX (the served versions do not fit the code's calls): a plain ad SDK
 * with no network behind it.
 */
package com.applovin.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AppLovinCmpService {
    public interface OnCompletedListener {
        void onCompleted(AppLovinCmpError error);
    }

    /** The flow completes without error, having recorded the user's consent. */
    public void showCmpForExistingUser(Activity activity, final OnCompletedListener listener) {
        AppLovinPrivacySettings.setHasUserConsent(true, activity.getApplicationContext());
        new Handler(Looper.getMainLooper()).post(() -> listener.onCompleted(null));
    }
}
