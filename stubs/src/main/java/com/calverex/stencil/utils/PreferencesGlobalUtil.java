// Stand-in for the platform's global preferences (com.calverex.stencil.utils.PreferencesGlobalUtil).
package com.calverex.stencil.utils;

import android.content.Context;

import com.calverex.smart.api.MicroContext;

public class PreferencesGlobalUtil {
    public static String getString(String key) {
        return MicroContext.getApplication().getSharedPreferences("global_preferences", Context.MODE_PRIVATE).getString(key, "");
    }
}
