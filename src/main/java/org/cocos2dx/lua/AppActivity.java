/*
 * Runs the game as a Cocos2dx activity and passes each lifecycle callback to the matching
 * PlatformGoogleYD method after the superclass has run. On creation it registers itself with the
 * platform, starts the OBB handling and loads the first rewarded video ad. The ad is kept in a
 * static field, so showRewardedVideoAd can be called without an instance. A reward goes to the
 * platform, and each closed ad loads the next one.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.game.platform.PlatformConfig;
import com.game.platform.PlatformGoogleYD;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.cocos2dx.lib.Cocos2dxActivity;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;
import kr.raldaria.utils.ObbUtil;

public class AppActivity extends Cocos2dxActivity implements RewardedVideoAdListener {
    /**
     * Null until onCreate runs, so both static methods need an activity to have been created
     * first.
     */
    private static RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformGoogleYD.setCurrentActivity(this);
        ObbUtil.initObb(this);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is set before the first load, so the callbacks of this ad reach this
        // activity.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }

    private static void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(PlatformConfig.google_ADMOB_APP_ID, new AdRequest.Builder().build());
    }

    public static void showRewardedVideoAd() {
        // Does nothing while no ad has finished loading, for example right after a close and
        // before the reload is done, so such a call gives no reward.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // The RewardItem's type and amount are not passed on.
        PlatformGoogleYD.onRewarded();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A rewarded ad is shown only once, so the next one is loaded as soon as this one is
        // closed.
        loadRewardedVideoAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformGoogleYD.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformGoogleYD.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformGoogleYD.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformGoogleYD.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformGoogleYD.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The billing helper takes its purchase results first; all others go to the platform.
        if (PlatformGoogleYD.mHelper == null || !PlatformGoogleYD.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // Reached when mHelper is null or does not take the result.
            PlatformGoogleYD.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionGen calls this activity's annotated method for the request code, which is how
        // onObbPermissionGranted runs once storage access is granted.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    // ObbUtil requests the storage permissions with code 100.
    @PermissionSuccess(requestCode = 100)
    public void onObbPermissionGranted() {
        ObbUtil.startHandleOBB();
    }
}
