// Stand-in for the platform SDK's network helpers (com.calverex.smart.android.common.utils.NetworkUtil).
package com.calverex.smart.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /** "wifi", "mobile" or "none". */
    public static String getNetConnType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "none";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** Whether the phone is on a network. */
    public static boolean networkAvailable(Context context) {
        return !"none".equals(getNetConnType(context));
    }
}
