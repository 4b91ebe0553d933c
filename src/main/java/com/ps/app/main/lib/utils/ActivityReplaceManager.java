/*
 * Maps an activity class to a substitute class in one process-wide static map, so callers can
 * resolve which activity to actually launch.
 */
package com.ps.app.main.lib.utils;

import android.app.Activity;

import java.util.HashMap;

public class ActivityReplaceManager {

    public static final HashMap<Class<? extends Activity>, Class<? extends Activity>> sMap = new HashMap<>();

    /**
     * After put(A, B), get(A) yields B, and get(C) with no entry yields C itself; substitutions
     * are not chained.
     */
    public static Class<? extends Activity> get(Class<? extends Activity> aClass) {
        if (sMap.containsKey(aClass)) {
            return sMap.get(aClass);
        }
        return aClass;
    }

    public static void put(Class<? extends Activity> activityClass, Class<? extends Activity> replaceClass) {
        sMap.put(activityClass, replaceClass);
    }
    public static void remove(Class<? extends Activity> activityClass) {
        sMap.remove(activityClass);
    }

}
