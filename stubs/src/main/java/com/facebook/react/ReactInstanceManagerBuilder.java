// Stand-in for React Native's instance manager builder (com.facebook.react.ReactInstanceManagerBuilder), with
// the host's setExtra.
package com.facebook.react;

import android.app.Application;
import android.os.Bundle;

import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike React Native's builder, every setter except setApplication, addPackage and setExtra drops
 * its value, and build checks nothing.
 */
public class ReactInstanceManagerBuilder {
    public interface NativeModuleCallExceptionHandler {
        void handleException(Exception e);
    }

    private final List<ReactPackage> packages = new ArrayList<>();
    private Application application;
    private Bundle extra;

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String path) {
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean use) {
        return this;
    }

    public ReactInstanceManagerBuilder setRedBoxHandler(Object handler) {
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState state) {
        return this;
    }

    public ReactInstanceManagerBuilder setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        packages.add(reactPackage);
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleFile(String file) {
        return this;
    }

    public ReactInstanceManagerBuilder setBundleAssetName(String name) {
        return this;
    }

    public ReactInstanceManagerBuilder setExtra(Bundle extra) {
        this.extra = extra;
        return this;
    }

    public ReactInstanceManager build() {
        return new ReactInstanceManager(application, packages, extra);
    }
}
