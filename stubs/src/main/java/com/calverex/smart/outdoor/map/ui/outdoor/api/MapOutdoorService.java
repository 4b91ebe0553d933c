// Stand-in for the platform's outdoor map service API (com.calverex.smart.outdoor.map.ui.outdoor.api.MapOutdoorService),
// with the member called; the service table names its implementation.
package com.calverex.smart.outdoor.map.ui.outdoor.api;

import com.calverex.smart.api.service.MicroService;

public abstract class MapOutdoorService extends MicroService {
    public abstract boolean hasInternalNavigation();
}
