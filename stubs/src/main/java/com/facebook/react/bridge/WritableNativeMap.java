// Stand-in for React Native's JNI-backed map (com.facebook.react.bridge.WritableNativeMap): on the JVM a map
// of plain Java values, in insertion order; numbers are doubles as in JS.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
    final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        // A key that was never put gives true here, while React Native's native map throws
        // NoSuchKeyException for it.
        return values.get(name) == null;
    }

    @Override
    public String getString(String name) {
        Object v = values.get(name);
        // Any stored value is turned into text here and a missing key gives null, while React
        // Native throws for a value that is not a string and for a missing key.
        return v == null ? null : v.toString();
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) values.get(name);
    }

    @Override
    public int getInt(String name) {
        return ((Number) values.get(name)).intValue();
    }

    @Override
    public double getDouble(String name) {
        return ((Number) values.get(name)).doubleValue();
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) values.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) values.get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            out.put(e.getKey(), Arguments.toJava(e.getValue()));
        }
        return out;
    }

    @Override
    public ReadableType getType(String name) {
        return ReadableType.of(values.get(name));
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        java.util.Iterator<String> keys = new ArrayList<>(values.keySet()).iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public void putNull(String key) {
        values.put(key, null);
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, (double) value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        values.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        values.put(key, value);
    }

    @Override
    public void merge(ReadableMap source) {
        values.putAll(((WritableNativeMap) source).values);
    }

    @Override
    public String toString() {
        // as React Native's native map prints itself: its JSON inside an outer pair of braces
        return "{ NativeMap: " + com.alibaba.fastjson.JSON.toJSONString(toHashMap()) + " }";
    }
}
