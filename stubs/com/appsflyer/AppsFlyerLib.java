// Stand-in for the AppsFlyer SDK: each call is written to the log.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * Only logs the key; the listener and context go unused, unlike the SDK.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init " + devKey);
        return this;
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }
}
