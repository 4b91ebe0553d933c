/*
 * Turns device and group beans into React Native WritableMaps for panel code. The public
 * three-argument wrapRNDeviceBean sends non-mesh devices to the private two-argument overload and
 * mesh devices to wrapRNMeshDeviceBean with group id -1. Each builder first calls
 * wrapCommonProperty for the shared keys and then adds or overwrites keys for its own kind.
 * getGroupInfo starts from the non-mesh map and then replaces the name and online state with group
 * values. Home and room ids come from PanelUtil and are stored as doubles, because WritableMap has
 * no long setter.
 */
package com.calverex.smart.panel.base.utils;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.panel.reactnative.utils.TRCTCommonUtil;
import com.calverex.smart.panel.reactnative.utils.TypesUtil;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.PanelUtil;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

public class DeviceRNWrapUtils {
    public static WritableMap wrapRNDeviceBean(DeviceBean devBean, boolean isTestDevice, boolean isMeshDevice) {
        if (!isMeshDevice) {
            return wrapRNDeviceBean(devBean, isTestDevice);
        }
        // A group id of -1 tells wrapRNMeshDeviceBean there is no group, so it uses the device's
        // own name and sets homeId to 0.
        return wrapRNMeshDeviceBean(devBean, -1L);
    }

    private static WritableMap wrapRNDeviceBean(DeviceBean deviceBean, boolean isTestDevice) {
        WritableMap deviceBeanMap = Arguments.createMap();
        // A null bean gives an empty map, not null. getGroupInfo returns null in the same case.
        if (deviceBean == null) {
            return deviceBeanMap;
        }
        wrapCommonProperty(deviceBeanMap, deviceBean);
        deviceBeanMap.putBoolean("isVDevice", isTestDevice);
        // Non-mesh devices get an empty "pcc", while the mesh builder puts the category there.
        deviceBeanMap.putString("pcc", "");
        // For non-mesh devices "parentId" holds the bean's mesh id. The mesh builder uses
        // getParentId instead.
        deviceBeanMap.putString("parentId", deviceBean.getMeshId());
        long homeId = PanelUtil.getHomeId();
        long roomId = PanelUtil.getRoomId(deviceBean.getDevId());
        deviceBeanMap.putString("name", deviceBean.getName());
        deviceBeanMap.putString("verSw", deviceBean.getVerSw());
        deviceBeanMap.putBoolean("isShare", deviceBean.getIsShare());
        deviceBeanMap.putString("bv", deviceBean.getBv());
        // The ids are stored as doubles, so any id above 2^53 loses precision on the JavaScript
        // side.
        deviceBeanMap.putDouble("homeId", (double) homeId);
        deviceBeanMap.putDouble("roomId", (double) roomId);
        return deviceBeanMap;
    }

    public static WritableMap getGroupInfo(DeviceBean deviceBean, long groupId) {
        if (deviceBean == null) {
            return null;
        }
        // The group map reuses the non-mesh layout with isVDevice false.
        WritableMap groupInfoMap = wrapRNDeviceBean(deviceBean, false);
        // "standSchemaModel" is left out when the product bean is not loaded, as in
        // wrapCommonProperty.
        if (null != deviceBean.getProductBean()) {
            groupInfoMap.putMap("standSchemaModel", TRCTCommonUtil.parseToWritableMap(deviceBean.getProductBean().getsSchema()));
        }
        // This overwrites the device's own isOnline value from wrapCommonProperty, so a group is
        // always reported as online.
        groupInfoMap.putBoolean("isOnline", true);
        groupInfoMap.putMap("dpCodes", TRCTCommonUtil.parseToWritableMap(deviceBean.getDpCodes()));
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(groupId);
        if (groupBean != null) {
            // If no GroupBean is cached for the id, "name" keeps the device name set by
            // wrapRNDeviceBean.
            groupInfoMap.putString("name", groupBean.getName());
        }
        groupInfoMap.putString("groupId", String.valueOf(groupId));

        return groupInfoMap;
    }


    public static WritableMap wrapRNMeshDeviceBean(DeviceBean devBean, long groupId) {
        WritableMap deviceBeanMap = Arguments.createMap();
        if (devBean == null) {
            return deviceBeanMap;
        }
        wrapCommonProperty(deviceBeanMap, devBean);
        deviceBeanMap.putBoolean("isVDevice", false);
        deviceBeanMap.putString("pcc", devBean.getCategory());
        // ParseMeshUtils.isMeshOnline is only logged here. The "isOnline" key comes from
        // getIsOnline in wrapCommonProperty.
        L.i("DeviceRNWrap", "DeviceBean.name = " + devBean.name + "，devBean.nodeId= "+devBean.getNodeId() +
                ", isOnline = "+ParseMeshUtils.isMeshOnline(devBean));
        // "parentId" and "meshId" both get getParentId, while "sigmeshId" gets getMeshId.
        deviceBeanMap.putString("parentId", devBean.getParentId());
        deviceBeanMap.putString("meshId", devBean.getParentId());
        deviceBeanMap.putString("sigmeshId", devBean.getMeshId());
        long homeId;
        long roomId;
        // -1 marks a single-device panel: it uses the device name and homeId 0. Any other id uses
        // the group's name, or "" when the group is not cached, adds "groupId" and takes homeId
        // from PanelUtil.
        if (groupId == -1) {
            deviceBeanMap.putString("name", devBean.getName());
            roomId = PanelUtil.getRoomId(devBean.getDevId());
            homeId = 0;
        } else {
            GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(groupId);
            deviceBeanMap.putString("name", groupBean != null ? groupBean.getName() : "");
            deviceBeanMap.putString("groupId", String.valueOf(groupId));
            homeId = PanelUtil.getHomeId();
            roomId = PanelUtil.getRoomId(devBean.getDevId());
        }
        deviceBeanMap.putDouble("roomId", (double) roomId);
        deviceBeanMap.putDouble("homeId", (double) homeId);
        return deviceBeanMap;
    }


    /**
     * Does nothing if either argument is null. "capability" is only written when a product bean
     * exists, and "dpName" only when the map is non-empty, so JavaScript must allow these keys to
     * be missing.
     */
    private static void wrapCommonProperty(WritableMap writableMap, DeviceBean devBean) {
        if (null != writableMap && null != devBean) {
            writableMap.putArray("schema", TRCTCommonUtil.schemaParseToWritableArray(devBean.getSchemaMap()));
            writableMap.putMap("dps", TRCTCommonUtil.parseToWritableMap(devBean.getDps()));
            writableMap.putString("icon", devBean.getIconUrl());
            writableMap.putString("devId", devBean.getDevId());
            // "gwId" is filled with the device's own id, the same value as "devId".
            writableMap.putString("gwId", devBean.getDevId());
            if (null != devBean.getProductBean()) {
                writableMap.putInt("capability", devBean.getProductBean().getCapability());
            }
            if (null != devBean.getDpName() && devBean.getDpName().size() > 0) {
                writableMap.putMap("dpName", TypesUtil.mapToNativeMap(devBean.getDpName()));
            }
            // The attribute is turned into text and parsed back as a double. Double.parseDouble
            // throws NumberFormatException if that text is not a number.
            writableMap.putDouble("attribute", Double.parseDouble(String.valueOf(devBean.getAttribute())));
            writableMap.putInt("ability", devBean.getAbility());
            writableMap.putString("ui", devBean.getUi());
            writableMap.putMap("uiConfig", TRCTCommonUtil.parseToWritableMap(devBean.getUiConfig()));
            if (null != devBean.getUi()) {
                // uiId is the text before the first "_". For example, "abc_1.0" gives "abc", and a
                // value with no underscore is used whole.
                writableMap.putString("uiId", devBean.getUi().split("_")[0]);
            }
            writableMap.putString("uiPhase", devBean.getUiPhase());
            writableMap.putString("productId", devBean.getProductId());
            writableMap.putMap("panelConfig", TRCTCommonUtil.panelConfigToWritableMap(devBean.getPanelConfig()));
            writableMap.putBoolean("isLocalOnline", devBean.getIsLocalOnline());
            writableMap.putDouble("activeTime", devBean.getTime());
            writableMap.putDouble("devAttribute", devBean.getDevAttribute());
            writableMap.putString("uuid", devBean.getUuid());
            // A null or empty node id is written as "" so the key always holds a string.
            writableMap.putString("nodeId", TextUtils.isEmpty(devBean.getNodeId()) ? "" : devBean.getNodeId());
            writableMap.putBoolean("isOnline", devBean.getIsOnline());
            writableMap.putString("parentDevId", devBean.getParentDevId());
            writableMap.putString("category", devBean.getCategory());
            writableMap.putString("categoryCode", devBean.getCategoryCode());
            writableMap.putDouble("protocolAttribute", devBean.getProtocolAttribute());
            writableMap.putInt("connectionStatus", devBean.getConnectionStatus());
        }
    }
}
