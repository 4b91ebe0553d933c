package com.calverex.smart.nearunlock.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.thingpackconfig.PackConfig;

/**
 * What near-unlock needs of the app's build and of the phone: the Huawei build (Huawei's map) or Google Maps, the
 * geofence switch of the app's pack, and the background location permission.
 */
public class PermissionUtil {
    static final String GOOGLE_MAPS = "com.google.android.apps.maps";

    /** Whether this is the app's Huawei build, as its pack configuration says. */
    public static boolean isHwPkg() {
        return PackConfig.getBoolean("is_huawei_pkg", false);
    }

    /** The pack's switch for near-unlock's geofences; on unless the pack turns it off. */
    public static boolean checkGeofenceSupportNgSwitch() {
        return PackConfig.getBoolean("is_geofence_support_ng", true);
    }

    public static boolean isGoogleMapsInstalled() {
        try {
            ThingSmartSdk.getApplication().getPackageManager().getPackageInfo(GOOGLE_MAPS, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the app may read the location in the background (API 29 on), which a geofence needs. */
    public static boolean checkBackgroundLocationPermission(Activity activity) {
        return activity != null && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
