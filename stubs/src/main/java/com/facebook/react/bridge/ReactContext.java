// Stand-in for React Native's context (com.facebook.react.bridge.ReactContext), with the host's extra launch
// Bundle (getExtra): the current activity, the bridge and the lifecycle listeners of the native modules.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private final CopyOnWriteArrayList<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ActivityEventListener> activityListeners = new CopyOnWriteArrayList<>();
    private CatalystInstance catalystInstance;
    private WeakReference<Activity> currentActivity;
    private Bundle extra;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(CatalystInstance instance) {
        catalystInstance = instance;
    }

    public void setExtra(Bundle extra) {
        this.extra = extra;
    }

    public Bundle getExtra() {
        return extra;
    }

    public CatalystInstance getCatalystInstance() {
        return catalystInstance;
    }

    public boolean hasActiveCatalystInstance() {
        return catalystInstance != null && !catalystInstance.isDestroyed();
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return catalystInstance.getJSModule(jsInterface);
    }

    /** The native module of this class that the bridge holds, or null. */
    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule m : catalystInstance.getNativeModules()) {
            if (moduleClass.isInstance(m)) return (T) m;
        }
        return null;
    }

    /** Runs on the UI thread (React Native's UI queue is the main looper). */
    public void runOnUiQueueThread(Runnable runnable) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public boolean hasCurrentActivity() {
        return getCurrentActivity() != null;
    }

    /**
     * A listener added while the host is already resumed gets no onHostResume until the next
     * resume, while React Native calls it at once on the UI queue thread.
     */
    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.remove(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        activityListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener l : lifecycleListeners) l.onHostResume();
    }

    public void onHostPause() {
        for (LifecycleEventListener l : lifecycleListeners) l.onHostPause();
    }

    public void onHostDestroy() {
        for (LifecycleEventListener l : lifecycleListeners) l.onHostDestroy();
        currentActivity = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener l : activityListeners) l.onActivityResult(activity, requestCode, resultCode, data);
    }

    /** Emits a named event to the panel's JS, as native modules do. */
    void emit(String eventName, Object data) {
        getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
    }
}
