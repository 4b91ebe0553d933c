/*
 * Builds a React Native WritableMap describing a device for the JS panel side. Each setter puts
 * one key. setBaseDevInfo copies many DeviceBean fields into the same map and returns it. The map
 * is created once per instance, so calls add up, and a later put for an existing key replaces the
 * earlier value. getMap and setBaseDevInfo hand out that same object, so changes made after either
 * call show through both.
 */
package com.calverex.smart.rnplugin.trctpanelmanager.bean;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.panel.reactnative.utils.TypesUtil;
import com.calverex.smart.sdk.bean.DeviceBean;

public class BaseDevInfo {
    protected WritableMap map = Arguments.createMap();

    public WritableMap getMap() {
        return map;
    }

    public void setOnline(boolean isOnline) {
        map.putBoolean("isOnline", isOnline);
    }

    public void setVDevice(boolean isVDevice) {
        map.putBoolean("isVDevice", isVDevice);
    }

    public void setPcc(String pcc) {
        map.putString("pcc", pcc);
    }

    public void setHomeId(double homeId) {
        map.putDouble("homeId", homeId);
    }

    public void setRomeId(double romeId) {
        // This setter writes under the key "roomId".
        map.putDouble("roomId", romeId);
    }

    public void setName(String name) {
        map.putString("name", name);
    }

    public WritableMap setBaseDevInfo(DeviceBean deviceBean) {

        // The schema map becomes an array, while dps and uiConfig below become nested maps.
        WritableArray writableArray = TRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap());
        map.putArray("schema", writableArray);

        WritableMap nativeDps = TRCTCommonUtil.parseToWritableMap(deviceBean.getDps());
        map.putMap("dps", nativeDps);

        // The attribute goes through its string form into a double: a value printing as "5"
        // becomes 5.0. A non-numeric string throws NumberFormatException.
        map.putDouble("attribute", Double.parseDouble(String.valueOf(deviceBean.getAttribute())));
        // Without a product bean the "capability" key is left out rather than set to 0.
        if (deviceBean.getProductBean() != null) {
            map.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        map.putInt("ability", deviceBean.getAbility());
        map.putString("icon", deviceBean.getIconUrl());
        map.putString("devId", deviceBean.getDevId());
        map.putString("gwId", deviceBean.getDevId());
        map.putString("ui", deviceBean.getUi());
        map.putString("verSw", deviceBean.getVerSw());
        map.putBoolean("isShare", deviceBean.getIsShare());
        map.putMap("uiConfig", TRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        // uiId is the ui text before the first underscore, so "abc_1.0" gives "abc". A ui without
        // an underscore is kept whole, and a null ui stores null.
        map.putString("uiId", deviceBean.getUi() != null ? deviceBean.getUi().split("_")[0] : deviceBean.getUi());
        map.putString("bv", deviceBean.getBv());
        map.putString("uiPhase", deviceBean.getUiPhase());
        map.putString("productId", deviceBean.getProductId());
        map.putMap("panelConfig", TRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        map.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        // A null or empty nodeId is stored as "", so the key always holds a string.
        map.putString("nodeId", TextUtils.isEmpty(deviceBean.getNodeId()) ? "" : deviceBean.getNodeId());
        // The mesh id is exposed to JS under the key "parentId".
        map.putString("parentId", deviceBean.getMeshId());
        map.putString("uuid", deviceBean.getUuid());
        map.putDouble("activeTime", deviceBean.getTime());
        // "dpName" is added only when the bean has at least one entry; otherwise the key is
        // absent.
        if (deviceBean.getDpName() != null && deviceBean.getDpName().size() > 0) {
            WritableMap nativeDpName = TypesUtil.mapToNativeMap(deviceBean.getDpName());
            map.putMap("dpName", nativeDpName);
        }
        return map;
    }
}
