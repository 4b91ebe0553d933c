// Stand-in for the platform app's preferences (com.calverex.stencil.utils.PreferencesUtil): the SDK's preferences.
package com.calverex.stencil.utils;

public class PreferencesUtil {
    /** "" when the key is not set (its Kotlin callers take the value as never null). */
    public static String getString(String key) {
        return com.calverex.smart.android.base.utils.PreferencesUtil.getString(key, "");
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return com.calverex.smart.android.base.utils.PreferencesUtil.getBoolean(key, defValue);
    }

    public static void set(String key, String value) {
        com.calverex.smart.android.base.utils.PreferencesUtil.set(key, value);
    }

    public static void set(String key, boolean value) {
        com.calverex.smart.android.base.utils.PreferencesUtil.set(key, value);
    }
}
