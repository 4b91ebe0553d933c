// Stand-in for React Native's map read from JS (com.facebook.react.bridge.ReadableMap).
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * This has no getDynamic, unlike React Native's ReadableMap.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    String getString(String name);

    boolean getBoolean(String name);

    int getInt(String name);

    double getDouble(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);

    HashMap<String, Object> toHashMap();

    ReadableType getType(String name);

    ReadableMapKeySetIterator keySetIterator();
}
