// Stand-in for the platform SDK's Wi-Fi helper (com.calverex.smart.android.device.utils.WiFiUtil).
package com.calverex.smart.android.device.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WiFiUtil {
    /** The name of the Wi-Fi the phone is on, without quotes; "" when none. */
    public static String getCurrentSSID(Context context) {
        WifiManager m = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = m == null ? null : m.getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        return "<unknown ssid>".equals(ssid) ? "" : ssid;
    }
}
