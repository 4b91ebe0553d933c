// Stand-in for the platform's group use-case bean of a device that may join a group
// (com.calverex.group_usecase_api.bean.GroupDeviceDetailBean), with the members called.
package com.calverex.group_usecase_api.bean;

import com.calverex.smart.sdk.bean.DeviceBean;

public class GroupDeviceDetailBean {
    public DeviceBean deviceBean;
    public boolean online;
    public boolean checked;
    public String productId;
    public String belongHomeName;
    public String belongRoomName;

    public DeviceBean getDeviceBean() { return deviceBean; }
    public boolean isOnline() { return online; }
    public boolean isChecked() { return checked; }
    public String getProductId() { return productId; }
    public String getBelongHomeName() { return belongHomeName; }
    public String getBelongRoomName() { return belongRoomName; }
}
