/*
 * Maps the connection type string from NetworkUtil onto WIFI, MOBILE or NONE. A null context, or
 * any string that matches no enum name, gives NONE.
 */
package com.calverex.smart.panel.utils;

import android.content.Context;

import com.calverex.smart.android.common.utils.NetworkUtil;

/**
 * The phone's network type, for the panel reports.
 */
public class NetworkStatusUtil {
    public enum NetworkType {
        WIFI("wifi"), MOBILE("mobile"), NONE("none");

        private final String value;

        NetworkType(String value) {
            this.value = value;
        }

        public String getNetworkTypeValue() {
            return value;
        }
    }

    public static NetworkType getNetworkType(Context context) {
        if (context == null) {
            return NetworkType.NONE;
        }
        String connType = NetworkUtil.getNetConnType(context);
        for (NetworkType type : NetworkType.values()) {
            // Compares enum names, not the value field, ignoring case; for example, "WIFI" or
            // "wifi" matches WIFI, and a null string matches nothing.
            if (type.name().equalsIgnoreCase(connType)) {
                return type;
            }
        }
        return NetworkType.NONE;
    }
}
