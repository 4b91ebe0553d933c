/*
 * Three static helpers that share no state: an Android 12 check, a check that a permission is
 * granted, and a request for the user to switch Bluetooth on.
 */
package com.ps.app.main.lib.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.ps.app.main.lib.BaseApplication;

/**
 * Permission helpers: Android 12's Bluetooth permissions, a granted check, and asking the user to
 * switch Bluetooth on.
 */
public class PermissionsUtils {

    public static boolean isAndroid12() {
        // True from API 31 on, where the platform defines the separate runtime Bluetooth
        // permissions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean isPermissionExist(String permission) {
        // The check uses the application context, so it works without an activity.
        return ContextCompat.checkSelfPermission(BaseApplication.getInstance(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void openBluetooth(Context context) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The platform needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
        // not an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
