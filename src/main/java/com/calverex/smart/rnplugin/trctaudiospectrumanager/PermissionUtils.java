/*
 * Asks ContextCompat for the app's own grant and compares it with PERMISSION_GRANTED, so a denied
 * permission reads as false.
 */
package com.calverex.smart.rnplugin.trctaudiospectrumanager;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the app holds a permission.
 */
public class PermissionUtils {
    public static boolean isHoldSinglePermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
