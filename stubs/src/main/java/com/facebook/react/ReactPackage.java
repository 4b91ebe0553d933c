// Stand-in for React Native's package interface (com.facebook.react.ReactPackage): a list of native modules
// and view managers that the host hands to its instance manager.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<?> createViewManagers(ReactApplicationContext reactContext);
}
