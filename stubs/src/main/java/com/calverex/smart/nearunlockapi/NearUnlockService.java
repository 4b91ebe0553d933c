// Stand-in for the platform's near-unlock service API (com.calverex.smart.nearunlockapi.NearUnlockService), which
// the first commit's NearUnlockServiceImpl implements: a BLE lock unlocked as the phone comes near, inside a geofence.
package com.calverex.smart.nearunlockapi;

import android.app.Activity;
import android.content.Intent;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.nearunlockapi.bean.GeoFenceBean;
import com.calverex.smart.nearunlockapi.bean.MapLocationBean;
import com.calverex.smart.nearunlockapi.callback.GeoFenceEventCallBack;
import com.calverex.smart.nearunlockapi.callback.GeoFenceInfoCallBack;
import com.calverex.smart.nearunlockapi.callback.NearUnlockStatusCallBack;

public abstract class NearUnlockService extends MicroService {
    public abstract void checkSystemServices(Activity activity, NearUnlockStatusCallBack callBack);

    public abstract void openSystemSetting(Activity activity);

    public abstract void openMapView(Activity activity, MapLocationBean locationBean, GeoFenceInfoCallBack callBack);

    public abstract void checkBLELockSupported(NearUnlockStatusCallBack callBack);

    public abstract void isReachedGeofenceRegistrationsLimit(NearUnlockStatusCallBack callBack);

    public abstract int getGeofenceRegistrationsSize();

    public abstract void addGeofenceForBLELock(Activity activity, GeoFenceBean geoFenceBean, NearUnlockStatusCallBack callBack);

    public abstract void deleteGeofenceForBLELock(Activity activity, String entityId, NearUnlockStatusCallBack callBack);

    public abstract void changeGeofenceStatus(Activity activity, String entityId, boolean status, NearUnlockStatusCallBack callBack);

    public abstract void changeGeofenceStatus(Activity activity, String devId, String entityId, boolean status, NearUnlockStatusCallBack callBack);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void addGeoFenceEventCallBack(GeoFenceEventCallBack callBack);
}
