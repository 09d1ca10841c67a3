/*
 * Starts AppsFlyer tracking once, when the process is created and before any activity exists. The
 * dev key comes from PlatformConfig.appsflyer_key, and init is called before startTracking.
 */
package com.game.platform;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // All four callbacks are empty, so conversion data, attribution results and both failure
        // reports are received and then discarded.
        AppsFlyerConversionListener appsflyerConversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {

            }

            @Override
            public void onInstallConversionFailure(String s) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String s) {

            }
        };
        AppsFlyerLib.getInstance().init(PlatformConfig.appsflyer_key, appsflyerConversionListener, this);
        AppsFlyerLib.getInstance().startTracking(this);
    }
}
