// Stand-in for the platform's location service (com.calverex.stencil.location.LocationService); the service
// table names none.
package com.calverex.stencil.location;

import com.calverex.listener.LocationImmediateListener;
import com.calverex.smart.api.service.MicroService;
import com.calverex.stencil.bean.location.LocationBean;

public abstract class LocationService extends MicroService {
    public abstract LocationBean getLocation();

    public abstract void getLocationImmediate(LocationImmediateListener listener);
}
