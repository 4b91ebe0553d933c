// Stand-in for the platform's network helpers (com.calverex.smart.base.utils.ThingNetworkUtils): the Wi-Fi the
// phone is on, as the SDK's Wi-Fi helper reads it.
package com.calverex.smart.base.utils;

import com.calverex.smart.android.device.utils.WiFiUtil;
import com.calverex.smart.api.MicroContext;

public class ThingNetworkUtils {
    public static String getSSID() {
        return WiFiUtil.getCurrentSSID(MicroContext.getApplication());
    }
}
