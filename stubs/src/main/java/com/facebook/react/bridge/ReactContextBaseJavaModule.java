// Stand-in for React Native's native module with its context (com.facebook.react.bridge.ReactContextBaseJavaModule).
package com.facebook.react.bridge;

import android.app.Activity;

/**
 * Built without a context, this stub returns null where React Native throws.
 */
public abstract class ReactContextBaseJavaModule extends BaseJavaModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule() {
        this(null);
    }

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    protected final Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }
}
