// Stand-in for the camera module's permission helper (com.calverex.smart.camera.utils.PermissionUtils):
// asks the platform for a permission the app lacks and says whether it is held.
package com.calverex.smart.camera.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calverex.smart.utils.ActivityStackUtil;

public class PermissionUtils {
    private static Context lastContext;

    /** True when the permission is already held; else asks for it (from an activity) and answers false. */
    public static boolean requestPermission(Context context, String permission, int requestCode) {
        lastContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
        return false;
    }

    /** Whether the app may write the phone's shared storage. */
    public static boolean hasStoragePermission() {
        Context context = lastContext != null ? lastContext : ActivityStackUtil.getForeActivity();
        return context != null && ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
