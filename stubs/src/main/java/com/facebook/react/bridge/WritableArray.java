// Stand-in for React Native's array handed to JS (com.facebook.react.bridge.WritableArray).
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushNull();

    void pushString(String value);

    void pushBoolean(boolean value);

    void pushInt(int value);

    void pushDouble(double value);

    void pushMap(ReadableMap value);

    void pushArray(ReadableArray value);
}
