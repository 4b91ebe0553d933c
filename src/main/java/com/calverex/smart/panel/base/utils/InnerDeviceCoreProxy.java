/*
 * A stateless static facade over the device SDK. Cache-backed lookups go through
 * BusinessInjectManager, either to its device core cache (device, product and group beans, device
 * and group objects) or to its relation cache keyed by gid (home device lists, shared devices,
 * sub-spaces). The other calls resolve a service from PluginManager on every call and forward to
 * it. Each method does one lookup and returns the result as it is. newMeshGroupInstance and
 * getMeshControl return null when no mesh plugin is registered.
 */
package com.calverex.smart.panel.base.utils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.blemesh.IMeshCommonControl;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.trctpanelmanager.inject.api.ITRCTPanelManagerInject;
import com.calverex.smart.trctpanelmanager.inject.api.TRCTPanelManagerInjectManager;

import java.util.List;

public class InnerDeviceCoreProxy {

    /**
     * Reads the device bean from the device core cache, not from the plugin's device list cache
     * used by getDeviceRespBean.
     */
    public static DeviceBean getDeviceBean(String deviceid) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceid);
    }

    public static DeviceRespBean getDeviceRespBean(String deviceId) {
        return PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDevRespBean(deviceId);
    }

    /**
     * isSigMesh chooses between a SIG mesh group instance and a Bluetooth mesh group instance for
     * the same group id.
     */
    public static IThingBlueMeshGroup newMeshGroupInstance(long groupId, boolean isSigMesh) {
        IThingBlueMeshPlugin blueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (blueMeshPlugin == null) {
            return null;
        }
        return isSigMesh ? blueMeshPlugin.newSigMeshGroupInstance(groupId) :
                blueMeshPlugin.newBlueMeshGroupInstance(groupId);
    }

    public static IMeshCommonControl getMeshControl(String deviceId) {
        IThingBlueMeshPlugin plugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (plugin == null) {
            return null;
        }
        return plugin.getMeshControl(deviceId);
    }

    public static ProductBean getProductBean(String pid) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(pid);
    }

    /**
     * Gets the IThingDevice from the device core cache rather than building one here.
     */
    public static IThingDevice newDeviceInstance(String deviceId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getThingDevice(deviceId);
    }

    public static IThingGateway newGatewayInstance(String devId) {
        return PluginManager.service(IThingDevicePlugin.class).newGatewayInstance(devId);
    }

    public static IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return PluginManager.service(IThingBlueMeshPlugin.class).newBlueMeshDeviceInstance(meshId);
    }

    /**
     * Looks up a sub-device by its node id (cid) under the device given by devId.
     */
    public static DeviceBean getSubDeviceBeanByNodeId(String devId, String cid) {
        return PluginManager.service(IThingDevicePlugin.class)
                .getThingSmartDeviceInstance().
                        getSubDeviceBeanByNodeId(devId, cid);
    }

    /**
     * Sub-devices are listed by communication id from the plugin's device list cache.
     */
    public static List<DeviceBean> getSubDeviceBean(String communicationId) {
        return PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getSubDevList(communicationId);
    }

    public static IThingGroup newGroupInstance(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getThingGroup(groupId);
    }

    public static GroupBean getGroupBean(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
    }

    public static List<DeviceBean> getGroupDeviceList(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(groupId);
    }

    public static IThingBleManager getBleManager() {
        return PluginManager.service(IThingBlePlugin.class).getThingBleManager();
    }

    public static IThingDeviceActivator getActivatorInstance() {
        return PluginManager.service(IThingDeviceActivatorPlugin.class).getActivatorInstance();
    }

    public static IThingMqttChannel getMqttChannelInstance() {
        return PluginManager.service(IThingDevicePlugin.class).getMqttChannelInstance();
    }

    /**
     * The gid-keyed relation cache serves this method and the four after it.
     */
    public static List<DeviceBean> getDeviceListByGid(long gid) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getDeviceListByGid(gid);
    }

    public static List<DeviceBean> getShareDeviceListByGid(long gid) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getShareDeviceList(gid);
    }

    /**
     * Reports whether the relation cache has a space for this gid.
     */
    public static boolean hasHomeBean(long gid) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().hasSpaceByGid(gid);
    }

    public static SubSpaceBean getSubSpaceByDevice(long gid, String devId) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByDevice(gid, devId);
    }

    public static SubSpaceBean getSubSpaceByGroup(long gid, long groupId) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByGroup(gid, groupId);
    }

    /**
     * Returns the panel-manager injection held by TRCTPanelManagerInjectManager's singleton.
     */
    public static ITRCTPanelManagerInject proxy() {
        return TRCTPanelManagerInjectManager.getInstance().managerInject();
    }
}
