// Stand-in for the platform's precise-location request service (com.calverex.stencil.location.LocationRequireService);
// the service table names none.
package com.calverex.stencil.location;

import android.app.Activity;

import com.calverex.listener.IPermissionAwareListener;
import com.calverex.listener.IPermissionRequireBridge;
import com.calverex.listener.LocationImmediateListener;
import com.calverex.smart.api.service.MicroService;

import java.util.Map;

public abstract class LocationRequireService extends MicroService {
    public abstract IPermissionAwareListener requirePreciseLocationImmediate(Activity activity, Map<String, Object> params,
            IPermissionRequireBridge bridge, LocationImmediateListener listener);
}
