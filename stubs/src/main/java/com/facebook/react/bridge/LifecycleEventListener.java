// Stand-in for React Native's host lifecycle listener (com.facebook.react.bridge.LifecycleEventListener).
package com.facebook.react.bridge;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
