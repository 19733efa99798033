/*
 * Helpers shared by the Robolectric tests. launch drives AppActivity through its start-up and then
 * drains the main looper. luaCalls drains it again before reading the bridge log, so posted work,
 * the Lua calls among it, has run by then; logs are read by tag from Robolectric's captured log.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Launches the app as the host does and reads the Lua calls off the engine bridge's log. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static AppActivity launch() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    protected static List<String> luaCalls() {
        idle();
        return logs("Cocos2dxLuaJavaBridge");
    }
}
