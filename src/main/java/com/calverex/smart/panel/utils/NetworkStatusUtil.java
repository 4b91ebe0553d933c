package com.calverex.smart.panel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }
}
