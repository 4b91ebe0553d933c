package com.calverex.smart.panelapi;

import com.calverex.smart.api.service.MicroService;

/**
 * The React Native panel container's cache, cleared with the app's cache.
 */
public abstract class AbsRNContainerClearCacheService extends MicroService {
    public abstract void clearCache();
}
