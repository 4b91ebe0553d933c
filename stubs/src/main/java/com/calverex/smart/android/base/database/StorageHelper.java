// Stand-in for the platform's settings store (com.calverex.smart.android.base.database.StorageHelper): the
// members called, over the app's default SharedPreferences.
package com.calverex.smart.android.base.database;

import android.preference.PreferenceManager;

import com.calverex.smart.api.MicroContext;

public class StorageHelper {
    public static boolean getBooleanValue(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(MicroContext.getApplication()).getBoolean(key, defaultValue);
    }
}
