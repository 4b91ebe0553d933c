/*
 * A plain Serializable holder with one getter and one setter per field and no logic. Every value
 * is whatever the caller last set, or the Java default (null, 0 or false), except hasUpdate and
 * connectType, which have their own starting values. Because it is Serializable, a device screen
 * can pass the whole object at once to the settings screen.
 */
package com.ps.app.main.lib.bean;

import java.io.Serializable;

/**
 * What a device screen hands to the common settings screen: the device and home, the user's rights
 * on it, its kind (1 fryer, 3 sweeper, 4 lock, 5 gateway) and which rows apply.
 */
public class CommonSettingBean implements Serializable {
    private String deviceId;
    private String deviceName;
    private long homeId;
    private String countryCode;
    private boolean admin;
    /**
     * share and notShare are separate fields, and nothing here keeps them opposite, so a caller
     * may set both or neither.
     */
    private boolean share;
    private boolean notShare;
    private int deviceType;
    /**
     * Starts true, unlike the other flags, so a caller that never sets it gets true.
     */
    private boolean hasUpdate = true;
    private boolean meshBluetooth;
    private String uuid;
    /**
     * Starts as the NULL constant rather than a null reference, so getConnectType gives a usable
     * value when it was never set. setConnectType(null) still stores a null reference.
     */
    private ConnectType connectType = ConnectType.NULL;

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public boolean isAdmin() { return admin; }
    public void setAdmin(boolean admin) { this.admin = admin; }
    public boolean isShare() { return share; }
    public void setShare(boolean share) { this.share = share; }
    public boolean isNotShare() { return notShare; }
    public void setNotShare(boolean notShare) { this.notShare = notShare; }
    public int getDeviceType() { return deviceType; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public boolean isHasUpdate() { return hasUpdate; }
    public void setHasUpdate(boolean hasUpdate) { this.hasUpdate = hasUpdate; }
    public boolean isMeshBluetooth() { return meshBluetooth; }
    public void setMeshBluetooth(boolean meshBluetooth) { this.meshBluetooth = meshBluetooth; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public ConnectType getConnectType() { return connectType; }
    public void setConnectType(ConnectType connectType) { this.connectType = connectType; }
}
