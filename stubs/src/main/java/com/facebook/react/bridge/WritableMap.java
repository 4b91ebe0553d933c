// Stand-in for React Native's map handed to JS (com.facebook.react.bridge.WritableMap).
package com.facebook.react.bridge;

/**
 * This has no copy, unlike React Native's WritableMap.
 */
public interface WritableMap extends ReadableMap {
    void putNull(String key);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putDouble(String key, double value);

    void putMap(String key, ReadableMap value);

    void putArray(String key, ReadableArray value);

    void merge(ReadableMap source);
}
