package com.calverex.android.universal.base;

/**
 * A plugin that wants the container's permission results.
 */
public interface ITUNIPermissionCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
