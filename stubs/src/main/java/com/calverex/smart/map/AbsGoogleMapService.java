// Stand-in for a platform map service (com.calverex.smart.map.AbsGoogleMapService); map services are not rebuilt and the
// service table names none.
package com.calverex.smart.map;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.callback.OnThingGeocodeSearchListener;

import java.util.List;

public abstract class AbsGoogleMapService extends MicroService {
    public abstract void getLocationAddress(Activity activity, List<ThingLatLonPoint> points, OnThingGeocodeSearchListener listener);
}
