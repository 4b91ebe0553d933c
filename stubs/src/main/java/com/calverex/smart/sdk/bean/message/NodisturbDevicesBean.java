// Stand-in for the platform SDK's do-not-disturb device list of one home (com.calverex.smart.sdk.bean.message.NodisturbDevicesBean).
package com.calverex.smart.sdk.bean.message;

import java.util.ArrayList;
import java.util.List;

public class NodisturbDevicesBean {
    private long ownerId;
    private String locationName;
    private List<DeviceBean> devices = new ArrayList<>();

    public long getOwnerId() { return ownerId; }
    public void setOwnerId(long ownerId) { this.ownerId = ownerId; }
    public String getLocationName() { return locationName; }
    public void setLocationName(String locationName) { this.locationName = locationName; }
    public List<DeviceBean> getDevices() { return devices; }
    public void setDevices(List<DeviceBean> devices) { this.devices = devices; }

    public static class DeviceBean {
        private String devId;
        private String deviceName;
        private String deviceIcon;

        public String getDevId() { return devId; }
        public void setDevId(String devId) { this.devId = devId; }
        public String getDeviceName() { return deviceName; }
        public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
        public String getDeviceIcon() { return deviceIcon; }
        public void setDeviceIcon(String deviceIcon) { this.deviceIcon = deviceIcon; }
    }
}
