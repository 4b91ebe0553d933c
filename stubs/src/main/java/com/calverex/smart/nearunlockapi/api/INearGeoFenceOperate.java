// Stand-in for the platform's near-unlock API (com.calverex.smart.nearunlockapi.api.INearGeoFenceOperate): the
// geofences registered with the phone for BLE locks (com.calverex.smart.home.sdk.StandInNearUnlock), and their
// clean-up when a home or device goes (near-unlock's NearUnlockServiceExecutor).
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

    /** The fences kept (registered with the phone again). */
    java.util.List<GeoFenceBean> getGeoFenceInfoList();

    /** Deletes the fences of the home's devices; the entity ids deleted. */
    java.util.List<String> deleteGeoFenceByHomeId(long homeId);

    /** Deletes the device's fences; the entity ids deleted. */
    java.util.List<String> deleteGeoFenceByDevId(String devId);

    /** Takes the fences off the phone (they stay kept until clearAllSaveDataSource). */
    void deleteGeoFenceByType();

    /** Forgets every fence kept. */
    void clearAllSaveDataSource();
}
