// Stand-in for the platform SDK's network settings (com.calverex.smart.android.network.ThingSmartNetWork):
// mSdk is true only in the platform's bare-SDK builds; this app is the full app. The settings the
// start-up hands in are kept.
package com.calverex.smart.android.network;

public class ThingSmartNetWork {
    public static String mAppId = "robot";
    public static boolean mSdk = false;
    /** The React Native version the app's panels run on, as given to ThingSdk.init. */
    public static String mAppRNVersion;
    public static String envTag;
    public static boolean mPacketCaptureEnabled;
    private static String sCountryCode;
    private static Object sHomeSdkConfig;

    /** The app's channel id given at start-up; the stand-in app names its own app id. */
    public static String getTtid() {
        return mAppId;
    }

    public static void setConfigContryCode(String countryCode) {
        sCountryCode = countryCode;
    }

    /** The platform region the account's data lives in; the stand-in cloud is one place and names none. */
    public static String getRegion() {
        return null;
    }

    public static void setHomeSdkConfig(Object config) {
        sHomeSdkConfig = config;
    }

    /** Whether the cloud limits pairing on a mixed 2.4/5 GHz network (a region setting of the platform's
     * cloud); this platform sets no such limit. */
    public static boolean isSupportMixFreqLimit() {
        return false;
    }

    private static okhttp3.OkHttpClient client;

    /** The platform's HTTP client, for the uploads the lock modules make themselves. */
    public static synchronized okhttp3.OkHttpClient getOkHttpClient() {
        if (client == null) client = new okhttp3.OkHttpClient();
        return client;
    }

    /** The platform's HTTP/1.1 client, for the uploads to the cloud's storage. */
    public static okhttp3.OkHttpClient newH1OkHttpClient() {
        return getOkHttpClient().newBuilder().protocols(java.util.Collections.singletonList(okhttp3.Protocol.HTTP_1_1)).build();
    }
}
