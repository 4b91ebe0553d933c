/*
 * Keeps an ordered list of bundle descriptions for one React Native host and runs extra JS bundles
 * inside that host's live instance. The first bundle added is the one the host is built from, and
 * it is marked loaded when the host is first created. Later bundles are loaded on demand by name.
 * load() waits for the React context to exist, starting its creation in the background if none has
 * begun, then finds the named bundle, runs it from assets or from a file through the
 * CatalystInstance, and marks it loaded so it is not run twice. In debug mode nothing is loaded
 * and the callback runs at once.
 */
package com.calverex.smart.reactnative.preload;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.nativehost.ThingReactNativeHost;

import java.util.ArrayList;
import java.util.List;

public class JsLoaderManager {

    private boolean mDebug;

    /**
     * Order matters: getReactNativeHost reads index 0 as the base bundle, so at least one entry
     * must be added before the host is requested.
     */
    private final List<ThingBundleInfo> mBundleInfos = new ArrayList<>();

    private ThingReactNativeHost mNativeHost;

    private Bundle bundle;

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void addBundleInfos(ThingBundleInfo bundleInfo) {
        mBundleInfos.add(bundleInfo);
    }

    public List<ThingBundleInfo> getBundleInfos() {
        return mBundleInfos;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        this.mDebug = debug;
    }

    /**
     * Built lazily and cached, so every later call returns the same host whichever application is
     * passed; with an empty bundle list the get(0) call throws IndexOutOfBoundsException.
     */
    public ThingReactNativeHost getReactNativeHost(Application application) {
        if (mNativeHost != null) {
            return mNativeHost;
        }
        // Flagging the base bundle as loaded stops loadBundle from running it a second time on top
        // of the host's own script.
        mBundleInfos.get(0).setMemoryLoaded(true);

        mNativeHost = new ThingReactNativeHost(application, mDebug, bundle, mBundleInfos.get(0));

        return mNativeHost;
    }

    public void load(Application application, final String requiredId) {
        load(application, requiredId, null);
    }


    /**
     * requiredId here is compared with bundle names in loadBundle; callers such as
     * MultiJsLoaderManager.load pass the bundle name.
     */
    public void load(final Application application, final String requiredId, final
            JsLoaderManager.ReactContextCallBack callBack) {
        if (mDebug) {
            if (callBack != null) {
                callBack.onInitialized();
            }
            return;
        }
        // The caller's callback is wrapped so the bundle is run first and the caller is told only
        // afterwards; a skipped or failed load still reaches onInitialized.
        ReactContextCallBack loadCallBack = () -> {
            loadBundle(application, requiredId);
            if (callBack != null) {
                callBack.onInitialized();
            }
        };
        createReactContext(application, loadCallBack);

    }

    private void createReactContext(Application application, ReactContextCallBack callBack) {
        if (mDebug) {
            if (callBack != null) {
                callBack.onInitialized();
            }
            return;
        }
        // This call also creates and caches the host if it does not exist yet.
        final ReactInstanceManager manager = getReactIM(application);
        // Start context creation only once; until the context exists, the callback waits for it,
        // and once it exists the callback runs immediately.
        if (manager.getCurrentReactContext() == null) {
            manager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    if (callBack != null) {
                        callBack.onInitialized();
                    }
                    // The listener removes itself after its first call, so later context
                    // initializations do not run this callback again.
                    manager.removeReactInstanceEventListener(this);
                }
            });
            // If creation is already under way, only the listener is added, so several early
            // callers share one creation and each is called back.
            if (!manager.hasStartedCreatingInitialContext()) {
                manager.createReactContextInBackground();
            }
        } else {
            if (callBack != null) {
                callBack.onInitialized();
            }
        }
    }

    public ReactInstanceManager getReactIM(Application application) {
        return getReactNativeHost(application).getReactInstanceManager();
    }

    /**
     * Returns null until a React context has been initialized.
     */
    public CatalystInstance getCatalyst(Application application) {
        ReactInstanceManager reactIM = getReactIM(application);
        if (reactIM == null) {
            return null;
        }
        ReactContext reactContext = reactIM.getCurrentReactContext();
        if (reactContext == null) {
            return null;
        } else {
            return reactContext.getCatalystInstance();
        }
    }

    /**
     * Only the first bundle whose name matches and is not yet loaded is run; an empty asset name
     * means it is read from its file path. Unknown names and bundles already loaded do nothing.
     */
    private void loadBundle(Application application, String requiredId) {
        for (ThingBundleInfo thingBundleInfo : mBundleInfos) {
            if (thingBundleInfo.getName().equals(requiredId) && !thingBundleInfo.isMemoryLoaded()) {
                if (TextUtils.isEmpty(thingBundleInfo.getBundleAssetName())) {
                    fromFile(application, thingBundleInfo.getJsBundleFilePath());
                } else {
                    fromAssets(application, thingBundleInfo.getBundleAssetName());
                }
                break;
            }
        }
    }

    private void fromAssets(Application application, String assetName) {
        fromAssets(application, assetName, false);
    }

    /**
     * With no catalyst yet, nothing runs and the loaded flag stays false, so a later call can try
     * again; an exception is printed and also leaves the flag unset.
     */
    private void fromAssets(Application application, String assetName, boolean unbundle) {
        CatalystInstance catalystInstance = getCatalyst(application);

        if (catalystInstance != null) {
            try {
                catalystInstance.loadScriptFromAssets(application.getAssets(), assetName, unbundle);
                // Marks the first bundle whose asset name matches as loaded; bundles with a null
                // asset name are skipped.
                for (ThingBundleInfo thingBundleInfo : mBundleInfos) {
                    if (assetName.equals(thingBundleInfo.getBundleAssetName())) {
                        thingBundleInfo.setMemoryLoaded(true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void fromFile(Application application, String bundlePath) {
        fromFile(application, bundlePath, false);
    }

    private void fromFile(Application application, String bundlePath, boolean unbundle) {
        CatalystInstance catalystInstance = getCatalyst(application);
        if (catalystInstance != null) {
            try {
                // The same path is passed as both the file name and the source URL.
                catalystInstance.loadScriptFromFile(bundlePath, bundlePath, unbundle);
                // Matches by file path, as fromAssets matches by asset name, and flags only the
                // first match.
                for (ThingBundleInfo thingBundleInfo : mBundleInfos) {
                    if (bundlePath.equals(thingBundleInfo.getJsBundleFilePath())) {
                        thingBundleInfo.setMemoryLoaded(true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called once the React context is ready and, in load(), after the bundle has been tried.
     */
    public interface ReactContextCallBack {
        void onInitialized();
    }
}
