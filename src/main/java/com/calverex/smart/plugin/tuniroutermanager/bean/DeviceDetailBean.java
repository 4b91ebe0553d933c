/*
 * The device and group ids taken by goDeviceDetail.
 */
package com.calverex.smart.plugin.tuniroutermanager.bean;

public class DeviceDetailBean {
    public String deviceId;
    public String groupId;
}
