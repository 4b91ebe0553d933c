// Stand-in for the platform SDK bean (com.calverex.smart.sdk.bean.GroupBean): a device group of the stand-in home (StandInGroups).
package com.calverex.smart.sdk.bean;

public class GroupBean {
    public long id;

    public long getId() {
        return id;
    }

    // read by the React Native panel host (group panels) and the mini-app group plugin
    public String name, productId, productVer, meshId, localKey, pv, iconUrl;
    public int type, groupType;
    public boolean standard, share;
    public long time;
    public java.util.List<DeviceBean> deviceBeans = new java.util.ArrayList<>();
    public java.util.Map<String, Object> dps = new java.util.LinkedHashMap<>();
    public java.util.Map<String, Object> dpCodes;
    public String getName() { return name; }
    public String getProductId() { return productId; }
    public String getProductVer() { return productVer; }
    public String getMeshId() { return meshId; }
    public String getLocalKey() { return localKey; }
    public String getPv() { return pv; }
    public String getIconUrl() { return iconUrl; }
    public int getType() { return type; }
    public int getGroupType() { return groupType; }
    public boolean isStandard() { return standard; }
    public boolean isShare() { return share; }
    public long getTime() { return time; }
    public java.util.List<DeviceBean> getDeviceBeans() { return deviceBeans; }
    public java.util.Map<String, Object> getDps() { return dps; }
    public java.util.Map<String, Object> getDpCodes() { return dpCodes; }

    public String localId;
    public boolean beaconGroup;
    public String getLocalId() { return localId; }
    public int getDeviceNum() { return deviceBeans.size(); }
    public boolean isBeaconGroup() { return beaconGroup; }
    public String category;
    public String getCategory() { return category; }
}
