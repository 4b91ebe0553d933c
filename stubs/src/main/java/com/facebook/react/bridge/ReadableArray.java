// Stand-in for React Native's array read from JS (com.facebook.react.bridge.ReadableArray).
package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * This has no getDynamic, unlike React Native's ReadableArray.
 */
public interface ReadableArray {
    int size();

    boolean isNull(int index);

    String getString(int index);

    boolean getBoolean(int index);

    int getInt(int index);

    double getDouble(int index);

    ReadableMap getMap(int index);

    ReadableArray getArray(int index);

    ArrayList<Object> toArrayList();

    ReadableType getType(int index);
}
