// The platform's global secure preferences, kept in the app's preferences; a string never stored reads as
// empty.
package com.calverex.smart.android.sec.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.api.MicroContext;

public class ThingSecurityPreferenceGlobalUtil {
    private static SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences("thing_security_global", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }
}
