/*
 * Abstract micro-service that supplies one ReactPackage through getLoadReactPackage and carries a
 * single-load flag, false until setSingleLoad changes it, which callers read through isSingleLoad.
 */
package com.calverex.smart.panelapi;

import com.facebook.react.ReactPackage;
import com.calverex.smart.api.service.MicroService;

/**
 * @desc: 动态加载ReactPackage服务
 */
public abstract class AbsReactPackageLoadService extends MicroService {
    /**
     * 加载单个ReactPackage
     */
    private boolean isSingleLoad = false;
    public abstract ReactPackage  getLoadReactPackage();

    public boolean isSingleLoad() {
        return isSingleLoad;
    }

    public void setSingleLoad(boolean singleLoad) {
        isSingleLoad = singleLoad;
    }
}
