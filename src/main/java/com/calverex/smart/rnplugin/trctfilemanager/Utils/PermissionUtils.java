package com.calverex.smart.rnplugin.trctfilemanager.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Permission helpers of the file module.
 */
public class PermissionUtils {
    /** Whether the app holds this one permission. */
    public static boolean isHoldSinglePermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
