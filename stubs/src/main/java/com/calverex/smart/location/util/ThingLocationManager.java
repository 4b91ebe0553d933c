// Stand-in for the platform's location helper (com.calverex.smart.location.util.ThingLocationManager): the phone's
// last known position from the system location service (0, 0 when none is known or allowed).
package com.calverex.smart.location.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.calverex.stencil.bean.location.LocationBean;

public class ThingLocationManager {
    private final Context context;

    private ThingLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ThingLocationManager getInstance(Context context) {
        return new ThingLocationManager(context);
    }

    public LocationBean getLocation() {
        LocationBean bean = new LocationBean();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null) {
                    bean.lat = l.getLatitude();
                    bean.lon = l.getLongitude();
                    break;
                }
            }
        } catch (SecurityException e) {
            // no location permission: the position stays unknown
        }
        return bean;
    }
}
