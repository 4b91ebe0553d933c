// Stand-in for the platform map's address of a point (com.calverex.smart.map.bean.ThingLatLonAddress).
package com.calverex.smart.map.bean;

public class ThingLatLonAddress {
    public String address;
    public String subAddress;
    public double latitude;
    public double longitude;

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getAddress() { return address; }
}
