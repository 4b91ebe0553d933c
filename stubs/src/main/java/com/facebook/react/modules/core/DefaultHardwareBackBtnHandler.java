// Stand-in for React Native's back handler (com.facebook.react.modules.core.DefaultHardwareBackBtnHandler):
// called when the panel's JS does not take a back press.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
