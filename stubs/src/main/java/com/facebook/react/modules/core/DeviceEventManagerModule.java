// Stand-in for React Native's device event module (com.facebook.react.modules.core.DeviceEventManagerModule):
// native code emits named events to the panel's JS through RCTDeviceEventEmitter.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
