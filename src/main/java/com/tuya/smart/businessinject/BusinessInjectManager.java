/*
 * Single access point that looks up business services through PluginManager on every call. For the
 * device cache and the SDK lifecycle it falls back to a built-in implementation when no plugin
 * provides one. Nothing is cached, so each getter does a fresh lookup and each fallback is a new
 * object.
 */
package com.tuya.smart.businessinject;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.businessinject.api.IBusinessInjectorEntrance;
import com.tuya.smart.businessinject.api.IClearable;
import com.tuya.smart.businessinject.api.ITYDeviceCoreCacheProxy;
import com.tuya.smart.businessinject.api.ITYSdkLifecycle;
import com.tuya.smart.businessinject.api.cache.ITYRelationCacheByGid;

/**
 * 依赖倒置类
 */
public class BusinessInjectManager implements IBusinessInjectorEntrance, IClearable {

    private BusinessInjectManager() {

    }

    /**
     * Holder class idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread safe.
     */
    private static class InnerBusinessInjectManager {
        private static final BusinessInjectManager mInstance = new BusinessInjectManager();
    }

    public static BusinessInjectManager getInstance() {
        return InnerBusinessInjectManager.mInstance;
    }

    @Override
    public ITYRelationCacheByGid getRelationCacheByGid() {
        // Unlike the other getters there is no fallback, so whatever the lookup yields, including
        // null, goes to the caller.
        ITYRelationCacheByGid tyRelationCacheByGid = PluginManager.service(ITYRelationCacheByGid.class);
        return tyRelationCacheByGid;
    }

    @Override
    public ITYDeviceCoreCacheProxy getDeviceCoreCache() {
        ITYDeviceCoreCacheProxy deviceCoreManager = PluginManager.service(ITYDeviceCoreCacheProxy.class);
        if (deviceCoreManager == null) {
            return new InnerDeviceCoreCacheProxyImpl();
        }
        return deviceCoreManager;
    }

    @Override
    public ITYSdkLifecycle getSdkLifecycler() {
        ITYSdkLifecycle hookDeviceManager = PluginManager.service(ITYSdkLifecycle.class);
        if (hookDeviceManager == null) {
            return new InnerDeviceCoreLifeCycler();
        }
        return hookDeviceManager;

    }


    /**
     * Nothing to release, since the manager holds no state.
     */
    @Override
    public void onDestroy() {

    }
}
