/*
 * Wraps a video lock's temporary-password, offline-password, authorization-list and data-point
 * sequence server calls. Every method follows the same path: build ApiParams from an API-name
 * field and a fixed second argument, put the caller's values as post data, then pass it to an
 * inherited Business async helper with the reply type. Temporary passwords are created with sn,
 * symbolic and dpTunnel values. Later updates and removals address them by unlockBindingId and
 * repeat symbolic and dpTunnel. No state is kept between calls.
 */
package com.calverex.thinglock.videolock.business;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.thinglock.videolock.bean.OfflineTempPasswordBean;
import com.calverex.thinglock.videolock.bean.ScheduleBean;
import com.calverex.thinglock.videolock.bean.VideoLockTempPasswordBean;
import com.calverex.thinglock.videolock.enums.OfflineTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class VideoLockBusiness extends Business {
    public final String getOfflinePasswordApi = "thing.m.device.lock.offlinepwd.get";
    public final String revokeOfflinePasswordApi = "thing.m.device.lock.offlinepwd.revoke";
    public final String updateOfflinePasswordNameApi = "thing.m.device.lock.offlinepwd.name.update";
    public final String createTempPasswordApi = "thing.m.device.lock.temppwd.create";
    public final String updateTempPasswordApi = "thing.m.device.lock.temppwd.update";
    public final String tempPasswordNameApi = "thing.m.device.lock.temppwd.name";
    public final String removeTempPasswordApi = "thing.m.device.lock.temppwd.remove";
    public final String listAuthorizationsApi = "thing.m.device.lock.auth.list";
    public final String getDpSnApi = "thing.m.device.dp.sn.get";

    /**
     * The reply is parsed as an Integer. devId and dpId are both sent as strings.
     */
    public void getDpSn(String devId, String dpId, ResultListener<Integer> callback) {
        ApiParams apiParams = new ApiParams(getDpSnApi, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("dpId", dpId);
        asyncRequest(apiParams, Integer.class, callback);
    }

    /**
     * Offline passwords here are addressed by unlockBindingId rather than the pwdId used in
     * PhotoLockBusiness.
     */
    public void updateOfflinePasswordName(String devId, String pwdName, String unlockBindingId, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(updateOfflinePasswordNameApi, "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("pwdName", pwdName);
        apiParams.putPostData("unlockBindingId", unlockBindingId);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * Posts to tempPasswordNameApi, the .name endpoint, not the .name.update name that
     * PhotoLockBusiness uses for the same purpose.
     */
    public void updateTempPasswordName(String devId, String unlockBindingId, String name, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(tempPasswordNameApi, "1.0");
        apiParams.putPostData("unlockBindingId", unlockBindingId);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("name", name);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * Unlike the PhotoLockBusiness variant, the reply is parsed as a plain String. The request
     * also carries sn, symbolic and dpTunnel but no phone or countryCode.
     */
    public void createTempPassword(String devId, int sn, String password, long effectiveTime, long invalidTime, int availableTimes, String name, boolean symbolic, int dpTunnel, List<ScheduleBean> scheduleBean, ResultListener<String> callback) {
        ApiParams apiParams = new ApiParams(createTempPasswordApi, "8.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("sn", sn);
        apiParams.putPostData("password", password);
        apiParams.putPostData("effectiveTime", effectiveTime);
        apiParams.putPostData("invalidTime", invalidTime);
        apiParams.putPostData("availTime", availableTimes);
        apiParams.putPostData("name", name);
        apiParams.putPostData("symbolic", symbolic);
        apiParams.putPostData("dpTunnel", dpTunnel);
        // The schedule is serialized by fastjson into one JSON text value rather than posted as a
        // list.
        apiParams.putPostData("schedule", JSON.toJSONString(scheduleBean));
        asyncRequest(apiParams, String.class, callback);
    }

    /**
     * Sends the full password definition again plus phase, but no availTime, so the use count
     * cannot be changed through this call.
     */
    public void updateTempPassword(String devId, String unlockBindingId, String password, long effectiveTime, long invalidTime, String name, boolean symbolic, int dpTunnel, int phase, List<ScheduleBean> scheduleBean, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(updateTempPasswordApi, "4.0");
        apiParams.putPostData("unlockBindingId", unlockBindingId);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("password", password);
        apiParams.putPostData("effectiveTime", effectiveTime);
        apiParams.putPostData("invalidTime", invalidTime);
        apiParams.putPostData("name", name);
        apiParams.putPostData("symbolic", symbolic);
        apiParams.putPostData("dpTunnel", dpTunnel);
        apiParams.putPostData("phase", phase);
        // Same JSON-text encoding of the schedule as in createTempPassword.
        apiParams.putPostData("schedule", JSON.toJSONString(scheduleBean));
        asyncRequestBoolean(apiParams, callback);
    }

    /**
     * Repeats the symbolic and dpTunnel values that create and update also send, next to the
     * unlockBindingId that picks the password.
     */
    public void removeTempPassword(String devId, String unlockBindingId, boolean symbolic, int dpTunnel, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(removeTempPasswordApi, "5.0");
        apiParams.putPostData("unlockBindingId", unlockBindingId);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("symbolic", symbolic);
        apiParams.putPostData("dpTunnel", dpTunnel);
        asyncRequestBoolean(apiParams, callback);
    }

    /**
     * Parsed through asyncArrayList into a list of VideoLockTempPasswordBean, one entry per
     * element of the reply array.
     */
    public void listAuthorizations(String devId, ResultListener<ArrayList<VideoLockTempPasswordBean>> callback) {
        ApiParams apiParams = new ApiParams(listAuthorizationsApi, "1.0");
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, VideoLockTempPasswordBean.class, callback);
    }

    /**
     * Sends the same keys as PhotoLockBusiness.getOfflinePassword but pairs the API name with 3.0
     * instead of 1.0.
     */
    public void getOfflinePassword(String devId, long gmtStart, long gmtExpired, OfflineTypeEnum pwdType, String countryCode, String pwdName, String mobile, ResultListener<OfflineTempPasswordBean> callback) {
        ApiParams apiParams = new ApiParams(getOfflinePasswordApi, "3.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("gmtStart", gmtStart);
        apiParams.putPostData("gmtExpired", gmtExpired);
        // pwdType must be non-null, because getType() is called directly and a null throws
        // NullPointerException before any request is sent.
        apiParams.putPostData("pwdType", pwdType.getType());
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("pwdName", pwdName);
        apiParams.putPostData("mobile", mobile);
        asyncRequest(apiParams, OfflineTempPasswordBean.class, callback);
    }

    /**
     * The reply is parsed into OfflineTempPasswordBean, the same type getOfflinePassword returns.
     */
    public void revokeOfflinePassword(String devId, String pwdName, String unlockBindingId, ResultListener<OfflineTempPasswordBean> callback) {
        ApiParams apiParams = new ApiParams(revokeOfflinePasswordApi, "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("pwdName", pwdName);
        apiParams.putPostData("unlockBindingId", unlockBindingId);
        asyncRequest(apiParams, OfflineTempPasswordBean.class, callback);
    }
}
