package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.smart.api.service.MicroService;

import java.util.List;

/**
 * The mini-app container's cache: the folders it keeps, which a cache clear empties, and its own clear.
 */
public abstract class AbsMiniAppClearCacheService extends MicroService {
    public abstract List<String> getCacheDir();

    public abstract void clearCache();
}
