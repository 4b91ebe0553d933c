/*
 * Wraps remote lock API calls for one device: each public method builds an ApiParams from an API
 * name and a version string, adds its arguments as post data, and passes it to an inherited async
 * helper along with the class the reply is parsed into. The result reaches the caller only through
 * the ResultListener. Apart from the constant strings, no state is shared and no call order is
 * needed. Several methods come in pairs that differ only in the version string.
 * isRemoteUnlockAvailable and the four offline-password calls do not call setSessionRequire, while
 * every other method sets it to true.
 */
package com.calverex.smart.sdk.optimus.lock.network;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.optimus.lock.api.bean.OfflineTempPassword;
import com.calverex.smart.optimus.lock.api.bean.OfflineTempPasswordItem;
import com.calverex.smart.optimus.lock.api.bean.Record;
import com.calverex.smart.optimus.lock.api.enums.OfflineTempPasswordStatus;
import com.calverex.smart.optimus.lock.api.enums.OfflineTempPasswordType;
import com.calverex.smart.sdk.optimus.lock.bean.ble.AddOpmodeResult;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.ScheduleBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.SyncData;
import com.calverex.smart.sdk.optimus.lock.bean.ble.TempPasswordBeanV3;
import com.calverex.smart.sdk.optimus.lock.bean.ble.TempPasswordResponse;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockModeDetail;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockModePreview;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no instance fields, so one instance can serve any number of devices and requests. The
 * device is chosen per call by the devId argument.
 */
public class BleLockBusiness extends Business {

    /**
     * API names and versions are paired at each call site, so the same name can be sent with
     * different versions. API_GET_USER_LIST, for example, goes out as 1.0 or 5.0.
     */
    private static final String API_REMOTE_UNLOCK_AVAILABLE = "thing.m.device.lock.remote.unlock.available";
    private static final String API_TEMP_PWD_CHECK = "thing.m.device.lock.temppwd.validate";
    private static final String API_USER_DETAIL = "thing.m.device.member.detail";
    private static final String API_GET_USER_LIST = "thing.m.device.member.panel.list";
    private static final String API_ADD_USER = "thing.m.device.member.add";
    private static final String API_STORAGE_UPLOAD_SIGN = "thing.m.storage.upload.sign";
    private static final String API_UPDATE_USER = "thing.m.device.member.update";
    private static final String API_UPDATE_PASSWORD_INFO = "thing.m.device.lock.temppwd.update";
    /**
     * This matches the literal "userId" written directly in many methods below. Changing only this
     * constant would make calls disagree on the key.
     */
    private static final String USER_ID = "userId";
    /**
     * setOfflinePasswordName, getClearCode and ExtendAbilityBusiness write the literal "devId"
     * instead. Changing this constant alone would split the key between methods.
     */
    private static final String DEVICE_ID = "devId";

    /**
     * Used only by getOfflinePassword, which sends it with version 3.0.
     */
    private static final String ADD_OFFLINE_PASSWORD = "thing.m.device.lock.offlinepwd.get";

    /**
     * Used only by getPasswordOfflineTime, whose reply is read as a plain String.
     */
    private static final String PASSWORD_OFFLINE_TIME = "thing.m.device.active.date";

    private static final String QUERY_OFFLINE_PASSWORD_LIST = "thing.m.device.lock.offlinepwd.list";
    private static final String SET_OFFLINE_PASSWORD_NAME = "thing.m.device.lock.offlinepwd.bind";
    private static final String GET_CLEAR_CODE = "thing.m.device.lock.offlinepwd.revoke";

    /**
     * Posts only devId and uses asyncRequestBoolean rather than asyncRequest with Boolean.class.
     * No session flag is set here.
     */
    public void isRemoteUnlockAvailable(String devId, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(API_REMOTE_UNLOCK_AVAILABLE, "1.0");
        apiParams.putPostData(DEVICE_ID, devId);
        asyncRequestBoolean(apiParams, callback);
    }

    /**
     * usageType is posted under the key "availTime" with version 3.0. The reply is parsed as a
     * list whose elements are each read into TempPasswordBeanV3.
     */
    public void getTempPasswordList(final String devId, final int usageType,
                                    final ResultListener<ArrayList<TempPasswordBeanV3>> callback) {
        final ApiParams apiParams = new ApiParams("thing.m.device.lock.temppwd.list", "3.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData("availTime", usageType);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, TempPasswordBeanV3.class, callback);
    }

    /**
     * Differs from getInvalidTempPasswordList only in the API name. Both return TempPasswordBeanV3
     * elements, so callers can handle the two lists the same way.
     */
    public void getEffectiveTempPasswordList(final String devId,
                                             final ResultListener<ArrayList<TempPasswordBeanV3>> callback) {
        final ApiParams apiParams = new ApiParams("thing.m.device.lock.temppwd.list.effective", "1.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, TempPasswordBeanV3.class, callback);
    }

    public void getInvalidTempPasswordList(final String devId,
                                           final ResultListener<ArrayList<TempPasswordBeanV3>> callback) {
        final ApiParams apiParams = new ApiParams("thing.m.device.lock.temppwd.list.invalid", "1.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, TempPasswordBeanV3.class, callback);
    }

    /**
     * scheduleBeans arrives here as a ready-made String, whereas validateTempPwd takes a
     * List<ScheduleBean>. The caller must serialise the schedule before calling this method. The
     * reply is parsed into TempPasswordResponse, not Boolean.
     */
    public void createTempPassword(final String devId, final String pwdName, final String pwdNum, final String scheduleBeans,
                                   final String phone, final String countryCode, final int pwdType, final long effectiveTime, final long invalidTime,
                                   final int availTime, final ResultListener<TempPasswordResponse> callback) {
        final ApiParams apiParams = new ApiParams("thing.m.device.lock.temppwd.create", "6.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData("password", pwdNum);
        apiParams.putPostData("schedule", scheduleBeans);
        apiParams.putPostData("phone", phone);
        apiParams.putPostData("countryCode", countryCode);
        // pwdType is sent under the key "sn", not "pwdType". updateTempPassword and
        // validateTempPwd post no "sn" at all.
        apiParams.putPostData("sn", pwdType);
        apiParams.putPostData("name", pwdName);
        apiParams.putPostData("invalidTime", invalidTime);
        apiParams.putPostData("effectiveTime", effectiveTime);
        apiParams.putPostData("availTime", availTime);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, TempPasswordResponse.class, callback);
    }

    /**
     * Sends the same fields as createTempPassword, minus "sn". The password being edited is picked
     * by the numeric "id". Only a Boolean comes back, so no new password data is returned.
     */
    public void updateTempPassword(final String devId, final String pwdName, final String pwdNum, final String scheduleBeans,
                                   final String phone, final String countryCode, final long id, final long effectiveTime, final long invalidTime,
                                   final int availTime, final ResultListener<Boolean> callback) {
        final ApiParams apiParams = new ApiParams(API_UPDATE_PASSWORD_INFO, "1.0");
        // id is the only field that selects the record. The other fields carry the new values.
        apiParams.putPostData("id", id);
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData("password", pwdNum);
        apiParams.putPostData("schedule", scheduleBeans);
        apiParams.putPostData("phone", phone);
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("name", pwdName);
        apiParams.putPostData("invalidTime", invalidTime);
        apiParams.putPostData("effectiveTime", effectiveTime);
        apiParams.putPostData("availTime", availTime);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, callback);
    }


    /**
     * The field set matches createTempPassword without "sn". The schedule is handed to putPostData
     * as a List object, so its wire form depends on how ApiParams encodes lists, not on the
     * caller. The Boolean reply is the check result.
     */
    public void validateTempPwd(final String devId, final String pwdName, final String pwdNum,
                                final List<ScheduleBean> scheduleBeans,
                                final String phone, final String countryCode, final long effectiveTime, final long invalidTime,
                                final int availTime, final ResultListener<Boolean> callback) {
        final ApiParams apiParams = new ApiParams(API_TEMP_PWD_CHECK, "1.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData("password", pwdNum);
        apiParams.putPostData("schedule", scheduleBeans);
        apiParams.putPostData("phone", phone);
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("name", pwdName);
        apiParams.putPostData("invalidTime", invalidTime);
        apiParams.putPostData("effectiveTime", effectiveTime);
        apiParams.putPostData("availTime", availTime);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, callback);
    }


    /**
     * Uses temppwd.remove at version 1.0. deleteInvalidTempPassword uses temppwd.del at 3.0. Both
     * post the id as an int under "pwdId".
     */
    public void removeTempPwd(final String devId, int deletePasswordId,
                              final ResultListener<Boolean> callback) {
        final ApiParams apiParams = new ApiParams("thing.m.device.lock.temppwd.remove", "1.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData("pwdId", deletePasswordId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * Same post data as removeTempPwd; only the API name and version differ.
     */
    public void deleteInvalidTempPassword(final String devId, int deletePasswordId,
                                          final ResultListener<Boolean> callback) {
        final ApiParams apiParams = new ApiParams("thing.m.device.lock.temppwd.del", "3.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData("pwdId", deletePasswordId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * Uses member.list. getPanelUsers and getPanelUsers2_0 use member.panel.list, but all three
     * parse into BLELockUser.
     */
    public void getMemberUsers(final String devId, final ResultListener<ArrayList<BLELockUser>> callback) {
        final ApiParams apiParams = new ApiParams("thing.m.device.member.list", "1.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, BLELockUser.class, callback);
    }

    public void getPanelUsers(final String devId, final ResultListener<ArrayList<BLELockUser>> callback) {
        final ApiParams apiParams = new ApiParams(API_GET_USER_LIST, "1.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, BLELockUser.class, callback);
    }


    /**
     * The "2_0" suffix does not match the version sent, which is 5.0. The version string is what
     * selects the server behaviour, so check it rather than the method name.
     */
    public void getPanelUsers2_0(final String devId, final ResultListener<ArrayList<BLELockUser>> callback) {
        final ApiParams apiParams = new ApiParams(API_GET_USER_LIST, "5.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, BLELockUser.class, callback);
    }

    /**
     * Differs from getUserDetail2_0 only in the version, 2.0 versus 4.0.
     */
    public void getUserDetail(final String devId, final String userId,
                              final ResultListener<BLELockUser> callback) {
        final ApiParams apiParams = new ApiParams(API_USER_DETAIL, "2.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData(USER_ID, userId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, BLELockUser.class, callback);
    }

    public void getUserDetail2_0(final String devId, final String userId,
                                 final ResultListener<BLELockUser> callback) {
        final ApiParams apiParams = new ApiParams(API_USER_DETAIL, "4.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData(USER_ID, userId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, BLELockUser.class, callback);
    }

    /**
     * Posts only devId and no user id.
     */
    public void getCurrentUserDetail(final String devId,
                                     final ResultListener<BLELockUser> callback) {
        final ApiParams apiParams = new ApiParams("thing.m.device.member.get", "1.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, BLELockUser.class, callback);
    }

    /**
     * updateUser2_0 differs only in the version, 1.0 versus 3.0. timesetType goes under
     * "timesetType" here, while addMember posts the same argument under "timeType". avatar_url is
     * sent as "avatar".
     */
    public void updateUser(final String devId, final String userId, final String userName,
                           final String opmode, final String timesetType, final String timeset, final String avatar_url,
                           ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(API_UPDATE_USER, "1.0");
        apiParams.putPostData("userId", userId);
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData("opmode", opmode);
        apiParams.putPostData("avatar", avatar_url);
        apiParams.putPostData("userName", userName);
        apiParams.putPostData("timesetType", timesetType);
        apiParams.putPostData("timeset", timeset);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    public void updateUser2_0(final String devId, final String userId, final String userName,
                              final String opmode, final String timesetType, final String timeset, final String avatar_url,
                              ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(API_UPDATE_USER, "3.0");
        apiParams.putPostData("userId", userId);
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData("opmode", opmode);
        apiParams.putPostData("avatar", avatar_url);
        apiParams.putPostData("userName", userName);
        apiParams.putPostData("timesetType", timesetType);
        apiParams.putPostData("timeset", timeset);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, callback);
    }


    /**
     * No userId is posted, since the member does not exist yet. The reply is just a Boolean, so no
     * new id comes back.
     */
    public void addMember(final String devId, String userName, String opmode, String timesetType,
                          String timeset,
                          String userAvatar, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(API_ADD_USER, "1.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData("opmode", opmode);
        apiParams.putPostData("avatar", userAvatar);
        apiParams.putPostData("userName", userName);
        // The key here is "timeType", unlike "timesetType" in updateUser. Keep each as it is,
        // because the two APIs read different keys.
        apiParams.putPostData("timeType", timesetType);
        apiParams.putPostData("timeset", timeset);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * Identical to addMember except for the version, 3.0 instead of 1.0.
     */
    public void addMember2_0(final String devId, String userName, String opmode, String timesetType,
                             String timeset,
                             String userAvatar, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(API_ADD_USER, "3.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData("opmode", opmode);
        apiParams.putPostData("avatar", userAvatar);
        apiParams.putPostData("userName", userName);
        apiParams.putPostData("timeType", timesetType);
        apiParams.putPostData("timeset", timeset);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    public void deleteUser(final String devId, String userId, ResultListener<Boolean> callback) {
        final ApiParams apiParams = new ApiParams("thing.m.device.member.remove", "1.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData("userId", userId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * dpIds is sent as its toString() text. An ArrayList holding "1" and "2", for example, becomes
     * "[1, 2]". A null list throws NullPointerException before any request is made.
     */
    public void getRecordListWithDp(final String devId, List<String> dpIds,
                                    int startOffset, int limit, ResultListener<Record> callback) {
        final ApiParams apiParams = new ApiParams("m.smart.scale.history.get.list", "1.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData("dpIds", dpIds.toString());
        apiParams.putPostData("offset", startOffset);
        apiParams.putPostData("limit", limit);
        // Time range and user filters are fixed at 0 and empty strings, so this method cannot
        // narrow results by time or user.
        apiParams.putPostData("startTime", 0);
        apiParams.putPostData("endTime", 0);
        apiParams.putPostData("userName", "");
        apiParams.putPostData("userId", "");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Record.class, callback);
    }

    /**
     * Same post data as getRecordListWithDp, plus "homeId" fixed at 0, sent to a different API
     * name. startOffset and limit page through results.
     */
    public void getRecordList(final String devId, List<String> dpIds,
                              int startOffset, int limit, ResultListener<Record> callback) {
        final ApiParams apiParams2 = new ApiParams("thing.m.scale.history.list", "1.0");
        apiParams2.putPostData(DEVICE_ID, devId);
        apiParams2.putPostData("dpIds", dpIds.toString());
        apiParams2.putPostData("offset", startOffset);
        apiParams2.putPostData("limit", limit);
        apiParams2.putPostData("startTime", 0);
        apiParams2.putPostData("endTime", 0);
        apiParams2.putPostData("userName", "");
        apiParams2.putPostData("userId", "");
        apiParams2.putPostData("homeId", 0);
        apiParams2.setSessionRequire(true);
        asyncRequest(apiParams2, Record.class, callback);
    }


    /**
     * Same shape as getRecordListWithDp with a different API name. dpIds is also sent as
     * toString() text, so a null list fails before sending.
     */
    public void getHijackingRecord(final String devId, List<String> dpIds,
                                   int startOffset, int limit, ResultListener<Record> callback) {
        ApiParams apiParams2 = new ApiParams("thing.m.scale.history.get.hijacking", "1.0");
        apiParams2.putPostData(DEVICE_ID, devId);
        apiParams2.putPostData("dpIds", dpIds.toString());
        apiParams2.putPostData("offset", startOffset);
        apiParams2.putPostData("limit", limit);
        apiParams2.putPostData("startTime", 0);
        apiParams2.putPostData("endTime", 0);
        apiParams2.putPostData("userName", "");
        apiParams2.putPostData("userId", "");
        apiParams2.setSessionRequire(true);
        asyncRequest(apiParams2, Record.class, callback);
    }


    /**
     * Unlike the record methods, dpIds is handed over as the List itself, not its toString() text.
     * The reply is parsed into SyncData.
     */
    public void syncData(final String devId, List<String> dpIds, ResultListener<SyncData> callback) {
        final ApiParams apiParams2 = new ApiParams("thing.m.device.opmode.sync.rise", "2.0");
        apiParams2.putPostData(DEVICE_ID, devId);
        apiParams2.putPostData("dpIds", dpIds);
        apiParams2.setSessionRequire(true);
        asyncRequest(apiParams2, SyncData.class, callback);
    }

    /**
     * Posts devId and userId and parses a list of UnlockModePreview elements.
     */
    public void getUnlockModePreview(String devId, String userId,
                                     ResultListener<ArrayList<UnlockModePreview>> callback) {
        ApiParams params = new ApiParams("thing.m.device.member.opmode.preview",
                "1.0");
        params.putPostData(DEVICE_ID, devId);
        params.putPostData("userId", userId);
        params.setSessionRequire(true);
        asyncArrayList(params, UnlockModePreview.class, callback);
    }

    public void getUnlockModeList(String devId, String unlockTypeId,
                                  ResultListener<ArrayList<UnlockMode>> callback) {
        ApiParams params = new ApiParams("thing.m.device.member.opmode.list",
                "1.0");
        params.putPostData(DEVICE_ID, devId);
        // The unlock type id is posted under the key "opmode".
        params.putPostData("opmode", unlockTypeId);
        params.setSessionRequire(true);
        asyncArrayList(params, UnlockMode.class, callback);
    }

    /**
     * The caller's unlockId is posted under the key "userId", so this API receives no separate
     * user id.
     */
    public void getUnlockModeDetail(String devId, String unlockId,
                                    ResultListener<UnlockModeDetail> callback) {
        ApiParams params = new ApiParams("thing.m.device.member.opmode.get",
                "1.0");
        params.putPostData(DEVICE_ID, devId);
        params.putPostData("userId", unlockId);
        params.setSessionRequire(true);
        asyncRequest(params, UnlockModeDetail.class, callback);
    }

    /**
     * Version 3.0. The reply is parsed into AddOpmodeResult instead of Boolean, so callers get the
     * result object back.
     */
    public void addUnlockMode(String devId, String pwdId, String userId, String unlockName,
                              ResultListener<AddOpmodeResult> callback) {
        ApiParams params = new ApiParams("thing.m.device.member.opmode.add",
                "3.0");
        params.putPostData(DEVICE_ID, devId);
        // The caller's pwdId goes under "unlockId" and unlockName under "unlockName".
        params.putPostData("unlockId", pwdId);
        params.putPostData("userId", userId);
        params.putPostData("unlockName", unlockName);
        params.setSessionRequire(true);
        asyncRequest(params, AddOpmodeResult.class, callback);
    }

    /**
     * The mode is picked by opModeId under "opmodeId". unlockAlias2 is sent as "unlockName", the
     * same key addUnlockMode uses for the name.
     */
    public void updateUnlockMode(String devId, String opModeId, String userId, String unlockAlias2,
                                 ResultListener<Boolean> callback) {
        ApiParams params = new ApiParams("thing.m.device.member.opmode.update",
                "1.0");
        params.putPostData(DEVICE_ID, devId);
        params.putPostData("opmodeId", opModeId);
        params.putPostData("userId", userId);
        params.putPostData("unlockName", unlockAlias2);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, callback);
    }


    /**
     * Takes the same opmodeId and userId pair as updateUnlockMode, without a name.
     */
    public void deleteUnlockMode(String devId, String opModeId, String userId,
                                 ResultListener<Boolean> callback) {
        ApiParams params = new ApiParams("thing.m.device.member.opmode.remove",
                "1.0");
        params.putPostData(DEVICE_ID, devId);
        params.putPostData("opmodeId", opModeId);
        params.putPostData("userId", userId);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, callback);
    }


    /**
     * setHijackingConfig and removeHijackingConfig post identical fields, dpId and dpValue as
     * strings. Only the API name decides whether the entry is added or removed.
     */
    public void setHijackingConfig(String devId, String dpid, String dpValue, ResultListener<Boolean> callback) {
        ApiParams params = new ApiParams("thing.m.scale.hijacking.add.config",
                "1.0");
        params.putPostData(DEVICE_ID, devId);
        params.putPostData("dpId", dpid);
        params.putPostData("dpValue", dpValue);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, callback);
    }

    public void removeHijackingConfig(String devId, String dpid, String dpValue, ResultListener<Boolean> callback) {
        ApiParams params = new ApiParams("thing.m.scale.hijacking.remove.config",
                "1.0");
        params.putPostData(DEVICE_ID, devId);
        params.putPostData("dpId", dpid);
        params.putPostData("dpValue", dpValue);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, callback);
    }


    /**
     * The reply is parsed as a plain String.
     */
    public void getLockUserId(String devId, String userId, ResultListener<String> callback) {
        ApiParams params = new ApiParams("thing.m.device.member.lockid",
                "1.0");
        params.putPostData(DEVICE_ID, devId);
        params.putPostData("userId", userId);
        params.setSessionRequire(true);
        asyncRequest(params, String.class, callback);
    }

    /**
     * The reply is left as a raw String; any parsing is up to the caller.
     */
    public void getPasswordOfflineTime(String devId, ResultListener<String> callback) {
        ApiParams apiParams = new ApiParams(PASSWORD_OFFLINE_TIME, "1.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, String.class, callback);
    }

    /**
     * A null pwdType posts null under "pwdType" instead of throwing, because of the conditional.
     * The other arguments are posted exactly as given.
     */
    public void getOfflinePassword(String devId, long gmtStart, long gmtExpired,
                                   OfflineTempPasswordType pwdType, String countryCode, String pwdName, String mobile, ResultListener<OfflineTempPassword> callback) {
        ApiParams apiParams = new ApiParams(ADD_OFFLINE_PASSWORD, "3.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData("gmtStart", gmtStart);
        apiParams.putPostData("gmtExpired", gmtExpired);
        apiParams.putPostData("pwdType", pwdType != null ? pwdType.getType() : null);
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("pwdName", pwdName);
        apiParams.putPostData("mobile", mobile);
        asyncRequest(apiParams, OfflineTempPassword.class, callback);
    }

    /**
     * offset and limit are boxed Integers and may be null; they are posted unchanged. pwdType and
     * status map to their codes, or to null when absent.
     */
    public void getOfflinePasswordList(String devId, OfflineTempPasswordType pwdType, Integer offset, Integer limit,
                                       OfflineTempPasswordStatus status, ResultListener<ArrayList<OfflineTempPasswordItem>> callback) {
        ApiParams apiParams = new ApiParams(QUERY_OFFLINE_PASSWORD_LIST, "1.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData("pwdType", pwdType != null ? pwdType.getType() : null);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        apiParams.putPostData("status", status != null ? status.getStatus() : null);
        asyncArrayList(apiParams, OfflineTempPasswordItem.class, callback);
    }

    /**
     * Uses asyncRequestBoolean, like isRemoteUnlockAvailable.
     */
    public void setOfflinePasswordName(String devId, String pwdId, String pwdName, String mobile, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(SET_OFFLINE_PASSWORD_NAME, "2.0");
        // pwdId is already a String, so appending "" changes nothing except for null, which
        // becomes the four-letter text "null".
        apiParams.putPostData("pwdId", pwdId + "");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("pwdName", pwdName);
        apiParams.putPostData("mobile", mobile);
        asyncRequestBoolean(apiParams, callback);
    }

    /**
     * The reply is parsed into OfflineTempPassword, the same type getOfflinePassword returns.
     */
    public void getClearCode(String devId, String pwdId, ResultListener<OfflineTempPassword> callback) {
        ApiParams apiParams = new ApiParams(GET_CLEAR_CODE, "1.0");
        apiParams.putPostData("pwdId", pwdId);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, OfflineTempPassword.class, callback);
    }

}
