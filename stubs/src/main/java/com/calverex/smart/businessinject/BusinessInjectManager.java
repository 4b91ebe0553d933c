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
        return com.calverex.smart.home.sdk.StandInGroups.group(groupId);
    }

    // read by the React Native panel host
    public com.calverex.smart.sdk.bean.ProductBean getProductBean(String productId) {
        return StandInPlatform.product(productId) == null ? null : new com.calverex.smart.sdk.bean.ProductBean(productId);
    }

    public com.calverex.smart.sdk.api.IThingDevice getThingDevice(String devId) {
        return com.calverex.smart.home.sdk.ThingHomeSdk.newDeviceInstance(devId);
    }

    /** A group of the stand-in home's group store, or null. */
    public com.calverex.smart.sdk.api.IThingGroup getThingGroup(long groupId) {
        return getGroupBean(groupId) == null ? null : new com.calverex.smart.home.sdk.StandInGroups.Group(groupId);
    }

    public java.util.List<DeviceBean> getGroupDeviceList(long groupId) {
        GroupBean group = getGroupBean(groupId);
        return group == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(group.getDeviceBeans());
    }

    /** A sig mesh network's handle from the platform's mesh plug-in; the stand-in serves no mesh plug-in: null. */
    public com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        com.calverex.smart.interior.api.IThingBlueMeshPlugin mesh = com.calverex.sdk.core.PluginManager.service(com.calverex.smart.interior.api.IThingBlueMeshPlugin.class);
        return mesh == null ? null : mesh.newBlueMeshDeviceInstance(meshId);
    }

    public BusinessInjectManager getRelationCacheByGid() {
        return this;
    }

    public java.util.List<DeviceBean> getDeviceListByGid(long gid) {
        return StandInPlatform.homeDevices(gid);
    }

    /** The devices shared to the user, which the home's list (getDeviceListByGid) leaves out. */
    public java.util.List<DeviceBean> getShareDeviceList(long gid) {
        com.calverex.smart.home.sdk.bean.HomeBean home = StandInPlatform.homeBean(gid);
        return home == null ? new java.util.ArrayList<>() : home.getSharedDeviceList();
    }

    public boolean hasSpaceByGid(long gid) {
        return com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().getHomeBean(gid) != null;
    }

    /** The stand-in home has no rooms. */
    public com.calverex.smart.businessinject.api.bean.SubSpaceBean getSubSpaceByDevice(long gid, String devId) {
        return null;
    }

    public com.calverex.smart.businessinject.api.bean.SubSpaceBean getSubSpaceByGroup(long gid, long groupId) {
        return null;
    }
}
