// Stand-in for the platform SDK's device bean (com.calverex.smart.sdk.bean.DeviceBean): the state the
// stand-in platform (com.calverex.smart.home.sdk.StandInPlatform) keeps for one device.
package com.calverex.smart.sdk.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceBean implements Serializable {
    public String devId;
    public String name;
    public String productId;
    public String uuid;
    public String mac;
    /** The device's IP address. */
    public String ip;
    public String iconUrl;
    public String parentId;
    public String meshId;
    public String nodeId;
    public String category;
    public String configType;
    public Boolean isOnline = false;
    public boolean isShare;
    public boolean singleBle;
    public long homeId;
    /** When the device was paired (seconds). */
    public long time;

    public long getTime() { return time; }
    public Map<String, Object> dps = new LinkedHashMap<>();

    public DeviceBean() {
    }

    /** A copy that shares the data points of the given bean (an old-name view of the same device). */
    public DeviceBean(DeviceBean d) {
        devId = d.devId; name = d.name; productId = d.productId; uuid = d.uuid; mac = d.mac; ip = d.ip; iconUrl = d.iconUrl;
        parentId = d.parentId; meshId = d.meshId; nodeId = d.nodeId; category = d.category; configType = d.configType;
        isOnline = d.isOnline; isShare = d.isShare; singleBle = d.singleBle; homeId = d.homeId; time = d.time; dps = d.dps;
    }

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public String getMeshId() { return meshId; }
    public void setMeshId(String meshId) { this.meshId = meshId; }
    public String getNodeId() { return nodeId; }
    public void setNodeId(String nodeId) { this.nodeId = nodeId; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getConfigType() { return configType; }
    public void setConfigType(String configType) { this.configType = configType; }
    public Boolean getIsOnline() { return isOnline; }
    public void setIsOnline(Boolean isOnline) { this.isOnline = isOnline; }
    public boolean getIsShare() { return isShare; }
    public void setIsShare(boolean isShare) { this.isShare = isShare; }
    public boolean isSingleBle() { return singleBle; }
    public void setSingleBle(boolean singleBle) { this.singleBle = singleBle; }
    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public Map<String, Object> getDps() { return dps; }
    public void setDps(Map<String, Object> dps) { this.dps = dps; }
    // read by the panel launcher: the device's product (how its panel is shown) and versions
    private transient ProductBean productBean;
    public ProductBean getProductBean() {
        if (productBean == null && productId != null) productBean = new ProductBean(productId);
        return productBean;
    }
    public void setProductBean(ProductBean productBean) { this.productBean = productBean; }
    public String getProductVer() { return "1.0.0"; }
    public String getVerSw() { return "1.0.0"; }
    public long getI18nTime() { return 0; }
    public boolean isSupportGroup() { return false; }
    public boolean isBluetooth() { return singleBle; }
    // read by the firmware update pages: how the device is reached (seed keys; a plain Wi-Fi device by default)
    public boolean isBeacon() { return false; }
    public boolean isSupportAutoUpgrade() { return false; }
    /** The upgrade modes of the device's firmware (one per seed "ota" entry; none: no firmware update). */
    public java.util.List<Integer> getOtaUpgradeModes() {
        java.util.List<Integer> modes = new java.util.ArrayList<>();
        for (Object o : com.calverex.smart.home.sdk.StandInPlatform.firmware(devId)) modes.add(0);
        return modes;
    }

    // read by the React Native panel host: what a panel's launch options carry
    public Map<String, Object> panelConfig;
    public Map<String, String> dpName;
    public Map<String, com.calverex.smart.android.device.bean.SchemaBean> schemaMap;
    public String localKey, pv, bv = "1.0", timezoneId = java.util.TimeZone.getDefault().getID(), uiPhase = "release";
    public Map<String, Object> dpCodes;
    public long attribute, protocolAttribute, devAttribute;
    public int ability;
    public boolean isLocalOnline, bleMesh;
    public Map<String, Object> getPanelConfig() { return panelConfig; }
    public void setPanelConfig(Map<String, Object> panelConfig) { this.panelConfig = panelConfig; }
    public Map<String, String> getDpName() { return dpName; }
    public Map<String, com.calverex.smart.android.device.bean.SchemaBean> getSchemaMap() { return schemaMap; }
    /** The product's data points as JSON text (the seed product's "schema"). */
    public String getSchema() {
        com.alibaba.fastjson.JSONObject product = com.calverex.smart.home.sdk.StandInPlatform.product(productId);
        return product == null || product.getJSONArray("schema") == null ? "[]" : product.getJSONArray("schema").toJSONString();
    }
    public String getAppRnVersion() { return getProductBean() == null ? "" : getProductBean().getUiInfo().getAppRnVersion(); }
    public String getUiPhase() { return uiPhase; }
    public String getTimezoneId() { return timezoneId; }
    public long getAttribute() { return attribute; }
    public long getProtocolAttribute() { return protocolAttribute; }
    public long getDevAttribute() { return devAttribute; }
    public int getAbility() { return ability; }
    public String getBv() { return bv; }
    public Boolean getIsLocalOnline() { return isLocalOnline; }
    public boolean isBleMesh() { return bleMesh; }
    public void setLocalKey(String localKey) { this.localKey = localKey; }
    public void setPv(String pv) { this.pv = pv; }
    public void setTime(long time) { this.time = time; }
    public void setDpCodes(Map<String, Object> dpCodes) { this.dpCodes = dpCodes; }
    public void setProductVer(String productVer) { }

    // read by the panel presenters and the panel manager: the stand-in devices are plain Wi-Fi devices
    // unless the seed says otherwise
    public boolean isVirtual, sigMesh, bleMeshWifi, sigMeshWifi, zigBeeSubDev, wifi433, cloudOnline = true;
    public String ownerId, switchDp, categoryCode;
    public int connectionStatus;
    public Map<String, Object> meta;
    public com.calverex.smart.home.sdk.bean.DeviceBizPropBean deviceBizPropBean;
    public String getCommunicationId() { return devId; }
    public String getOwnerId() { return ownerId; }
    public String getLocalKey() { return localKey; }
    /** The device's second key (BLE security v2), from the seed. */
    public String secKey;
    public String getSecKey() { return secKey; }
    public boolean isVirtual() { return isVirtual; }
    /** A Matter device from another maker (the seed says so). */
    public boolean tripartiteMatter;
    public boolean isTripartiteMatter() { return tripartiteMatter; }
    public boolean isSigMesh() { return sigMesh; }
    public boolean isBlueMesh() { return bleMesh; }
    public boolean isBleMeshWifi() { return bleMeshWifi; }
    public boolean isSigMeshWifi() { return sigMeshWifi; }
    public boolean isZigBeeSubDev() { return zigBeeSubDev; }
    public boolean is433Wifi() { return wifi433; }
    public boolean isCloudOnline() { return cloudOnline && Boolean.TRUE.equals(isOnline); }
    public String getUi() { return getProductBean() == null ? null : getProductBean().getUiInfo().getUi(); }
    public Map<String, Object> getUiConfig() { return getProductBean() == null ? null : getProductBean().getUiInfo().getUiConfig(); }
    public String getParentDevId() { return parentId; }
    public String getCategoryCode() { return categoryCode; }
    public int getConnectionStatus() { return connectionStatus; }
    public Map<String, Object> getDpCodes() { return dpCodes; }
    public int getSwitchDp() { return switchDp == null ? 0 : Integer.parseInt(switchDp); }
    public Map<String, Object> getMeta() { return meta; }
    public com.calverex.smart.home.sdk.bean.DeviceBizPropBean getDeviceBizPropBean() { return deviceBizPropBean; }
    public void setTimezoneId(String timezoneId) { this.timezoneId = timezoneId; }

    // the links of a device: a Wi-Fi device is reached over the cloud (MQTT, HTTP) and the LAN, a
    // single-BLE device over Bluetooth, a mesh device over its mesh
    public long i18nTime;
    public Map<String, Long> dpsTime = new LinkedHashMap<>();
    public Map<String, Long> getDpsTime() { return dpsTime; }
    public boolean isHasLanCommunication() { return !singleBle && !bleMesh && !sigMesh; }
    public boolean isHasMqttCommunication() { return !singleBle && !bleMesh && !sigMesh; }
    public boolean isHasHttpCommunication() { return !singleBle && !bleMesh && !sigMesh; }
    public boolean isHasBleCommunication() { return singleBle; }
    /** A device of the home's Wi-Fi (not Bluetooth, mesh or a sub-device of a gateway). */
    public boolean isWifiDevice() { return !singleBle && !bleMesh && !sigMesh && !zigBeeSubDev; }
    public boolean isThreadSubDev() { return false; }
    public boolean isHasSigmeshCommunication() { return sigMesh; }
    public boolean getHasThingMeshCommunication() { return bleMesh; }
    // read by the device info page: which links the device is online over
    public boolean getCommunicationOnline(com.calverex.smart.interior.device.bean.CommunicationEnum type) {
        boolean local = Boolean.TRUE.equals(isOnline) && isLocalOnline;
        switch (type) {
            case BLE: return singleBle && local;
            case SIGMESH: return sigMesh && local;
            case THING_MESH: return bleMesh && local;
            case LAN: return local;
            default: return isCloudOnline();
        }
    }

    // read by the panel's settings menu: the stand-in devices are plain Wi-Fi devices of no gateway kind
    public long baseAttribute;
    public int wifiEnableState;
    public boolean zigBeeWifi, infraredWifi;
    public String cadv;
    public long getBaseAttribute() { return baseAttribute; }
    public int getWifiEnableState() { return wifiEnableState; }
    public boolean isBlueMeshWifi() { return bleMeshWifi; }
    public boolean isZigBeeWifi() { return zigBeeWifi; }
    public boolean isInfraredWifi() { return infraredWifi; }
    public String getCadv() { return cadv; }

    // read by the pairing pages: fast (lightning) pairing and Thread gateways (seed keys; no seed device has them)
    public boolean lightning, lightningRouter, threadGwDev;
    public HgwBean hgwBean;
    public boolean isLightning() { return lightning; }
    public boolean isLightningRouter() { return lightningRouter; }
    public boolean isThreadGwDev() { return threadGwDev; }
    public HgwBean getHgwBean() { return hgwBean; }
}
