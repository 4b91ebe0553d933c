// Stand-in for the platform's near-unlock API (com.calverex.smart.nearunlockapi.api.INearGeoFenceOperate): the
// geofences registered with the phone for BLE locks (com.calverex.smart.home.sdk.StandInNearUnlock).
package com.calverex.smart.nearunlockapi.api;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.nearunlockapi.bean.GeoFenceBean;
import com.calverex.smart.nearunlockapi.callback.NearUnlockStatusCallBack;

public interface INearGeoFenceOperate {
    /** The home's place from the fences kept (lat, lng, address, radius), or null when none is kept. */
    Bundle getCurHomeLocation();

    boolean isReachedGeofenceRegistrationsLimit();

    int getGeofenceRegistrationsSize();

    void addGeoFenceInfo(Activity activity, GeoFenceBean bean, NearUnlockStatusCallBack callBack);

    void deleteGeoFenceByEntityId(String entityId, NearUnlockStatusCallBack callBack);

    void changeGeofenceStatus(String devId, String entityId, boolean status, NearUnlockStatusCallBack callBack);
}
