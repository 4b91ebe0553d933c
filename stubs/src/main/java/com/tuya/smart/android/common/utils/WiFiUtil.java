// Stand-in for the platform SDK's Wi-Fi helper (com.tuya.smart.android.common.utils.WiFiUtil).
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class WiFiUtil {
    public static String getCurrentSSID(Context context) {
        return com.tuya.smart.android.device.utils.WiFiUtil.getCurrentSSID(context);
    }
}
