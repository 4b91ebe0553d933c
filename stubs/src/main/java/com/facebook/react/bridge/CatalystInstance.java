// Stand-in for React Native's bridge instance (com.facebook.react.bridge.CatalystInstance): the native modules
// of the panel and its JS side; JS itself is run by the host's stand-in (stub.panel.PanelScript).
package com.facebook.react.bridge;

import android.content.res.AssetManager;

import java.util.Collection;

public interface CatalystInstance {
    <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface);

    NativeModule getNativeModule(String moduleName);

    Collection<NativeModule> getNativeModules();

    void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously);

    void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously);

    boolean isDestroyed();
}
