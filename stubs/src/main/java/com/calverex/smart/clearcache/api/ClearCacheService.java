// Stand-in for the platform's clear-cache service API (com.calverex.smart.clearcache.api.ClearCacheService);
// the service table names its implementation (com.calverex.smart.personal.clearcache.ClearCacheServiceImpl).
package com.calverex.smart.clearcache.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

public abstract class ClearCacheService extends MicroService {
    public abstract String getCacheSize(Context context);

    public abstract void clearCache(Context context);

    public abstract void clearCacheSync(Context context);
}
