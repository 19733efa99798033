/*
 * Stand-in for SafeDK's Logger (SafeDK is not served): logs only.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
