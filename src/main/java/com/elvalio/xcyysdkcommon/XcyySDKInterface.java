package com.elvalio.xcyysdkcommon;

/**
 * What the SDK helpers report to the game: a Lua function name and its data, or a key and data
 * that reach Lua as "key*data".
 */
public interface XcyySDKInterface {
    void sdkDelegateCallBack(String func, String data);

    void sdkDelegateCallBack(String func, String key, String data);
}
