// Stand-in for the platform's last known location (com.calverex.stencil.bean.location.LocationBean).
package com.calverex.stencil.bean.location;

public class LocationBean {
    public double lat;
    public double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
