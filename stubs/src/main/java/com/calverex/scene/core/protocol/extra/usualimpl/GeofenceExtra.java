// Stand-in for the platform scene core's extra GeofenceExtra (com.calverex.scene.core.protocol.extra.usualimpl.GeofenceExtra):
// a fence's place and radius.
package com.calverex.scene.core.protocol.extra.usualimpl;

import com.calverex.scene.core.protocol.extra.Extra;

public class GeofenceExtra extends Extra {
    public GeofenceExtra(String address, double lat, double lng, int radius) {
        super("geotitle", address, "latitude", lat, "longitude", lng, "radius", radius);
    }
}
