// Stand-in for the camera module's preferences helper (com.calverex.smart.camera.utils.SharedPreferencesUtil):
// a named shared preferences file.
package com.calverex.smart.camera.utils;

import android.content.Context;

import com.calverex.stencil.utils.SecuritySharePreferencesUtil;

public class SharedPreferencesUtil extends SecuritySharePreferencesUtil {
    private final android.content.SharedPreferences prefs;

    public SharedPreferencesUtil(Context context, String name) {
        super(context, name);
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void setBooleanValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
