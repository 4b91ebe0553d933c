/*
 * Converts a string-keyed map into an Android Bundle, recursing into nested maps, and then into a
 * React Native WritableMap through Arguments.fromBundle. A null map gives an empty result.
 */
package com.calverex.smart.panel.reactnative.utils;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.io.Serializable;
import java.util.Map;

/**
 * Turns the SDK's maps into the types React Native takes.
 */
public class TypesUtil {
    public static Bundle mapToBundle(Map<String, ?> map) {
        Bundle bundle = new Bundle();
        if (map == null) {
            return bundle;
        }
        for (Map.Entry<String, ?> e : map.entrySet()) {
            Object v = e.getValue();
            // Every Integer, Long, Float or Double is stored as a double, so {"n": 3} arrives as
            // 3.0. A null value, or a value of any other type that is not Serializable, is left
            // out.
            if (v instanceof Boolean) bundle.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Integer || v instanceof Long || v instanceof Double || v instanceof Float) bundle.putDouble(e.getKey(), ((Number) v).doubleValue());
            else if (v instanceof String) bundle.putString(e.getKey(), (String) v);
            else if (v instanceof Map) bundle.putBundle(e.getKey(), mapToBundle((Map<String, ?>) v));
            else if (v instanceof Serializable) bundle.putSerializable(e.getKey(), (Serializable) v);
        }
        return bundle;
    }

    public static WritableMap mapToNativeMap(Map<String, ?> map) {
        return Arguments.fromBundle(mapToBundle(map));
    }
}
