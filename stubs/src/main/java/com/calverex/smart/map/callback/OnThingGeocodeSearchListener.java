// Stand-in for the platform map's reverse-geocoding answer (com.calverex.smart.map.callback.OnThingGeocodeSearchListener).
package com.calverex.smart.map.callback;

import com.calverex.smart.map.bean.ThingLatLonAddress;

import java.util.List;

public interface OnThingGeocodeSearchListener {
    void onThingRegeocodeSearched(List<ThingLatLonAddress> addressList);

    void onThingRegeocodeError();
}
