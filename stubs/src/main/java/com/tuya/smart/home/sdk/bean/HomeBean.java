// Stand-in for the old-name SDK home bean (com.tuya.smart.home.sdk.bean.HomeBean): the new-name home
// snapshot with its devices as old-name beans.
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the id, name, role, admin flag and own and shared device lists, unlike the SDK's
 * HomeBean, which also carries rooms, groups and location fields.
 */
public class HomeBean implements Serializable {
    private long homeId;
    private String name;
    private int role;
    private boolean admin;
    private List<DeviceBean> deviceList = new ArrayList<>();
    private List<DeviceBean> sharedDeviceList = new ArrayList<>();

    public static HomeBean of(com.calverex.smart.home.sdk.bean.HomeBean h) {
        HomeBean b = new HomeBean();
        b.homeId = h.getHomeId();
        b.name = h.getName();
        b.role = h.getRole();
        b.admin = h.isAdmin();
        b.deviceList = DeviceBean.of(h.getDeviceList());
        b.sharedDeviceList = DeviceBean.of(h.getSharedDeviceList());
        return b;
    }

    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public boolean isAdmin() { return admin; }
    public void setAdmin(boolean admin) { this.admin = admin; }
    public List<DeviceBean> getDeviceList() { return deviceList; }
    public void setDeviceList(List<DeviceBean> deviceList) { this.deviceList = deviceList; }
    public List<DeviceBean> getSharedDeviceList() { return sharedDeviceList; }
    public void setSharedDeviceList(List<DeviceBean> sharedDeviceList) { this.sharedDeviceList = sharedDeviceList; }
}
