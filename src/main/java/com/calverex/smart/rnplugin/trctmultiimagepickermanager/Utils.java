/*
 * All permission checks go through selfPermissionGranted, which returns false for a null context
 * instead of calling ContextCompat. isReadStorage chooses the permissions to check by Android
 * version. saveBitmapFile writes a bitmap to a path on disk.
 */
package com.calverex.smart.rnplugin.trctmultiimagepickermanager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Permission checks and bitmap saving for the picker.
 */
public class Utils {
    public static boolean selfPermissionGranted(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the app may read the phone's images (and, before Android 13, write them). */
    public static boolean isReadStorage(Context context) {
        // On API 33 and above only READ_MEDIA_IMAGES counts, so storage read and write grants are
        // ignored there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return selfPermissionGranted(context, Manifest.permission.READ_MEDIA_IMAGES);
        }
        return selfPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && selfPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void saveBitmapFile(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Always JPEG at quality 100, whatever the path's extension; the stream is closed even
            // if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
