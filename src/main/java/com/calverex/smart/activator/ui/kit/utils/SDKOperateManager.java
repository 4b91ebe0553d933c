package com.calverex.smart.activator.ui.kit.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The pairing pages' look-ups in the platform's device store.
 */
public class SDKOperateManager {
    /** The manager as its Java callers name it (SDKOperateManager.INSTANCE.getX()). */
    public static final SDKOperateManager INSTANCE = new SDKOperateManager();

    public static DeviceBean getDeviceBean(String devId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    /** The home (space) the user is in now; 0 when no family service knows one. */
    public static long getSpaceId() {
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        return family == null ? 0 : family.getCurrentHomeId();
    }

    /** The devices of the current home. */
    public static List<DeviceBean> getDeviceList() {
        List<DeviceBean> list = ThingHomeSdk.getDataInstance().getHomeDeviceList(getSpaceId());
        return list == null ? new ArrayList<>() : list;
    }

    /** The home's devices that can be paired again fast (lightning) when reset. */
    public static List<String> getLightningDeviceIds(long homeId) {
        List<String> ids = new ArrayList<>();
        List<DeviceBean> devices = ThingHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        if (devices == null) return ids;
        for (DeviceBean d : devices) {
            if (d.isLightning()) ids.add(d.getDevId());
        }
        return ids;
    }

    /** The home's routers that fast-pair (lightning) the devices near them. */
    public static List<String> getLigtningRouterDeviceIds(long homeId) {
        List<String> ids = new ArrayList<>();
        List<DeviceBean> devices = ThingHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        if (devices == null) return ids;
        for (DeviceBean d : devices) {
            if (d.isLightningRouter()) ids.add(d.getDevId());
        }
        return ids;
    }

    /** The current home's lightning devices. */
    public static List<String> getLightningDeviceId() {
        return getLightningDeviceIds(getSpaceId());
    }
}
