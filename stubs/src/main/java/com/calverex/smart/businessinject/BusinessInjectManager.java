// Stand-in for the platform device cache (com.calverex.smart.businessinject.BusinessInjectManager): the platform stand-in's devices; it holds no groups.
package com.calverex.smart.businessinject;

import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

public class BusinessInjectManager {
    private static final BusinessInjectManager INSTANCE = new BusinessInjectManager();

    public static BusinessInjectManager getInstance() {
        return INSTANCE;
    }

    public BusinessInjectManager getDeviceCoreCache() {
        return this;
    }

    public DeviceBean getDeviceBean(String devId) {
        return StandInPlatform.device(devId);
    }

    public GroupBean getGroupBean(long groupId) {
        return null;
    }
}
