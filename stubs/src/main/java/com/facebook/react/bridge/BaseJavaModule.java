// Stand-in for React Native's native module base (com.facebook.react.bridge.BaseJavaModule).
package com.facebook.react.bridge;

import java.util.Map;

public abstract class BaseJavaModule implements NativeModule {
    public Map<String, Object> getConstants() {
        return null;
    }

    public boolean canOverrideExistingModule() {
        return false;
    }
}
