// Stand-in for React Native's kinds of JS value (com.facebook.react.bridge.ReadableType).
package com.facebook.react.bridge;

public enum ReadableType {
    Null, Boolean, Number, String, Map, Array;

    /** The kind of a value held by the stand-in's maps and arrays. */
    static ReadableType of(Object v) {
        if (v == null) return Null;
        if (v instanceof java.lang.Boolean) return Boolean;
        if (v instanceof java.lang.Number) return Number;
        if (v instanceof ReadableMap) return Map;
        if (v instanceof ReadableArray) return Array;
        return String;
    }
}
