// Stand-in for React Native's instance manager (com.facebook.react.ReactInstanceManager), with the host's
// JS-log switch IS_PRINT_JS_LOG. It makes the React context and its bridge: the native modules of the
// packages it was built with, and a JS side that the host's stand-in for the JS engine
// (stub.panel.PanelScript) listens on. No JS bundle is run.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * Unlike React Native, this stub builds the context on the calling thread instead of a background
 * one. Its bridge passes only device and view events on to the JS listeners, and no JS module call
 * reaches a running bundle.
 */
public class ReactInstanceManager {
    public static String IS_PRINT_JS_LOG = "false";

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Application application;
    private final List<ReactPackage> packages;
    private final Bundle extra;
    private final CopyOnWriteArrayList<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
    /** What the JS side listens to: every event that native code emits. */
    private final CopyOnWriteArrayList<BiConsumer<String, Object>> jsListeners = new CopyOnWriteArrayList<>();
    private final List<String> loadedScripts = new ArrayList<>();
    private ReactContext currentContext;
    private boolean creating;
    private DefaultHardwareBackBtnHandler backHandler;
    /** The resumed host activity, handed to a context made later. */
    private Activity resumedActivity;

    ReactInstanceManager(Application application, List<ReactPackage> packages, Bundle extra) {
        this.application = application;
        this.packages = packages;
        this.extra = extra;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public ReactContext getCurrentReactContext() {
        return currentContext;
    }

    public boolean hasStartedCreatingInitialContext() {
        return creating;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }

    /** Makes the context and its native modules, then tells the listeners on the main thread. */
    public void createReactContextInBackground() {
        // Calling this again makes a second context and new modules, while React Native's
        // createReactContextInBackground fails an assertion once creation has started.
        creating = true;
        ReactApplicationContext context = new ReactApplicationContext(application);
        context.setExtra(extra);
        // the screen's metrics, kept until the host clears them
        com.facebook.react.uimanager.DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(application, extra);
        Map<String, NativeModule> modules = new LinkedHashMap<>();
        Bridge bridge = new Bridge(modules);
        context.initializeWithInstance(bridge);
        for (ReactPackage p : packages) {
            for (NativeModule m : p.createNativeModules(context)) {
                modules.put(m.getName(), m);
            }
        }
        for (NativeModule m : modules.values()) {
            m.initialize();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            currentContext = context;
            if (resumedActivity != null) {
                context.onHostResume(resumedActivity);
            }
            for (ReactInstanceEventListener l : listeners) {
                l.onReactContextInitialized(context);
            }
        });
    }

    /** The JS side: listens to the events native modules emit. */
    public void addJsListener(BiConsumer<String, Object> listener) {
        jsListeners.add(listener);
    }

    public List<String> getLoadedScripts() {
        return loadedScripts;
    }

    public void onHostResume(Activity activity) {
        resumedActivity = activity;
        if (currentContext != null) currentContext.onHostResume(activity);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        backHandler = handler;
        onHostResume(activity);
    }

    public void onHostPause() {
        resumedActivity = null;
        if (currentContext != null) currentContext.onHostPause();
    }

    public void onHostPause(Activity activity) {
        // The activity argument is ignored, while React Native checks that it is the current
        // activity before pausing.
        onHostPause();
    }

    public void onHostDestroy(Activity activity) {
        // The activity argument is ignored, while React Native handles the destroy only when it is
        // the current activity.
        if (currentContext != null) currentContext.onHostDestroy();
    }

    public void destroy() {
        if (currentContext != null) {
            for (NativeModule m : currentContext.getCatalystInstance().getNativeModules()) m.onCatalystInstanceDestroy();
            ((Bridge) currentContext.getCatalystInstance()).destroyed = true;
        }
        currentContext = null;
        creating = false;
    }

    /** No JS takes the back press: the host's default handling runs. */
    public void onBackPressed() {
        if (backHandler != null) backHandler.invokeDefaultOnBackPressed();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (currentContext != null) currentContext.onActivityResult(activity, requestCode, resultCode, data);
    }

    private class Bridge implements CatalystInstance {
        final Map<String, NativeModule> modules;
        boolean destroyed;

        Bridge(Map<String, NativeModule> modules) {
            this.modules = modules;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
            // Each call makes a new proxy, and a call to any other method or interface does
            // nothing and returns null.
            return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class[]{jsInterface}, (proxy, method, args) -> {
                if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class && "emit".equals(method.getName())) {
                    for (BiConsumer<String, Object> l : jsListeners) l.accept((String) args[0], args[1]);
                }
                if (jsInterface == com.facebook.react.uimanager.events.RCTEventEmitter.class && "receiveEvent".equals(method.getName())) {
                    for (BiConsumer<String, Object> l : jsListeners) l.accept((String) args[1], args[2]); // a native view's event
                }
                return null;
            });
        }

        @Override
        public NativeModule getNativeModule(String moduleName) {
            return modules.get(moduleName);
        }

        @Override
        public Collection<NativeModule> getNativeModules() {
            return modules.values();
        }

        @Override
        public void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously) {
            // Only the path is recorded, so nothing is loaded or run.
            loadedScripts.add(assetURL);
        }

        @Override
        public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
            loadedScripts.add(fileName);
        }

        @Override
        public boolean isDestroyed() {
            return destroyed;
        }
    }
}
