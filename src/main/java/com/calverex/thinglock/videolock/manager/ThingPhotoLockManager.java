/*
 * Photo-lock password operations tied to one device id. Each password method adds devId to its
 * arguments, forwards them to a PhotoLockModel built in the constructor, and passes the caller's
 * callback through unchanged. Several methods call model methods with different names:
 * getClearCode calls getOfflineTempPassword, getNoLimitOfflinePassword calls
 * getOfflineTempPasswordList, getOfflinePassword calls createOfflineTempPassword, and
 * setOfflinePasswordName calls updateOfflinePassword. onDestroy releases the model, which the
 * other methods then still hold.
 */
package com.calverex.thinglock.videolock.manager;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.thinglock.videolock.api.IPhotoLock;
import com.calverex.thinglock.videolock.bean.OfflinePasswordListBean;
import com.calverex.thinglock.videolock.bean.OfflineTempPasswordBean;
import com.calverex.thinglock.videolock.bean.OnlineTempPassword;
import com.calverex.thinglock.videolock.bean.OnlineTempPasswordListBean;
import com.calverex.thinglock.videolock.bean.ScheduleBean;
import com.calverex.thinglock.videolock.enums.OfflinePasswordStatusEnum;
import com.calverex.thinglock.videolock.enums.OfflineTypeEnum;
import com.calverex.thinglock.videolock.model.PhotoLockModel;

import java.util.ArrayList;
import java.util.List;

public class ThingPhotoLockManager implements IPhotoLock {

    public String devId;
    public PhotoLockModel model;

    /**
     * Each instance owns its own model, so releasing it in onDestroy affects only this manager.
     */
    public ThingPhotoLockManager(String mDevId) {
        this.model = new PhotoLockModel();
        this.devId = mDevId;
    }

    @Override
    public void createOnlineTempPassword(String password, String countryCode, String phone, long effectiveTime, long invalidTime,
                                         int availableTimes, String name, List<ScheduleBean> scheduleBean,
                                         IThingResultCallback<OnlineTempPassword> callback) {
        // All creation arguments, including the schedule list, are passed in the same order as
        // received, with devId first.
        model.createOnlineTempPassword(devId, password, countryCode, phone, effectiveTime, invalidTime, availableTimes, name, scheduleBean, callback);
    }

    @Override
    public void deleteTempPassword(String pwdId, IResultCallback callback) {
        // Forwarded to the model's general deletePassword, keyed by pwdId.
        model.deletePassword(devId, pwdId, callback);
    }

    @Override
    public void getClearCode(String pwdId, IThingResultCallback<OfflineTempPasswordBean> callback) {
        // Looks up an existing offline password by pwdId through the model's
        // getOfflineTempPassword call.
        model.getOfflineTempPassword(devId, pwdId, callback);
    }

    @Override
    public void getNoLimitOfflinePassword(IThingResultCallback<ArrayList<OfflineTempPasswordBean>> callback) {
        model.getOfflineTempPasswordList(devId, callback);
    }

    @Override
    public void getOfflinePassword(long gmtStart, long gmtExpired, OfflineTypeEnum offlineTypeEnum, String countryCode, String pwdName,
                                   String mobile, IThingResultCallback<OfflineTempPasswordBean> callback) {
        // Although the method is named as a getter, it calls the model's create method with the
        // time window, type, name and contact details.
        model.createOfflineTempPassword(devId, gmtStart, gmtExpired, offlineTypeEnum, countryCode, pwdName, mobile, callback);
    }

    @Override
    public void getOfflinePasswordList(OfflineTypeEnum offlineTypeEnum, int offset, int limit, OfflinePasswordStatusEnum offlinePasswordStatusEnum,
                                       IThingResultCallback<ArrayList<OfflinePasswordListBean>> callback) {
        // The offset and limit values page the list and are passed without any checks.
        model.getOfflinePasswordList(devId, offlineTypeEnum, offset, limit, offlinePasswordStatusEnum, callback);
    }

    @Override
    public void getOnlineTempPasswordList(IThingResultCallback<ArrayList<OnlineTempPasswordListBean>> callback) {
        model.getOnlineTempPasswordList(devId, callback);
    }

    @Override
    public void onDestroy() {
        // Releases only the model; devId is kept.
        model.release();
    }

    @Override
    public void setOfflinePasswordName(String pwdId, String pwdName, String mobile, IResultCallback callback) {
        model.updateOfflinePassword(devId, pwdId, pwdName, mobile, callback);
    }

    @Override
    public void updateTempPasswordName(String pwdId, String name, IResultCallback callback) {
        model.updatePasswordName(devId, pwdId, name, callback);
    }
}
