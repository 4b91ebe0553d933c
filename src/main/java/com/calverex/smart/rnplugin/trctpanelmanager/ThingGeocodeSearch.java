/*
 * Turns a list of latitude/longitude points into addresses by passing them to a map micro-service
 * and reporting through OnThingGeocodeSearchListener. Foreign accounts go to either the
 * AbsHWmapService or the AbsGoogleMapService, chosen by a boolean build resource. Other accounts
 * go to AbsAmapService. Each service is looked up by interface name from MicroServiceManager on
 * every call. A missing foreign service ends the call without touching the listener, while a
 * missing AbsAmapService makes the listener get a placeholder result.
 */
package com.calverex.smart.rnplugin.trctpanelmanager;

import android.app.Activity;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.map.AbsAmapService;
import com.calverex.smart.map.AbsGoogleMapService;
import com.calverex.smart.map.AbsHWmapService;
import com.calverex.smart.map.bean.ThingLatLonAddress;
import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.callback.OnThingGeocodeSearchListener;
import com.calverex.smart.sdk.ThingBaseSdk;

import java.util.ArrayList;
import java.util.List;

public class ThingGeocodeSearch {

    private static final String TAG = "ThingGeocodeSearch";

    public void getGoogleLocationAddress(Activity mActivity, List<ThingLatLonPoint> list, OnThingGeocodeSearchListener listener) {
        // The lookup is by interface name, and when nothing is registered the listener is never
        // called.
        final AbsGoogleMapService service = (AbsGoogleMapService) MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
        if (service != null)
            service.getLocationAddress(mActivity, list, listener);
    }

    private void getHuaweiLocationAddress(Activity mActivity, List<ThingLatLonPoint> list, OnThingGeocodeSearchListener listener) {
        final AbsHWmapService service = (AbsHWmapService) MicroServiceManager.getInstance().findServiceByInterface(AbsHWmapService.class.getName());
        if (service != null)
            service.getLocationAddress(mActivity, list, listener);
    }

    public void getThingLocationAddress(Activity mActivity, List<ThingLatLonPoint> list, OnThingGeocodeSearchListener listener) {
        // The lookup happens before the branch, even though only the non-foreign branch uses the
        // result.
        AbsAmapService service = (AbsAmapService) MicroServiceManager.getInstance().findServiceByInterface(AbsAmapService.class.getName());
        if (ThingBaseSdk.isForeignAccount()) {
            // The is_huawei_pkg resource is fixed at build time, so one installed package always
            // takes the same foreign route.
            if (mActivity.getResources().getBoolean(R.bool.is_huawei_pkg)) {
                L.d(TAG, "use huawei and getHuaweiLocationAddress");
                getHuaweiLocationAddress(mActivity, list, listener);
            } else {
                getGoogleLocationAddress(mActivity, list, listener);
            }
        } else {
            if (service != null) {
                service.getLocationAddress(mActivity, list, listener);
            } else {
                // With no AbsAmapService, the listener is still called once, synchronously, with a
                // one-element list whose address fields are empty strings.
                List<ThingLatLonAddress> thingLatLonAddresses = new ArrayList<>();
                ThingLatLonAddress thingLatLonAddress = new ThingLatLonAddress();
                thingLatLonAddress.address = "";
                thingLatLonAddress.subAddress = "";
                // Only the first point is echoed back. With two points, the result carries the
                // first point's latitude and longitude; a null or empty list gives 0, 0.
                if (list != null && list.size() > 0) {
                    thingLatLonAddress.latitude = list.get(0).latitude;
                    thingLatLonAddress.longitude = list.get(0).longitude;
                } else {
                    thingLatLonAddress.latitude = 0;
                    thingLatLonAddress.longitude = 0;
                }
                thingLatLonAddresses.add(thingLatLonAddress);
                listener.onThingRegeocodeSearched(thingLatLonAddresses);
            }
        }
    }
}
