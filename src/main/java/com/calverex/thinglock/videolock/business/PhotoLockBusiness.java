/*
 * Wraps a lock's offline-password and online temporary-password server calls as asynchronous
 * requests. Each method builds an ApiParams from one of the API-name fields plus a fixed second
 * argument, adds the caller's values as post data under the server's key names, and hands it to an
 * inherited Business helper with the class the reply is parsed into. Results reach the caller only
 * through the ResultListener. The methods share no mutable state and need no call order.
 */
package com.calverex.thinglock.videolock.business;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.thinglock.videolock.bean.OfflinePasswordListBean;
import com.calverex.thinglock.videolock.bean.OfflineTempPasswordBean;
import com.calverex.thinglock.videolock.bean.OnlineTempPassword;
import com.calverex.thinglock.videolock.bean.OnlineTempPasswordListBean;
import com.calverex.thinglock.videolock.bean.ScheduleBean;
import com.calverex.thinglock.videolock.enums.OfflinePasswordStatusEnum;
import com.calverex.thinglock.videolock.enums.OfflineTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The name fields are per-instance constants. getOfflinePassword, revokeOfflinePassword and
 * createTempPassword reuse names also found in VideoLockBusiness, but each pairs them with a
 * different second ApiParams argument and a different key set.
 */
public class PhotoLockBusiness extends Business {
    public final String getOfflinePasswordApi = "thing.m.device.lock.offlinepwd.get";
    public final String listOfflinePasswordsApi = "thing.m.device.lock.offlinepwd.list";
    public final String bindOfflinePasswordApi = "thing.m.device.lock.offlinepwd.bind";
    public final String revokeOfflinePasswordApi = "thing.m.device.lock.offlinepwd.revoke";
    public final String revocableOfflinePasswordsApi = "thing.m.device.lock.offlinepwd.revocable";
    public final String listTempPasswordsApi = "thing.m.device.lock.temppwd.list";
    public final String createTempPasswordApi = "thing.m.device.lock.temppwd.create";
    public final String updateTempPasswordNameApi = "thing.m.device.lock.temppwd.name.update";
    public final String deleteTempPasswordApi = "thing.m.device.lock.temppwd.del";
    /**
     * Sends a new online temporary password together with a validity window and a use count, and
     * parses the reply into an OnlineTempPassword. availableTimes travels under the key availTime.
     * Of the keys sent here, only phone and countryCode are not sent by the VideoLockBusiness
     * variant.
     */
    public void createTempPassword(String devId, String password, String countryCode, String phone,
                                   long effectiveTime, long invalidTime, int availableTimes, String name, List<ScheduleBean> scheduleBean,
                                   ResultListener<OnlineTempPassword> callback) {
        ApiParams apiParams = new ApiParams(createTempPasswordApi, "4.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("password", password);
        apiParams.putPostData("effectiveTime", effectiveTime);
        apiParams.putPostData("invalidTime", invalidTime);
        apiParams.putPostData("availTime", availableTimes);
        apiParams.putPostData("name", name);
        apiParams.putPostData("phone", phone);
        apiParams.putPostData("countryCode", countryCode);
        // The schedule list is not posted as a list. fastjson turns it into a single JSON text
        // value, so a two-entry list arrives as one string holding a two-object JSON array.
        apiParams.putPostData("schedule", JSON.toJSONString(scheduleBean));
        asyncRequest(apiParams, OnlineTempPassword.class, callback);
    }

    /**
     * Uses asyncArrayList rather than asyncRequest, so the reply is parsed as a list whose
     * elements are OnlineTempPasswordListBean.
     */
    public void listTempPasswords(String devId, ResultListener<ArrayList<OnlineTempPasswordListBean>> callback) {
        ApiParams apiParams = new ApiParams(listTempPasswordsApi, "2.0");
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, OnlineTempPasswordListBean.class, callback);
    }

    /**
     * Identifies the offline password by pwdId. The VideoLockBusiness variant sends pwdName and
     * unlockBindingId instead. Both parse the reply into OfflineTempPasswordBean.
     */
    public void revokeOfflinePassword(String devId, String pwdId, ResultListener<OfflineTempPasswordBean> callback) {
        ApiParams apiParams = new ApiParams(revokeOfflinePasswordApi, "1.0");
        apiParams.putPostData("pwdId", pwdId);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, OfflineTempPasswordBean.class, callback);
    }

    /**
     * Goes through asyncRequestBoolean, while deleteTempPassword reaches the same
     * ResultListener<Boolean> shape through asyncRequest with Boolean.class.
     */
    public void updateTempPasswordName(String devId, String pwdId, String name, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(updateTempPasswordNameApi, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("pwdId", pwdId);
        apiParams.putPostData("name", name);
        asyncRequestBoolean(apiParams, callback);
    }
    /**
     * The password is identified under the key id here, not pwdId as in updateTempPasswordName.
     */
    public void deleteTempPassword(String devId, String id, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(deleteTempPasswordApi, "2.0");
        apiParams.putPostData("id", id);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, Boolean.class, callback);
    }
    /**
     * gmtStart and gmtExpired are posted as the raw long values the caller gives. No ordering
     * check between them happens on this side.
     */
    public void getOfflinePassword(String devId, long gmtStart, long gmtExpired, OfflineTypeEnum pwdType, String countryCode, String pwdName, String mobile,
                                   ResultListener<OfflineTempPasswordBean> callback) {
        ApiParams apiParams = new ApiParams(getOfflinePasswordApi, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("gmtStart", gmtStart);
        apiParams.putPostData("gmtExpired", gmtExpired);
        // A null pwdType is posted as null instead of throwing.
        // VideoLockBusiness.getOfflinePassword calls getType() unconditionally.
        apiParams.putPostData("pwdType", pwdType == null ? null : pwdType.getType());
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("pwdName", pwdName);
        apiParams.putPostData("mobile", mobile);
        asyncRequest(apiParams, OfflineTempPasswordBean.class, callback);
    }
    /**
     * offset and limit are primitives, so they are always sent; for example, offset 20 with limit
     * 10 requests the third page of ten. pwdType and status are optional filters that become null
     * when not given.
     */
    public void listOfflinePasswords(String devId, OfflineTypeEnum pwdType, int offset, int limit, OfflinePasswordStatusEnum status, ResultListener<ArrayList<OfflinePasswordListBean>> callback) {
        ApiParams apiParams = new ApiParams(listOfflinePasswordsApi, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("pwdType", pwdType == null ? null : pwdType.getType());
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        apiParams.putPostData("status", status == null ? null : status.getStatus());
        asyncArrayList(apiParams, OfflinePasswordListBean.class, callback);
    }

    public void bindOfflinePassword(String devId, String pwdId, String pwdName, String mobile, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(bindOfflinePasswordApi, "2.0");
        // The concatenation turns a null pwdId into the text "null" rather than a null value;
        // every other field here is posted as given.
        apiParams.putPostData("pwdId", "" + pwdId);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("pwdName", pwdName);
        apiParams.putPostData("mobile", mobile);
        asyncRequestBoolean(apiParams, callback);
    }

    /**
     * Lists offline passwords that can still be revoked. It parses them into the same
     * OfflineTempPasswordBean that revokeOfflinePassword returns.
     */
    public void listRevocableOfflinePasswords(String devId, ResultListener<ArrayList<OfflineTempPasswordBean>> callback) {
        ApiParams apiParams = new ApiParams(revocableOfflinePasswordsApi, "1.0");
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, OfflineTempPasswordBean.class, callback);
    }
}
