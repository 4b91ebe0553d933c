// Stand-in for the platform's near-unlock API bean (com.calverex.smart.nearunlockapi.bean.GeoFenceBean): a BLE lock's
// geofence, within which the phone unlocks the lock when it comes near (activeTime, the signal level rssi).
package com.calverex.smart.nearunlockapi.bean;

public class GeoFenceBean {
    private String deviceCategory;
    private String devId;
    private String module;
    private int activeTime;
    private String rssi;
    private boolean status;
    private GeofenceInfoBean geofenceInfo;

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public GeofenceInfoBean getGeofenceInfo() {
        return geofenceInfo;
    }

    public void setGeofenceInfo(GeofenceInfoBean geofenceInfo) {
        this.geofenceInfo = geofenceInfo;
    }

    public static class GeofenceInfoBean {
        private String entityId;
        private String geotitle;
        private int radius;
        private int type;
        private CenterBean center;

        public String getEntityId() {
            return entityId;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public String getGeotitle() {
            return geotitle;
        }

        public void setGeotitle(String geotitle) {
            this.geotitle = geotitle;
        }

        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public CenterBean getCenter() {
            return center;
        }

        public void setCenter(CenterBean center) {
            this.center = center;
        }

        public static class CenterBean extends MapLocationBean.CenterBean {
        }
    }
}
