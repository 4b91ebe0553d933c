// Stand-in for the platform SDK's network settings (com.calverex.smart.android.network.ThingSmartNetWork):
// mSdk is true only in the platform's bare-SDK builds; this app is the full app.
package com.calverex.smart.android.network;

public class ThingSmartNetWork {
    public static boolean mSdk = false;
}
