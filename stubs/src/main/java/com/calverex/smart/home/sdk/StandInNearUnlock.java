// Stand-in for the phone's geofencing under near-unlock (the platform's NearUnlockExecutorService and its
// INearGeoFenceOperate, com.calverex.smart.nearunlockapi; Google Play services' geofencing can't be had here):
// the geofences of the platform stand-in's BLE locks, kept in memory by entity id, each on or off. A fence is
// added for a known device only, up to twenty switched on; a fence changed or deleted must exist. Answers come
// on the main looper with the near-unlock codes (1004 limit reached, 1007 invalid parameter).
package com.calverex.smart.home.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.nearunlockapi.NearUnlockExecutorService;
import com.calverex.smart.nearunlockapi.api.INearGeoFenceOperate;
import com.calverex.smart.nearunlockapi.bean.GeoFenceBean;
import com.calverex.smart.nearunlockapi.callback.NearUnlockStatusCallBack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One object is both the executor service and the fence operations it hands out, so every call
 * works on the one concurrent map. Only fences switched on count toward the limit, so switched-off
 * fences may exceed twenty, and adding under an entity id already kept replaces that fence without
 * the limit check. A null callback gets no answer; otherwise the answer is posted through
 * StandInPlatform.post, not run inline. Deleting by home also drops fences whose device is no
 * longer known.
 */
public class StandInNearUnlock extends NearUnlockExecutorService implements INearGeoFenceOperate {
    static final int MAX_FENCES = 20;
    private final Map<String, GeoFenceBean> fences = new ConcurrentHashMap<>();

    @Override
    public INearGeoFenceOperate getNearUnlockExecutor() {
        return this;
    }

    /** The fence kept under the entity id, or null. */
    public GeoFenceBean fence(String entityId) {
        return fences.get(entityId);
    }

    @Override
    public Bundle getCurHomeLocation() {
        for (GeoFenceBean f : fences.values()) {
            GeoFenceBean.GeofenceInfoBean info = f.getGeofenceInfo();
            Bundle b = new Bundle();
            b.putDouble("lat", info.getCenter().getLatitude());
            b.putDouble("lng", info.getCenter().getLongitude());
            b.putString("address", info.getGeotitle());
            b.putInt("radius", info.getRadius());
            return b;
        }
        return null;
    }

    @Override
    public boolean isReachedGeofenceRegistrationsLimit() {
        return getGeofenceRegistrationsSize() >= MAX_FENCES;
    }

    @Override
    public int getGeofenceRegistrationsSize() {
        int on = 0;
        for (GeoFenceBean f : fences.values()) {
            if (f.getStatus()) on++;
        }
        return on;
    }

    @Override
    public void addGeoFenceInfo(Activity activity, GeoFenceBean bean, NearUnlockStatusCallBack callBack) {
        String entityId = bean == null || bean.getGeofenceInfo() == null ? null : bean.getGeofenceInfo().getEntityId();
        if (TextUtils.isEmpty(entityId) || StandInPlatform.device(bean.getDevId()) == null || bean.getGeofenceInfo().getCenter() == null) {
            answer(callBack, 1007, "INVALID_PARAM");
        } else if (bean.getStatus() && !fences.containsKey(entityId) && isReachedGeofenceRegistrationsLimit()) {
            answer(callBack, 1004, "GEOFENCE_REACH_LIMIT");
        } else {
            fences.put(entityId, bean);
            answer(callBack, 0, null);
        }
    }

    @Override
    public void deleteGeoFenceByEntityId(String entityId, NearUnlockStatusCallBack callBack) {
        boolean had = entityId != null && fences.remove(entityId) != null;
        answer(callBack, had ? 0 : 1007, had ? null : "INVALID_PARAM");
    }

    @Override
    public void changeGeofenceStatus(String devId, String entityId, boolean status, NearUnlockStatusCallBack callBack) {
        GeoFenceBean f = entityId == null ? null : fences.get(entityId);
        if (f == null || (!TextUtils.isEmpty(devId) && !devId.equals(f.getDevId()))) {
            answer(callBack, 1007, "INVALID_PARAM");
        } else if (status && !f.getStatus() && isReachedGeofenceRegistrationsLimit()) {
            answer(callBack, 1004, "GEOFENCE_REACH_LIMIT");
        } else {
            f.setStatus(status);
            answer(callBack, 0, null);
        }
    }

    @Override
    public java.util.List<GeoFenceBean> getGeoFenceInfoList() {
        return new java.util.ArrayList<>(fences.values());
    }

    @Override
    public java.util.List<String> deleteGeoFenceByHomeId(long homeId) {
        return deleteWhere(f -> StandInPlatform.device(f.getDevId()) == null || StandInPlatform.device(f.getDevId()).getHomeId() == homeId);
    }

    @Override
    public java.util.List<String> deleteGeoFenceByDevId(String devId) {
        return deleteWhere(f -> f.getDevId().equals(devId));
    }

    private java.util.List<String> deleteWhere(java.util.function.Predicate<GeoFenceBean> which) {
        java.util.List<String> deleted = new java.util.ArrayList<>();
        for (Map.Entry<String, GeoFenceBean> e : fences.entrySet()) {
            if (which.test(e.getValue()) && fences.remove(e.getKey()) != null) deleted.add(e.getKey());
        }
        return deleted;
    }

    /** The phone's registrations go; the fences stay kept. */
    @Override
    public void deleteGeoFenceByType() {
        for (GeoFenceBean f : fences.values()) f.setStatus(false);
    }

    @Override
    public void clearAllSaveDataSource() {
        fences.clear();
    }

    private static void answer(NearUnlockStatusCallBack callBack, int code, String error) {
        if (callBack == null) return;
        StandInPlatform.post(() -> {
            if (code == 0) callBack.onSuc(true);
            else callBack.onFail(code, error);
        });
    }
}
