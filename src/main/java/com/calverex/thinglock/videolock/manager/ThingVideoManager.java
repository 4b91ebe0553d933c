/*
 * Video-lock temporary password operations for one device id. Each method adds devId and forwards
 * to a VideoLockModel built in the constructor, passing the caller's callback through unchanged.
 * Creating, deleting and updating online passwords also pass the fixed values false and 2 in the
 * same positions, so these calls stay consistent with one another. onDestroy releases the model.
 */
package com.calverex.thinglock.videolock.manager;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.thinglock.videolock.api.IVideoLock;
import com.calverex.thinglock.videolock.bean.OfflineTempPasswordBean;
import com.calverex.thinglock.videolock.bean.ScheduleBean;
import com.calverex.thinglock.videolock.bean.VideoLockTempPasswordBean;
import com.calverex.thinglock.videolock.enums.OfflineTypeEnum;
import com.calverex.thinglock.videolock.model.VideoLockModel;

import java.util.ArrayList;
import java.util.List;

public class ThingVideoManager implements IVideoLock {
    public String devId;
    public VideoLockModel model;

    /**
     * Each instance owns its own model, which onDestroy releases.
     */
    public ThingVideoManager(String mDevId) {
        this.model = new VideoLockModel();
        this.devId = mDevId;
    }

    @Override
    public void createOnlineTempPassword(int sn, String password, long effectiveTime, long invalidTime, int availableTimes, String name, List<ScheduleBean> scheduleBean, IThingResultCallback<String> callback) {
        // The caller's sn, password, time window, available-times count, name and schedule are
        // passed on, with false and 2 inserted after the name.
        model.createOnlineTempPassword(devId, sn, password, effectiveTime, invalidTime, availableTimes, name, false, 2, scheduleBean, callback);
    }

    @Override
    public void deleteOnlineTempPassword(String unlockBindingId, IResultCallback callback) {
        // Uses the same fixed false and 2 as creation, keyed by unlockBindingId.
        model.deleteOnlineTempPassword(devId, unlockBindingId, false, 2, callback);
    }

    @Override
    public void getClearCode(String pwdName, String unlockBindingId, IThingResultCallback<OfflineTempPasswordBean> callback) {
        // Forwards the password name and binding id to the model, which returns an offline
        // password bean.
        model.getClearCode(devId, pwdName, unlockBindingId, callback);
    }

    @Override
    public void getDeviceSN(String dpId, IThingResultCallback<Integer> callback) {
        // Forwards the dp id to the model, which returns an Integer through the callback.
        model.getDeviceSN(devId, dpId, callback);
    }

    @Override
    public void getOfflineTempPassword(long gmtStart, long gmtExpired, OfflineTypeEnum offlineTypeEnum, String countryCode, String pwdName, String mobile, IThingResultCallback<OfflineTempPasswordBean> callback) {
        model.getOfflineTempPassword(devId, gmtStart, gmtExpired, offlineTypeEnum, countryCode, pwdName, mobile, callback);
    }

    @Override
    public void getTempPasswordList(IThingResultCallback<ArrayList<VideoLockTempPasswordBean>> callback) {
        model.getTempPasswordList(devId, callback);
    }

    @Override
    public void onDestroy() {
        model.release();
    }

    @Override
    public void setOfflineTempPasswordName(String pwdName, String unlockBindingId, IResultCallback callback) {
        model.setOfflineTempPasswordName(devId, pwdName, unlockBindingId, callback);
    }

    @Override
    public void updateOnlineTempPassword(String unlockBindingId, String password, long effectiveTime, long invalidTime, String name, int phase, List<ScheduleBean> scheduleBean, IResultCallback callback) {
        // Adds the same fixed false and 2 after the name, followed by the caller's phase and
        // schedule. Keeping these in line with creation avoids mismatched calls.
        model.updateOnlineTempPassword(devId, unlockBindingId, password, effectiveTime, invalidTime, name, false, 2, phase, scheduleBean, callback);
    }

    @Override
    public void updateOnlineTempPasswordName(String unlockBindingId, String name, IResultCallback callback) {
        // A name-only update that takes no fixed values, unlike the full update above.
        model.updateOnlineTempPasswordName(devId, unlockBindingId, name, callback);
    }
}
