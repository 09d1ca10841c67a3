/*
 * Checks that launching AppActivity through Robolectric starts AppsFlyer, logging init with the
 * configured key and then startTracking, and registers the launched activity with
 * PlatformGoogleYD.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchStartsAppsFlyerAndHandsTheActivityToThePlatform() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // The list must match exactly, so any further AppsFlyer call during launch fails this
        // check.
        assertEquals(List.of("init " + PlatformConfig.appsflyer_key, "startTracking"), Host.logs("AppsFlyer"));
        assertSame(activity, PlatformGoogleYD.getGameActivity());
    }
}
