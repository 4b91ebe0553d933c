/*
 * Default device-cache proxy that BusinessInjectManager returns when no plugin supplies one. Each
 * method resolves the device, group or blue-mesh plugin from PluginManager and forwards the call
 * to it. Reads of device, group and product data go to the plugins' cache instances. Removal,
 * dismissal and device or group handles go through per-id instances from newDeviceInstance or
 * newGroupInstance. The proxy holds no state, so it can be created freely.
 */
package com.tuya.smart.businessinject;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.businessinject.api.ITYDeviceCoreCacheProxy;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.bluemesh.ISigMeshManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.HashMap;
import java.util.List;

/**
 * 设备缓存包含服务内部代理实现类
 */
public class InnerDeviceCoreCacheProxyImpl implements ITYDeviceCoreCacheProxy {

    /**
     * The plugin is looked up on each call rather than stored, so one registered after this proxy
     * was built is still found.
     */
    private ITuyaDevicePlugin getDevicePlugin() {
        ITuyaDevicePlugin deviceCoreService = PluginManager.service(ITuyaDevicePlugin.class);
        return deviceCoreService;
    }

    private ITuyaGroupPlugin getGroupPlugin() {
        ITuyaGroupPlugin groupCoreService = PluginManager.service(ITuyaGroupPlugin.class);
        return groupCoreService;
    }

    public InnerDeviceCoreCacheProxyImpl() {

    }

    @Override
    public DeviceBean getDeviceBean(String devId) {
        // Reads from the plugin's device cache instance, not a new device instance; an unknown id
        // yields whatever that cache returns.
        return getDevicePlugin().getTuyaSmartDeviceInstance().getDev(devId);
    }

    @Override
    public void removeDevice(String devId, IResultCallback callback) {
        // A fresh device instance is built for the id and asked to remove itself; the outcome
        // arrives only through the callback.
        getDevicePlugin().newDeviceInstance(devId).removeDevice(callback);
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        return getGroupPlugin().getGroupCacheInstance().getGroupBean(groupId);
    }

    @Override
    public void dismissGroup(long groupId, IResultCallback callback) {
        // A fresh group instance is built for the id and dismissed, reporting through the
        // callback.
        getGroupPlugin().newGroupInstance(groupId).dismissGroup(callback);
    }

    @Override
    public List<DeviceBean> getGroupDeviceList(long groupId) {
        // Group members as held in the group cache, not fetched from the network here.
        return getGroupPlugin().getGroupCacheInstance().getDeviceBeanList(groupId);
    }

    @Override
    public ProductBean getProductBean(String productId) {
        return getDevicePlugin().getTuyaSmartDeviceInstance().getProductBean(productId);
    }

    @Override
    public ProductStandardConfig getStandardProductConfig(String productId) {
        return getDevicePlugin().getTuyaSmartDeviceInstance().getStandardProductConfig(productId);
    }

    @Override
    public HashMap<String, ProductRefBean> getProductRefList() {
        return getDevicePlugin().getTuyaSmartDeviceInstance().getProductRefList();
    }

    @Override
    public ITuyaDevice getTuyaDevice(String devId) {
        return getDevicePlugin().newDeviceInstance(devId);
    }

    @Override
    public ITuyaGroup getTuyaGroup(long groupId) {
        return getGroupPlugin().newGroupInstance(groupId);
    }

    @Override
    public ITuyaBlueMeshDevice newSigMeshDeviceInstance(String devId) {
        // The four mesh factories look up the blue-mesh plugin anew each time; SIG mesh and the
        // other blue-mesh variant differ only in which plugin factory is called.
        return PluginManager.service(ITuyaBlueMeshPlugin.class).newSigMeshDeviceInstance(devId);
    }

    @Override
    public ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String devId) {
        return PluginManager.service(ITuyaBlueMeshPlugin.class).newBlueMeshDeviceInstance(devId);
    }

    @Override
    public ITuyaBlueMeshGroup newSigMeshGroupInstance(long groupId) {
        return PluginManager.service(ITuyaBlueMeshPlugin.class).newSigMeshGroupInstance(groupId);
    }

    @Override
    public ITuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId) {
        return PluginManager.service(ITuyaBlueMeshPlugin.class).newBlueMeshGroupInstance(groupId);
    }

    @Override
    public ISigMeshManager getSigMeshInstance() {
        ITuyaBlueMeshPlugin plugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
        // Of all the methods here, only this one checks for a missing plugin, returning null
        // instead of calling through.
        if (plugin == null) {
            return null;
        }
        return plugin.getSigMeshInstance();
    }
}
