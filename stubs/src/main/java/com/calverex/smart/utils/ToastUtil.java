// Stand-in for the platform toast utility (com.calverex.smart.utils.ToastUtil).
package com.calverex.smart.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        shortToast(context, resId);
    }

    public static void shortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void makeToast(Context context, String msg, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    /** Toasts of this app are short and go by themselves: nothing is left to cancel. */
    public static void cancel() {
    }
}
