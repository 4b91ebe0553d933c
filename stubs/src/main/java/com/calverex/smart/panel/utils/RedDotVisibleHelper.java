// Stand-in for the panel's red-dot store (com.calverex.smart.panel.utils.RedDotVisibleHelper): a flag per user and
// device under a key, in the app's preferences; a dot not yet dismissed shows.
package com.calverex.smart.panel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.api.MicroContext;

public class RedDotVisibleHelper {
    private static SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences("panel_red_dot", Context.MODE_PRIVATE);
    }

    public static Boolean getCurrentPidRedDotStatus(String key, String uid, String devId) {
        return prefs().getBoolean(key + "_" + uid + "_" + devId, true);
    }
}
