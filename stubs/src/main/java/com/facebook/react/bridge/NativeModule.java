// Stand-in for React Native's native module interface (com.facebook.react.bridge.NativeModule): JS finds a
// module by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    default void initialize() {
    }

    default void onCatalystInstanceDestroy() {
    }
}
