/*
 * Forwards every password request for a video lock to the VideoLockBusiness made in the
 * constructor, wrapping the caller's callback in one of the two listener adapters below. Calls
 * that return data use the generic adapter, which hands the parsed result straight on. Calls that
 * only succeed or fail use the Boolean adapter, which overload resolution picks from the
 * callback's IResultCallback type. A null callback is allowed everywhere: the adapters then drop
 * the answer. release ends the business object, so the model is not to be used after it.
 */
package com.calverex.thinglock.videolock.model;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.thinglock.videolock.bean.OfflineTempPasswordBean;
import com.calverex.thinglock.videolock.bean.ScheduleBean;
import com.calverex.thinglock.videolock.bean.VideoLockTempPasswordBean;
import com.calverex.thinglock.videolock.business.VideoLockBusiness;
import com.calverex.thinglock.videolock.enums.OfflineTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The video lock's passwords on the lock cloud: each call goes to VideoLockBusiness and its answer to the
 * caller's callback.
 */
public class VideoLockModel {

    /**
     * Public and non-final; release ends whichever instance it holds at that time.
     */
    public VideoLockBusiness videoLockBusiness;

    public VideoLockModel() {
        videoLockBusiness = new VideoLockBusiness();
    }

    public void createOnlineTempPassword(String devId, int sn, String password, long effectiveTime, long invalidTime, int availableTimes, String name, boolean symbolic, int dpTunnel, List<ScheduleBean> scheduleBean, IThingResultCallback<String> callback) {
        // Every argument passes through unchanged, and the cloud's String answer reaches onSuccess
        // as is.
        videoLockBusiness.createTempPassword(devId, sn, password, effectiveTime, invalidTime, availableTimes, name, symbolic, dpTunnel, scheduleBean, listener(callback));
    }

    public void deleteOnlineTempPassword(String devId, String unlockBindingId, boolean symbolic, int dpTunnel, IResultCallback callback) {
        videoLockBusiness.removeTempPassword(devId, unlockBindingId, symbolic, dpTunnel, listener(callback));
    }

    public void updateOnlineTempPassword(String devId, String unlockBindingId, String password, long effectiveTime, long invalidTime, String name, boolean symbolic, int dpTunnel, int phase, List<ScheduleBean> scheduleBean, IResultCallback callback) {
        // Unlike create, update takes a phase and no availableTimes; success needs the cloud to
        // answer true.
        videoLockBusiness.updateTempPassword(devId, unlockBindingId, password, effectiveTime, invalidTime, name, symbolic, dpTunnel, phase, scheduleBean, listener(callback));
    }

    public void updateOnlineTempPasswordName(String devId, String unlockBindingId, String name, IResultCallback callback) {
        videoLockBusiness.updateTempPasswordName(devId, unlockBindingId, name, listener(callback));
    }

    public void getTempPasswordList(String devId, IThingResultCallback<ArrayList<VideoLockTempPasswordBean>> callback) {
        // Served by the listAuthorizations call; the list arrives as the business layer parsed it,
        // possibly null, since the generic adapter passes any result on.
        videoLockBusiness.listAuthorizations(devId, listener(callback));
    }

    public void getOfflineTempPassword(String devId, long gmtStart, long gmtExpired, OfflineTypeEnum pwdType, String countryCode, String pwdName, String mobile, IThingResultCallback<OfflineTempPasswordBean> callback) {
        // pwdType is handed over as the enum itself; how it is sent is up to VideoLockBusiness.
        videoLockBusiness.getOfflinePassword(devId, gmtStart, gmtExpired, pwdType, countryCode, pwdName, mobile, listener(callback));
    }

    /** The clear code of an offline password: the password revoked on the cloud. */
    public void getClearCode(String devId, String pwdName, String unlockBindingId, IThingResultCallback<OfflineTempPasswordBean> callback) {
        videoLockBusiness.revokeOfflinePassword(devId, pwdName, unlockBindingId, listener(callback));
    }

    public void setOfflineTempPasswordName(String devId, String pwdName, String unlockBindingId, IResultCallback callback) {
        videoLockBusiness.updateOfflinePasswordName(devId, pwdName, unlockBindingId, listener(callback));
    }

    public void getDeviceSN(String devId, String dpId, IThingResultCallback<Integer> callback) {
        videoLockBusiness.getDpSn(devId, dpId, listener(callback));
    }

    public void release() {
        videoLockBusiness.onDestroy();
    }

    /**
     * Adapter for calls with a result: success passes the result unchanged, and failure passes the
     * response's error code and message.
     */
    static <T> Business.ResultListener<T> listener(IThingResultCallback<T> callback) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, T result, String apiName) {
                // A failure without a response still reaches the caller, with empty strings for
                // both code and message.
                if (callback != null) {
                    callback.onError(businessResponse == null ? "" : businessResponse.getErrorCode(), businessResponse == null ? "" : businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, T result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        };
    }

    /** A call that answers nothing but success: true from the cloud is success, anything else an error. */
    static Business.ResultListener<Boolean> listener(IResultCallback callback) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse == null ? "" : businessResponse.getErrorCode(), businessResponse == null ? "" : businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String apiName) {
                // The answer is compared with equals, so a null result counts as false instead of
                // throwing; false or null gives onError("-1", apiName), with the API name as the
                // message.
                if (callback == null) return;
                if (Boolean.TRUE.equals(result)) callback.onSuccess();
                else callback.onError("-1", apiName);
            }
        };
    }
}
