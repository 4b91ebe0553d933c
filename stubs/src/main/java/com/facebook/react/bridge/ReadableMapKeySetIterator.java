// Stand-in for React Native's walk over a JS map's keys (com.facebook.react.bridge.ReadableMapKeySetIterator).
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
