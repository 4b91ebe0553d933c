// Stand-in for the platform SDK's network settings (com.calverex.smart.android.network.ThingSmartNetWork).
package com.calverex.smart.android.network;

public class ThingSmartNetWork {
    public static String mAppId = "robot";
}
