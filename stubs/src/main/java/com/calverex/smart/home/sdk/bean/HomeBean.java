// Stand-in for the platform SDK's home bean (com.calverex.smart.home.sdk.bean.HomeBean): a snapshot of
// one home of the stand-in platform and its devices.
package com.calverex.smart.home.sdk.bean;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeBean implements Serializable {
    private long homeId;
    private String name;
    private int role;
    private boolean admin;
    private int homeStatus = 2;
    private List<DeviceBean> deviceList = new ArrayList<>();
    private List<DeviceBean> sharedDeviceList = new ArrayList<>();

    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    /** 1 invited, 2 joined, 3 to accept; the stand-in's homes are all joined. */
    public int getHomeStatus() { return homeStatus; }
    public void setHomeStatus(int homeStatus) { this.homeStatus = homeStatus; }
    public boolean isAdmin() { return admin; }
    public void setAdmin(boolean admin) { this.admin = admin; }
    public List<DeviceBean> getDeviceList() { return deviceList; }
    public void setDeviceList(List<DeviceBean> deviceList) { this.deviceList = deviceList; }
    public List<DeviceBean> getSharedDeviceList() { return sharedDeviceList; }
    public void setSharedDeviceList(List<DeviceBean> sharedDeviceList) { this.sharedDeviceList = sharedDeviceList; }
}
