package com.tuya.smart.businessinject.api;

import com.tuya.smart.businessinject.api.cache.ITYRelationCacheByGid;

/**
 * Where the business modules get the SDK's caches and lifecycle, without depending on the SDK.
 */
public interface IBusinessInjectorEntrance {
    ITYRelationCacheByGid getRelationCacheByGid();

    ITYDeviceCoreCacheProxy getDeviceCoreCache();

    ITYSdkLifecycle getSdkLifecycler();
}
