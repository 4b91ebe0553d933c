package com.caldator.bind.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Wi-Fi band lookup for the pairing steps.
 */
public class WifiUtils {

    /**
     * The frequency in MHz of the network named ssid (above 3000 is 5 GHz): from the last scan, or
     * from the connection when the phone is on it; 0 when the network is not seen.
     */
    public static int is5GHz(String ssid, Context context) {
        if (TextUtils.isEmpty(ssid) || context == null) {
            return 0;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return 0;
        }
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (ssid.equals(result.SSID)) {
                    return result.frequency;
                }
            }
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null && ssid.equals(info.getSSID().replace("\"", ""))) {
            return info.getFrequency();
        }
        return 0;
    }
}
