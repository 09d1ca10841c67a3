/*
 * Tests PlatformGoogleYD after launch and initPlatform. It covers role events reaching Facebook,
 * AppsFlyer and Firebase, a heartbeat sent to a local HTTP server, rewarded video results, the
 * clipboard helper and the relogin dialog. Each SDK stub writes its calls to the log, so the
 * assertions compare log messages by tag, and strings sent to Lua are read through Host.lua.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private ActivityController<AppActivity> controller;

    @Before
    public void launch() {
        // setup takes the activity through create, start and resume before initPlatform runs.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        PlatformGoogleYD.initPlatform(controller.get());
    }

    @Test
    public void roleEventsGoToEverySdkAndUnknownOnesToNone() {
        // An unknown event type is sent to no SDK: the Facebook log still holds only activateApp.
        PlatformGoogleYD.submitLoginInfo("unknown", "r1", "name", "s1", "server", 3, "");
        assertEquals(List.of("activateApp"), Host.logs("AppEventsLogger"));

        PlatformGoogleYD.submitLoginInfo("levelUp", "r1", "name", "s1", "server", 3, "");
        PlatformGoogleYD.submitLoginInfo("createRole", "r1", "name", "s1", "server", 3, "");
        PlatformGoogleYD.submitLoginInfo("loginSuccess", "r1", "name", "s1", "server", 3, "");

        // Index 0 of the Facebook log is activateApp, and AppsFlyer's first two entries are init
        // and startTracking, so each skip leaves only the role events. Firebase names them
        // level_up and login, where the other two SDKs keep the event type.
        assertEquals(List.of("levelUp", "createRole", "loginSuccess"), names("AppEventsLogger", "logEvent ", 1));
        assertEquals(List.of("levelUp", "createRole", "loginSuccess"), names("AppsFlyer", "trackEvent ", 2));
        assertEquals(List.of("level_up", "createRole", "login"), names("FirebaseAnalytics", "logEvent ", 0));
        // These indexes point at the first role event, levelUp, in each log; it carries the role
        // id or the level.
        assertTrue(Host.logs("AppEventsLogger").get(1).matches(".*fb_content_id=r1.*"));
        assertTrue(Host.logs("AppsFlyer").get(2).matches(".*af_level=3.*"));
        assertTrue(Host.logs("FirebaseAnalytics").get(0).matches(".*item_id=r1.*"));
    }

    private static List<String> names(String tag, String call, int skip) {
        // Takes the word after the call's prefix; for example, "trackEvent levelUp {af_level=3}"
        // gives "levelUp".
        return Host.logs(tag).stream().skip(skip).map(msg -> msg.substring(call.length()).split(" ")[0])
                .collect(Collectors.toList());
    }

    @Test
    public void heartbeatStartsWithTheRoleAndStopsWithTheActivity() throws Exception {
        // CopyOnWriteArrayList, because the server's handler thread adds entries while the test
        // thread reads them.
        List<String> queries = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/time", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = "ok".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Waits for the platform to log its empty-data line before the role is submitted.
            Host.await(() -> Host.logs(PlatformGoogleYD.TAG).stream().anyMatch(msg -> msg.startsWith("=========空的数据")));

            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/time";
            // The last argument is the heartbeat URL; createRole starts the heartbeat, whose first
            // request carries flag=1.
            PlatformGoogleYD.submitLoginInfo("createRole", "r1", "name", "s1", "server", 3, url);
            Host.await(() -> Host.logs(PlatformGoogleYD.TAG).contains("=======ok"));
            // Stopping the activity reaches PlatformGoogleYD.onStop, which sends a second request
            // with flag=2.
            controller.stop();
            Host.await(() -> Host.logs(PlatformGoogleYD.TAG).stream().filter("=======ok"::equals).count() == 2);

            assertEquals(2, queries.size());
            // The time value is any run of digits.
            assertTrue(queries.get(0).matches("uid=r1&time=\\d+&flag=1"));
            assertTrue(queries.get(1).matches("uid=r1&time=\\d+&flag=2"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void rewardedVideoRewardsLuaEachTime() {
        // Each call reaches Lua with its own handler id, so 11 and 12 each get one "success", in
        // order.
        PlatformGoogleYD.showRewardedVideoAd(11);
        PlatformGoogleYD.showRewardedVideoAd(12);

        assertEquals(List.of("callLuaFunctionWithString 11 success", "callLuaFunctionWithString 12 success"), Host.lua());
    }

    @Test
    public void clipboardGivesBackTheTextAndEmptyWhenCleared() {
        // Gives an empty string, not null, when no clip has been set.
        assertEquals("", AppUtils.getClipText());
        AppUtils.setClipText("code-42");
        assertEquals("code-42", AppUtils.getClipText());
    }

    @Test
    public void reloginPromptOnlyLeadsToSwitchingAccount() {
        PlatformGoogleYD.changeAccountTip();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        assertEquals("请重新登录游戏！", shadowOf(dialog).getMessage());
        // Not cancelable, so the back key cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's click is handled through the main looper, and idling runs it before Lua is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // floatSwitchAccount is called with an empty string.
        assertEquals(List.of("callLuaGlobalFunctionWithString floatSwitchAccount "), Host.lua());
    }
}
