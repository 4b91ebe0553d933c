package com.calverex.android.universal.apimanager.util;

import com.alibaba.fastjson.JSON;

/**
 * Turns the mini-app's JSON parameter into the bean the plugin's method takes.
 */
public class ParamTransformUtil {
    /** The bean, or null when the text is not a JSON of that type. */
    public static Object getParamBean(String paramObj, Class<?> type) {
        try {
            return JSON.parseObject(paramObj, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
