package com.ps.app.main.lib.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the phone's location service is on (needed for Wi-Fi and Bluetooth scans).
 */
public class GPSUtil {

    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
