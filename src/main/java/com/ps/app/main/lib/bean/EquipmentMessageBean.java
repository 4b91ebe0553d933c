/*
 * Public-field record of one device's id, share and admin flags, Wi-Fi name, mesh support,
 * connection type and LAN IP; mConnectType stays null until assigned.
 */
package com.ps.app.main.lib.bean;

public class EquipmentMessageBean {

    public String devId;
    public boolean isShare;
    public String mWifiName;
    public boolean isAdmin;

    /**
     * 是否支持mesh
     */
    public boolean isMesh;
    /**
     * 设备连接方式
     */
    public ConnectType mConnectType;
    /**
     * 设备局域网IP
     */
    public String lanIp;


}
