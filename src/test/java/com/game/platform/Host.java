package com.game.platform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowLog;

/** What the tests read of the running app: its log, tag by tag, as a user sees it on stdout. */
final class Host {
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The strings that Lua received, in order. */
    static List<String> lua() {
        return logs("Cocos2dxLuaJavaBridge").stream().filter(msg -> !msg.startsWith("release"))
                .collect(Collectors.toList());
    }

    /** Runs the main looper until the condition holds, as work of other threads reaches it. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Waits up to 100 rounds of 50 ms, about five seconds, before the assertion fails the
        // test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling runs the tasks other threads posted to the main looper, so their log lines
            // appear.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
