// Stand-in for the platform map's point (com.calverex.smart.map.bean.ThingLatLonPoint).
package com.calverex.smart.map.bean;

public class ThingLatLonPoint {
    public double latitude;
    public double longitude;
    /** True when the point is in WGS-84 (GPS), false for GCJ-02. */
    public boolean isWgs84;

    public ThingLatLonPoint() {
    }

    public ThingLatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
