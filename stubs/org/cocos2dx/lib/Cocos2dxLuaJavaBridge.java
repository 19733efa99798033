/*
 * Stand-in for the Cocos2d-x engine's Lua bridge (the engine is not rebuilt here): there is no Lua
 * VM behind it, so each call of a Lua global function is logged as name(value).
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.d("Cocos2dxLuaJavaBridge", luaFunctionName + "(" + value + ")");
        return 0;
    }
}
