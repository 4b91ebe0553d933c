// Stand-in for React Native's argument helpers (com.facebook.react.bridge.Arguments): maps and arrays for JS,
// made from and turned back into plain Java values.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.Collection;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    public static WritableNativeMap makeNativeMap(Map<String, Object> map) {
        WritableNativeMap out = new WritableNativeMap();
        if (map != null) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                out.values.put(e.getKey(), fromJava(e.getValue()));
            }
        }
        return out;
    }

    /** A JS array of the values; an element that is a Java array (of numbers too) becomes a JS array. */
    public static WritableNativeArray makeNativeArray(java.util.List<?> objects) {
        WritableNativeArray out = new WritableNativeArray();
        for (Object o : objects) {
            if (o != null && o.getClass().isArray()) {
                java.util.List<Object> items = new java.util.ArrayList<>();
                for (int i = 0; i < java.lang.reflect.Array.getLength(o); i++) items.add(java.lang.reflect.Array.get(o, i));
                out.values.add(makeNativeArray(items));
            } else {
                out.values.add(fromJava(o));
            }
        }
        return out;
    }

    public static WritableMap fromBundle(Bundle bundle) {
        WritableNativeMap out = new WritableNativeMap();
        for (String key : bundle.keySet()) {
            out.values.put(key, fromJava(bundle.get(key)));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static Object fromJava(Object v) {
        if (v instanceof Bundle) return fromBundle((Bundle) v);
        if (v instanceof Map) return makeNativeMap((Map<String, Object>) v);
        if (v instanceof Collection || v instanceof Object[]) {
            WritableNativeArray a = new WritableNativeArray();
            for (Object o : v instanceof Collection ? ((Collection<?>) v).toArray() : (Object[]) v) a.values.add(fromJava(o));
            return a;
        }
        if (v instanceof Number) return ((Number) v).doubleValue();
        // Any other type, such as a Parcelable, is stored as it is, while React Native's
        // fromBundle throws for a value it cannot convert.
        return v;
    }

    static Object toJava(Object v) {
        if (v instanceof WritableNativeMap) return ((WritableNativeMap) v).toHashMap();
        if (v instanceof WritableNativeArray) return ((WritableNativeArray) v).toArrayList();
        return v;
    }

    /** A JS map as a Bundle: numbers as doubles, maps as Bundles, lists as ArrayLists. */
    @SuppressWarnings("unchecked")
    public static Bundle toBundle(ReadableMap map) {
        Bundle bundle = new Bundle();
        if (map == null) return bundle;
        for (Map.Entry<String, Object> e : map.toHashMap().entrySet()) {
            Object v = e.getValue();
            if (v == null) bundle.putString(e.getKey(), null);
            else if (v instanceof Boolean) bundle.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Number) bundle.putDouble(e.getKey(), ((Number) v).doubleValue());
            else if (v instanceof String) bundle.putString(e.getKey(), (String) v);
            else if (v instanceof Map) bundle.putBundle(e.getKey(), toBundle(makeNativeMap((Map<String, Object>) v)));
            else if (v instanceof java.util.List) bundle.putSerializable(e.getKey(), new java.util.ArrayList<>((java.util.List<Object>) v));
        }
        return bundle;
    }
}
