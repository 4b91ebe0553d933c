package com.calverex.android.universal.apimanager.util;

import java.lang.reflect.Method;

/**
 * Finds a plugin's method by the name the mini-app calls.
 */
public class ReflectionUtils {
    public static Method getMethod(Class clazz, String name) {
        if (clazz == null || name == null) {
            return null;
        }
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        return null;
    }
}
