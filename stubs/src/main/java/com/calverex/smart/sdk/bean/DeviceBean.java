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
        devId = d.devId; name = d.name; productId = d.productId; uuid = d.uuid; mac = d.mac; iconUrl = d.iconUrl;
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
    public boolean isBleMesh() { return false; }
    public boolean isBlueMesh() { return false; }
    public boolean isSigMesh() { return false; }
    public boolean isSigMeshWifi() { return false; }
    public int getAbility() { return 0; }
    public String getParentDevId() { return parentId; }
    public boolean isSupportAutoUpgrade() { return false; }
    // read by the timer pages: the device's time zone ("" until one is set) and whether it is a virtual one
    private String timezoneId = "";
    public String getTimezoneId() { return timezoneId; }
    public void setTimezoneId(String timezoneId) { this.timezoneId = timezoneId; }
    public boolean isVirtual() { return false; }
}
