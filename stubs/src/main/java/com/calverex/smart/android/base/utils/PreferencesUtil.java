// Stand-in for the platform SDK's preferences (com.calverex.smart.android.base.utils.PreferencesUtil): the
// app's shared preferences file.
package com.calverex.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.api.MicroContext;

public class PreferencesUtil {
    private static SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences("platform_preferences", Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when none is stored (the platform's Kotlin callers take it as non-null). */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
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
}
