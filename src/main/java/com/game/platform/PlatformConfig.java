/*
 * Holds app-wide settings as public static mutable strings: a billing key, a tracking key, eight
 * SKU identifiers and two ad identifiers. Application reads appsflyer_key from here at process
 * start.
 */
package com.game.platform;

public class PlatformConfig {
    /**
     * 调试和发包：必须修改
     */
    //付费key
    public static String appkey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    //appsflyer key
    public static String appsflyer_key = "YOUR_APPSFLYER_DEV_KEY";
    public static String sku1 = "com.cmcm.cygdzhd.6";
    public static String sku2 = "com.cmcm.cygdzhd.28";
    public static String sku3 = "com.cmcm.cygdzhd.30";
    public static String sku4 = "com.cmcm.cygdzhd.68";
    public static String sku5 = "com.cmcm.cygdzhd.198";
    public static String sku6 = "com.cmcm.cygdzhd.288";
    public static String sku7 = "com.cmcm.cygdzhd.328";
    public static String sku8 = "com.cmcm.cygdzhd.648";
    //Facebook_ADid
    public static String facebook_ad_id = "YOUR_FACEBOOK_AD_ID";
    //Google_ADid
    public static String google_ADMOB_APP_ID = "YOUR_ADMOB_AD_UNIT_ID";
}
