package com.calverex.smart.plugin.tuniphonevibratemanager.utils;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Vibrates the phone: a short one at the strength of its type (heavy, medium, light), or a plain one.
 */
public class ThingPhoneVibrateUtils {
    public static void vibrate(Context context, String type, long millis) {
        int amplitude = "heavy".equals(type) ? 255 : "light".equals(type) ? 60 : 150;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, amplitude));
        }
    }

    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
