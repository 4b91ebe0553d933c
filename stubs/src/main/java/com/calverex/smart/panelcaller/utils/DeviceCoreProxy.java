// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.utils.DeviceCoreProxy): the devices and meshes of a home (gid) on the platform stand-in.
package com.calverex.smart.panelcaller.utils;

import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceCoreProxy {
    private static final DeviceCoreProxy INSTANCE = new DeviceCoreProxy();

    public static DeviceCoreProxy getInjectorEntrance() {
        return INSTANCE;
    }

    public DeviceCoreProxy getRelationCacheByGid() {
        return this;
    }

    public List<DeviceBean> getDeviceListByGid(long gid) {
        return StandInPlatform.homeDevices(gid);
    }

    public List<BlueMeshBean> getMeshListByGid(long gid) {
        return new ArrayList<>();
    }
}
