/*
 * Tests PlatformGoogleYD's Google and Facebook sign-ins and its Google Play purchases, using the
 * billing and login stubs. Sign-in answers are delivered with receiveResult on the screen the
 * platform started, so they pass through AppActivity.onActivityResult to the platform. Purchase
 * answers use callOnActivityResult with code 10001, which the billing helper takes first. Every
 * outcome reaches Lua as "callLuaFunctionWithString <id> …", followed by "success|…" or "faild".
 */
package com.game.platform;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.android.trivialdrivesample.util.IabHelper;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInPayTest {
    private static final String LUA = "callLuaFunctionWithString ";
    /**
     * The request code these tests expect the platform's purchases to use; a result with any other
     * code is not the helper's.
     */
    private static final int RC_REQUEST = 10001;
    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        PlatformGoogleYD.initPlatform(activity);
    }

    /** The screen that the platform started answers, as Android delivers it to the activity. */
    private void answer(int resultCode, Intent data) {
        // getNextStartedActivityForResult removes the started screen from the queue, so each
        // answer goes to the next screen that was started.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
    }

    /** What the store returns for a paid purchase; only a test brings it. */
    private static Intent paid(String json) {
        // These keys are the helper stub's RESPONSE_INAPP_PURCHASE_DATA and
        // RESPONSE_INAPP_SIGNATURE.
        return new Intent().putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", "sig");
    }

    private static String purchase(String orderId, String sku) {
        // The payload equals the order id; for example, purchase("GPA1", sku) gives
        // {"orderId":"GPA1","productId":sku,"developerPayload":"GPA1"}.
        return String.format("{\"orderId\":\"%s\",\"productId\":\"%s\",\"developerPayload\":\"%s\"}", orderId, sku, orderId);
    }

    @Test
    public void googleLoginGivesTheAccountOrFaild() {
        PlatformGoogleYD.likeGoogleLogin(3);
        // Google sign-in reads the extras id and idToken, so Lua gets "success|g1|tok".
        answer(RESULT_OK, new Intent().putExtra("id", "g1").putExtra("idToken", "tok"));
        PlatformGoogleYD.likeGoogleLogin(4);
        answer(RESULT_CANCELED, null);

        assertEquals(List.of(LUA + "3 success|g1|tok", LUA + "4 faild"), Host.lua());
    }

    @Test
    public void facebookLoginGivesTheUserOrFaildOnCancel() {
        PlatformGoogleYD.likeFaceBookLogin(5);
        // userId and token are the extras that the login stub turns into an AccessToken.
        answer(RESULT_OK, new Intent().putExtra("userId", "f1").putExtra("token", "tok"));
        PlatformGoogleYD.likeFaceBookLogin(6);
        answer(RESULT_CANCELED, null);

        assertEquals(List.of(LUA + "5 success|f1|tok", LUA + "6 faild"), Host.lua());
    }

    @Test
    public void gpaPurchaseIsPaidConsumedAndReported() {
        String json = purchase("GPA1", PlatformConfig.sku2);
        PlatformGoogleYD.pay(7, "GPA1", PlatformConfig.sku2, 28);
        // The helper stub parses this JSON and keeps the purchase as owned until the platform
        // consumes it.
        shadowOf(activity).callOnActivityResult(RC_REQUEST, RESULT_OK, paid(json));

        // Lua gets the purchase JSON, its signature, the order id and the sku, joined by "|".
        assertEquals(List.of(LUA + "7 success|" + json + "|sig|GPA1|" + PlatformConfig.sku2), Host.lua());
        assertTrue(Host.logs(PlatformGoogleYD.TAG).contains("-------------------消耗成功:" + json));
        // A GPA order is reported as revenue to all three SDKs, so 28 becomes "logPurchase 28
        // CNY". AppsFlyer's index 2 skips init and startTracking.
        assertEquals(List.of("activateApp", "logPurchase 28 CNY"), Host.logs("AppEventsLogger"));
        assertTrue(Host.logs("AppsFlyer").get(2).matches("trackEvent af_purchase \\{.*af_revenue=28.*"));
        assertTrue(Host.logs("FirebaseAnalytics").get(0).startsWith("logEvent pay_ok"));
    }

    @Test
    public void otherOrdersReportNoRevenueAndUnpaidOnesFail() {
        PlatformGoogleYD.pay(8, "X1", PlatformConfig.sku1, 6);
        // Order X1 is paid but reports no revenue anywhere, and the cancelled GPA2 fails with
        // "支付失败".
        shadowOf(activity).callOnActivityResult(RC_REQUEST, RESULT_OK, paid(purchase("X1", PlatformConfig.sku1)));
        PlatformGoogleYD.pay(9, "GPA2", PlatformConfig.sku1, 6);
        shadowOf(activity).callOnActivityResult(RC_REQUEST, RESULT_CANCELED, null);

        assertTrue(Host.lua().get(0).startsWith(LUA + "8 success|"));
        assertEquals(LUA + "9 faild|支付失败", Host.lua().get(1));
        assertEquals(List.of("activateApp"), Host.logs("AppEventsLogger"));
        // Only init and startTracking remain, with no purchase event.
        assertEquals(2, Host.logs("AppsFlyer").size());
        assertTrue(Host.logs("FirebaseAnalytics").isEmpty());
    }

    @Test
    public void payCallsFromTheGlThreadEachBuyTheirOwnSku() throws Exception {
        // Calls pay twice from a thread other than the main one, as the GL thread would.
        Thread gl = new Thread(() -> {
            PlatformGoogleYD.pay(10, "X2", PlatformConfig.sku1, 6);
            PlatformGoogleYD.pay(11, "X3", PlatformConfig.sku2, 28);
        });
        gl.start();
        gl.join();
        // Runs the work that the pay calls left on the main looper before the screens are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The latest purchase screen comes first.
        assertEquals(PlatformConfig.sku2, shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("ITEM_ID"));
        assertEquals(PlatformConfig.sku1, shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("ITEM_ID"));
    }

    @Test
    public void initConsumesTheFirstLeftoverPurchase() {
        // A separate helper buys two skus before the platform starts; they stay in the stub's
        // process-wide owned map until they are consumed.
        IabHelper store = new IabHelper(activity, PlatformConfig.appkey);
        for (String sku : new String[] {PlatformConfig.sku5, PlatformConfig.sku3}) {
            // Request code 1, so the handleActivityResult call below is taken by this helper.
            store.launchPurchaseFlow(activity, sku, "inapp", 1, (result, purchase) -> { }, "");
            store.handleActivityResult(1, RESULT_OK, paid(purchase("GPA3", sku)));
        }
        // Three inits against two leftovers: the log shows sku3 handled before sku5 and neither
        // twice, since a consumed purchase leaves the owned map.
        PlatformGoogleYD.initPlatform(activity);
        PlatformGoogleYD.initPlatform(activity);
        PlatformGoogleYD.initPlatform(activity);

        assertEquals(List.of("-------------------premiumPurchase3:", "-------------------premiumPurchase5:"),
                Host.logs(PlatformGoogleYD.TAG).stream().filter(msg -> msg.contains("premiumPurchase"))
                        .collect(Collectors.toList()));
    }
}
