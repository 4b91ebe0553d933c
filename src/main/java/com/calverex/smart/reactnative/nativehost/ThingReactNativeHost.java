/*
 * ReactNativeHost whose bundle source and module path come from a ThingBundleInfo.
 * createReactInstanceManager builds from genReactInstanceManagerBuilder, which subclasses can
 * extend. That builder gathers packages from ThingReactPackageUtils, plus up to two optional
 * packages found through MicroServiceManager. The debug flag turns developer support on or off and
 * decides how native module exceptions are handled.
 */
package com.calverex.smart.reactnative.nativehost;

import android.app.Application;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.calverex.smart.panelapi.AbsReactPackageLoadService;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.event.NativeException;
import com.calverex.smart.reactnative.util.ThingReactPackageUtils;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.stencil.app.GlobalConfig;

import java.util.List;

public class ThingReactNativeHost extends ReactNativeHost {

    private final boolean mIsDebug;
    private final Bundle mExtra;
    /**
     * Read each time a manager is built. It must be non-null by then, because the getters below
     * use it without a check.
     */
    protected ThingBundleInfo mInfo;

    public ThingReactNativeHost(Application application, boolean isDebug, Bundle bundle, ThingBundleInfo info) {
        super(application);
        this.mIsDebug = isDebug;
        this.mExtra = bundle;
        this.mInfo = info;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return mIsDebug;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // The returned list must be mutable, because optional packages are appended to it.
        List<ReactPackage> thingReactNativePackages = ThingReactPackageUtils.getPackages(getApplication());
        // Services are looked up by interface name. When a service is missing, or it returns a
        // null package, that package is skipped.
        CameraRCTPackageCallerService callerService = (CameraRCTPackageCallerService) MicroServiceManager.getInstance().findServiceByInterface(CameraRCTPackageCallerService.class.getName());
        if (null != callerService) {
            ReactPackage rp = callerService.createCameraRCTPackage();
            if (null != rp) {
                thingReactNativePackages.add(rp);
            }
        }

        AbsReactPackageLoadService absReactPackageLoadService = (AbsReactPackageLoadService) MicroServiceManager.getInstance().findServiceByInterface(AbsReactPackageLoadService.class.getName());
        if(null != absReactPackageLoadService){
            ReactPackage loadReactPackage = absReactPackageLoadService.getLoadReactPackage();
            if(loadReactPackage != null){
                thingReactNativePackages.add(loadReactPackage);
            }
        }
        return thingReactNativePackages;
    }

    @Override
    protected ReactInstanceManager createReactInstanceManager() {
        // Subclasses customize the manager by overriding genReactInstanceManagerBuilder rather
        // than this method.
        ReactInstanceManager mReactInstanceManager = genReactInstanceManagerBuilder().build();
        return mReactInstanceManager;
    }

    protected ReactInstanceManagerBuilder genReactInstanceManagerBuilder() {
        ReactInstanceManagerBuilder mReactInstanceManagerBuilder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModulePath(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setRedBoxHandler(getRedBoxHandler())
                .setInitialLifecycleState(getInitialState());

        if (!getUseDeveloperSupport()) {
            // Outside developer mode, native module exceptions are posted as NativeException on
            // the SDK event bus instead of going to the default handler.
            mReactInstanceManagerBuilder.setNativeModuleCallExceptionHandler(e -> {
                ThingBaseSdk.getEventBus().post(new NativeException(e));
            });
        }

        // getPackages runs again on every build, so the service lookups are repeated.
        for (ReactPackage reactPackage : getPackages()) {
            mReactInstanceManagerBuilder.addPackage(reactPackage);
        }

        // A file path takes priority. For example, when jsBundleFilePath is set, bundleAssetName
        // is ignored. When both are null, a null asset name is passed.
        String jsBundleFile = getJSBundleFile();
        if (jsBundleFile != null) {
            mReactInstanceManagerBuilder.setJSBundleFile(jsBundleFile);
        } else {
            mReactInstanceManagerBuilder.setBundleAssetName(getBundleAssetName());
        }

        mReactInstanceManagerBuilder.setExtra(mExtra);

        // A static field, so this setting applies to every ReactInstanceManager. It is stored as
        // the string "true" or "false".
        ReactInstanceManager.IS_PRINT_JS_LOG = String.valueOf(GlobalConfig.DEBUG);
        return mReactInstanceManagerBuilder;
    }

    public LifecycleState getInitialState(){
        // Subclasses can override this to start the manager in a different lifecycle state.
        return LifecycleState.BEFORE_CREATE;
    }

    @Override
    protected String getJSBundleFile() {
        return mInfo.getJsBundleFilePath();
    }

    @Override
    protected String getJSMainModuleName() {
        return mInfo.getJsMainModuleName();
    }

    @Override
    protected String getBundleAssetName() {
        return mInfo.getBundleAssetName();
    }
}
