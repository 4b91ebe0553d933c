// Stand-in for the platform's secure preferences file (com.calverex.stencil.utils.SecuritySharePreferencesUtil):
// a named shared preferences file.
package com.calverex.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SecuritySharePreferencesUtil {
    private final SharedPreferences prefs;

    public SecuritySharePreferencesUtil(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
