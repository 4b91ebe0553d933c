// Stand-in for the platform scene core's rule GeofenceRule (com.calverex.scene.core.protocol.expr.usualimpl.GeofenceRule):
// entering or leaving the fence.
package com.calverex.scene.core.protocol.expr.usualimpl;

import com.calverex.scene.core.protocol.expr.Rule;

public class GeofenceRule extends Rule {
    private GeofenceRule(String geofenceType) {
        super("$action", "==", geofenceType);
    }

    public static GeofenceRule newInstance(String geofenceType) {
        return new GeofenceRule(geofenceType);
    }
}
