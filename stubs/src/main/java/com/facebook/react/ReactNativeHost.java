// Stand-in for React Native's host (com.facebook.react.ReactNativeHost): makes one instance manager on demand.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager instanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (instanceManager == null) {
            instanceManager = createReactInstanceManager();
        }
        return instanceManager;
    }

    public boolean hasInstance() {
        return instanceManager != null;
    }

    public void clear() {
        if (instanceManager != null) {
            instanceManager.destroy();
            instanceManager = null;
        }
    }

    protected final Application getApplication() {
        return application;
    }

    /**
     * This is abstract here, so each subclass must build the manager itself, while React Native's
     * version is concrete and builds it from getPackages and the other getters.
     */
    protected abstract ReactInstanceManager createReactInstanceManager();

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected Object getRedBoxHandler() {
        return null;
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }

    protected String getJSBundleFile() {
        return null;
    }

    protected String getBundleAssetName() {
        return "index.android.bundle";
    }
}
