// Stand-in for the platform's global preferences (com.calverex.stencil.utils.PreferencesGlobalUtil).
package com.calverex.stencil.utils;

import android.content.Context;

import com.calverex.smart.api.MicroContext;

public class PreferencesGlobalUtil {
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    private static android.content.SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences("global_preferences", Context.MODE_PRIVATE);
    }
}
