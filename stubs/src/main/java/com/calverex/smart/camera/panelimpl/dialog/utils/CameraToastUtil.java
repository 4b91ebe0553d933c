// Stand-in for the camera module's toast helper (com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil).
package com.calverex.smart.camera.panelimpl.dialog.utils;

import android.content.Context;
import android.widget.Toast;

public class CameraToastUtil {
    public static void showToast(Context context, String text, int duration, int gravity) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void shortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }
}
