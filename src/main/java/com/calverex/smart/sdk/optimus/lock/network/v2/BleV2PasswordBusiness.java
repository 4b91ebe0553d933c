/*
 * Wraps the cloud API calls that create, validate, list, update, revoke and delete door-lock
 * passwords, and also fetch device panel info, dynamic passwords and batch sync data. Each public
 * method builds an ApiParams from an API-name constant and a version string. It puts the device id
 * under "devId" plus request-specific fields as post data, marks the request as needing a session,
 * and passes it to an inherited async helper. An anonymous ResultListener forwards the outcome to
 * the caller's IThingResultCallback. Instances hold no state of their own, so calls are
 * independent and need no ordering. Only the online and offline list calls change results before
 * delivering them.
 */
package com.calverex.smart.sdk.optimus.lock.network.v2;

import android.text.TextUtils;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.bean.OfflineTempPassword;
import com.calverex.smart.optimus.lock.api.bean.OfflineTempPasswordItem;
import com.calverex.smart.optimus.lock.api.bean.ProTempPasswordItem;
import com.calverex.smart.optimus.lock.api.enums.OfflineTempPasswordStatus;
import com.calverex.smart.optimus.lock.api.enums.OfflineTempPasswordType;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.optimus.lock.bean.DynamicPasswordBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.PasswordRequest;
import com.calverex.smart.sdk.optimus.lock.bean.ble.ScheduleBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.SyncBatchBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.TempPasswordBeanV3;
import com.calverex.smart.sdk.optimus.lock.utils.LockUtil;
import com.calverex.smart.sdk.optimus.lock.utils.LockV2Utils;

import java.util.ArrayList;

/**
 * Each method pairs one of the API names below with a version string chosen at the call site. The
 * "Pro" variants reuse the same API name under a different version and identify passwords by
 * "unlockBindingId" rather than "pwdId" or "id".
 */
public class BleV2PasswordBusiness extends Business {
    /**
     * Used by both custom-password creators: version "5.0" for standard locks and "8.0" for Pro.
     */
    private final static String API_DEVICE_LOCK_TEMP_PWD_CREATE = "thing.m.device.lock.temppwd.create";

    /**
     * Fetches an offline temporary password: version "1.0" in getOfflinePassword and "3.0" in
     * getProOfflinePassword.
     */
    private final static String API_DEVICE_LOCK_OFFLINE_PWD_GET = "thing.m.device.lock.offlinepwd.get";

    /**
     * Revokes one offline password: version "1.0" keyed by "pwdId", or "2.0" keyed by
     * "unlockBindingId".
     */
    private final static String API_DEVICE_LOCK_OFFLINE_PWD_REVOKE = "thing.m.device.lock.offlinepwd.revoke";

    private final static String API_DEVICE_LOCK_OFFLINE_PWD_REVOCABLE = "thing.m.device.lock.offlinepwd.revocable";

    /**
     * Shared by validatePassword ("1.0") and validateProPassword ("3.0"), which send different
     * field sets.
     */
    private final static String API_DEVICE_LOCK_TEMPPWD_VALIDATE = "thing.m.device.lock.temppwd.validate";

    private final static String API_DEVICE_LOCK_TEMPPWD_REMOVE = "thing.m.device.lock.temppwd.remove";

    private final static String API_DEVICE_LOCK_TEMPPWD_UPDATE = "thing.m.device.lock.temppwd.update";

    /**
     * Panel info endpoint, requested only by getLockDeviceConfig at version "2.0".
     */
    private final static String API_DEVICE_INFO_GET = "thing.m.app.panel.info.get";

    private final static String API_DEVICE_LOCK_TEMP_PWD_LIST = "thing.m.device.lock.temppwd.list";

    private final static String API_DEVICE_LOCK_OFFLINE_PWD_LIST = "thing.m.device.lock.offlinepwd.list";

    private final static String API_DEVICE_LOCK_DYNAMIC_PWD_GET = "thing.m.device.lock.dynapwd.get";

    private final static String API_DEVICE_LOCK_SYNC_BATCH = "thing.m.device.lock.sync.batch";

    /**
     * Used only by getProPasswordList, which sends a list of auth types rather than paging
     * parameters.
     */
    private final static String API_DEVICE_LOCK_AUTH_LIST = "thing.m.device.lock.auth.list";

    /**
     * Post-data key under which every method in this class sends the device id.
     */
    private final static String DEVICE_ID = "devId";


    /**
     * 获取的设备的配置信息。
     *
     * @param devId                     设备id
     */
    public void getLockDeviceConfig(String devId, final IThingResultCallback<String> listener){
        // Version "2.0" of the panel info API; the device id is the only parameter.
        ApiParams apiParams = new ApiParams(API_DEVICE_INFO_GET, "2.0");
        apiParams.putPostData(DEVICE_ID, devId);
        // Every request here sets this flag, so each call depends on a logged-in session being
        // available.
        apiParams.setSessionRequire(true);

        // With String.class the response body is handed to the caller as a raw string; nothing
        // here parses it.
        asyncRequest(apiParams, String.class, new ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                if (listener != null) {
                    // When the framework passes no response object, the caller gets empty strings
                    // for both the error code and the message instead of a null dereference.
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                // A null listener makes the request fire-and-forget; both branches check for it
                // before calling back.
                if (listener != null) {
                    listener.onSuccess(bizResult);
                }
            }
        });

    }


    /**
     * 设备密码校验
     *
     * @param devId                     设备id
     * @param passwordRequest           请求数据
     */
    public void validatePassword(String devId, PasswordRequest passwordRequest, final IThingResultCallback<String> listener) {
        // Version "1.0" checks a password by "pwdId"; the Pro variant below uses version "3.0"
        // with a different key.
        ApiParams apiParams = new ApiParams(API_DEVICE_LOCK_TEMPPWD_VALIDATE, "1.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData("pwdId", passwordRequest.getId());
        apiParams.putPostData("password", passwordRequest.getPassword());
        // The device id is sent a second time under "gwId", so the same value fills both fields.
        apiParams.putPostData("gwId", devId);
        apiParams.putPostData("name", passwordRequest.getName());
        apiParams.putPostData("invalidTime", passwordRequest.getInvalidTime());
        apiParams.putPostData("effectiveTime", passwordRequest.getEffectiveTime());
        // The schedule is passed through exactly as PasswordRequest holds it; no encoding or
        // conversion happens here.
        apiParams.putPostData("schedule", passwordRequest.getSchedule());
        apiParams.setSessionRequire(true);

        // On success the validation result comes back as an unparsed string.
        asyncRequest(apiParams, String.class, new ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                if (listener != null) {
                    listener.onSuccess(bizResult);
                }
            }
        });
    }

    /**
     * pro密码校验
     *
     * @param devId                     设备id
     * @param passwordRequest           请求数据
     */
    public void validateProPassword(String devId, PasswordRequest passwordRequest, final IThingResultCallback<String> listener) {
        // Compared with validatePassword, this version sends no "gwId" and no "pwdId"; the request
        // id travels as "unlockBindingId" instead.
        ApiParams apiParams = new ApiParams(API_DEVICE_LOCK_TEMPPWD_VALIDATE, "3.0");
        apiParams.putPostData(DEVICE_ID, devId);
        // TextUtils.isEmpty is true for both null and "", so in either case the "unlockBindingId"
        // field is left out of the request entirely.
        if (!TextUtils.isEmpty(passwordRequest.getId())) {
            apiParams.putPostData("unlockBindingId", passwordRequest.getId());
        }
        // Password, schedule, name and both time bounds are always sent, even when they are null.
        apiParams.putPostData("password", passwordRequest.getPassword());
        apiParams.putPostData("schedule", passwordRequest.getSchedule());
        apiParams.putPostData("name", passwordRequest.getName());
        apiParams.putPostData("invalidTime", passwordRequest.getInvalidTime());
        apiParams.putPostData("effectiveTime", passwordRequest.getEffectiveTime());
        apiParams.setSessionRequire(true);

        asyncRequest(apiParams, String.class, new ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                if (listener != null) {
                    listener.onSuccess(bizResult);
                }
            }
        });
    }

    /**
     * 获取门锁的动态密码
     *
     * @param devId                     设备id
     */
    public void getLockDynamicPassword(String devId, final IThingResultCallback<DynamicPasswordBean> listener){
        // Only the device id is needed; the server-side dynamic password is parsed into a
        // DynamicPasswordBean.
        ApiParams apiParams = new ApiParams(API_DEVICE_LOCK_DYNAMIC_PWD_GET, "3.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.setSessionRequire(true);

        // The response is mapped to DynamicPasswordBean by the framework before it reaches
        // onSuccess.
        asyncRequest(apiParams, DynamicPasswordBean.class, new ResultListener<DynamicPasswordBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DynamicPasswordBean bizResult, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DynamicPasswordBean bizResult, String apiName) {
                if (listener != null) {
                    listener.onSuccess(bizResult);
                }
            }
        });

    }

    /**
     * 获取暂时离线密码
     */
    public void getOfflinePassword(String deviceId, String pwdType, long gmtStart, long gmtExpired, String pwdName, final IThingResultCallback<OfflineTempPassword> listener){
        // Version "1.0" of the offline-password API; getProOfflinePassword sends exactly the same
        // fields under "3.0".
        ApiParams apiParams = new ApiParams(API_DEVICE_LOCK_OFFLINE_PWD_GET, "1.0");
        apiParams.putPostData(DEVICE_ID, deviceId);

        // The password type is passed as a caller-supplied string without validation.
        apiParams.putPostData("pwdType", pwdType);
        // A 13-digit value is treated as milliseconds and divided down to seconds, e.g.
        // 1700000000123 becomes 1700000000 through integer division. A 10-digit seconds value, or
        // any other length including 0, is sent unchanged.
        if (String.valueOf(gmtStart).length() == 13)
            apiParams.putPostData("gmtStart", gmtStart / 1000);
        else
            apiParams.putPostData("gmtStart", gmtStart);
        // The same digit-count rule applies to the expiry, so start and expiry can arrive in
        // different units and still both be sent in seconds.
        if (String.valueOf(gmtExpired).length() == 13)
            apiParams.putPostData("gmtExpired", gmtExpired / 1000);
        else
            apiParams.putPostData("gmtExpired", gmtExpired);
        // The name is sent as given; unlike the Pro revoke call, it is not skipped when empty.
        apiParams.putPostData("pwdName", pwdName);
        apiParams.setSessionRequire(true);
        // The result is parsed into a single OfflineTempPassword object.
        asyncRequest(apiParams, OfflineTempPassword.class, new ResultListener<OfflineTempPassword>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, OfflineTempPassword bizResult, String apiName) {
                if(listener != null){
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, OfflineTempPassword bizResult, String apiName) {
                if(listener != null){
                    listener.onSuccess(bizResult);
                }
            }
        });
    }


    /**
     * 获取暂时离线密码 - pro设备
     */
    public void getProOfflinePassword(String deviceId, String pwdType, long gmtStart, long gmtExpired, String pwdName, final IThingResultCallback<OfflineTempPassword> listener){
        // Apart from version "3.0", this is identical to getOfflinePassword, including the
        // millisecond-to-second normalisation of both timestamps.
        ApiParams apiParams = new ApiParams(API_DEVICE_LOCK_OFFLINE_PWD_GET, "3.0");
        apiParams.putPostData(DEVICE_ID, deviceId);

        apiParams.putPostData("pwdType", pwdType);
        // Same rule as the standard call: 13 digits are divided by 1000 and any other length is
        // sent as is.
        if (String.valueOf(gmtStart).length() == 13)
            apiParams.putPostData("gmtStart", gmtStart / 1000);
        else
            apiParams.putPostData("gmtStart", gmtStart);
        if (String.valueOf(gmtExpired).length() == 13)
            apiParams.putPostData("gmtExpired", gmtExpired / 1000);
        else
            apiParams.putPostData("gmtExpired", gmtExpired);
        // The name is always sent, null included.
        apiParams.putPostData("pwdName", pwdName);
        apiParams.setSessionRequire(true);
        // Errors and results are forwarded the same way as in getOfflinePassword.
        asyncRequest(apiParams, OfflineTempPassword.class, new ResultListener<OfflineTempPassword>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, OfflineTempPassword bizResult, String apiName) {
                if(listener != null){
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, OfflineTempPassword bizResult, String apiName) {
                if(listener != null){
                    listener.onSuccess(bizResult);
                }
            }
        });
    }


    /**
     * 撤销离线密码
     *
     * @param devId                     设备id
     * @param pwdId                     离线密码id
     */
    public void getSingleRevokeOfflinePassword(String devId, String pwdId, final IThingResultCallback<String> listener) {
        // Version "1.0" revokes by the offline password's "pwdId".
        ApiParams apiParams = new ApiParams(API_DEVICE_LOCK_OFFLINE_PWD_REVOKE, "1.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData("pwdId", pwdId);
        apiParams.setSessionRequire(true);
        // The revoke result is delivered as a raw string.
        asyncRequest(apiParams, String.class, new ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                if (listener != null) {
                    listener.onSuccess(bizResult);
                }
            }
        });

    }


    /**
     * 撤销离线密码 - Pro设备
     *
     * @param devId                     设备id
     * @param unlockBindingId           离线密码绑定id
     * @param name                      名称
     */
    public void getProSingleRevokeOfflinePassword(String devId, String unlockBindingId, String name, final IThingResultCallback<String> listener) {
        // Version "2.0" revokes by "unlockBindingId" instead of "pwdId".
        ApiParams apiParams = new ApiParams(API_DEVICE_LOCK_OFFLINE_PWD_REVOKE, "2.0");
        apiParams.putPostData(DEVICE_ID, devId);
        apiParams.putPostData("unlockBindingId", unlockBindingId);
        // The optional name is added only when it is non-null and non-empty; otherwise the field
        // is omitted rather than sent blank.
        if (!TextUtils.isEmpty(name)) {
            apiParams.putPostData("name", name);
        }
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, String.class, new ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                if (listener != null) {
                    listener.onSuccess(bizResult);
                }
            }
        });

    }


    /**
     * 生成自定义密码
     */
    public void getCustomOnlinePassword(String deviceId, PasswordRequest passwordRequest, final IThingResultCallback<String> listener){
        // Version "5.0" of the create API. It sends the full field set, including "sn" and
        // "availTime", and none of the fields is optional.
        ApiParams apiParams = new ApiParams(API_DEVICE_LOCK_TEMP_PWD_CREATE, "5.0");
        apiParams.putPostData(DEVICE_ID, deviceId);
        apiParams.putPostData("password", passwordRequest.getPassword());
        apiParams.putPostData("schedule", passwordRequest.getSchedule());
        // The "sn" value comes from the request object unchanged; it is not generated here.
        apiParams.putPostData("sn", passwordRequest.getSn());
        apiParams.putPostData("name", passwordRequest.getName());
        apiParams.putPostData("invalidTime", passwordRequest.getInvalidTime());
        apiParams.putPostData("effectiveTime", passwordRequest.getEffectiveTime());
        apiParams.putPostData("availTime", passwordRequest.getAvailTime());
        apiParams.setSessionRequire(true);

        // The created password's response is returned as an unparsed string.
        asyncRequest(apiParams, String.class, new ResultListener<String>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                if(listener != null){
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                if(listener != null){
                    listener.onSuccess(bizResult);
                }
            }
        });
    }

    /**
     * 生成自定义密码 -- pro 设备
     */
    public void getProCustomOnlinePassword(String deviceId, PasswordRequest passwordRequest, final IThingResultCallback<String> listener){
        // Same fields as getCustomOnlinePassword but version "8.0", which is the only difference
        // between the two.
        ApiParams apiParams = new ApiParams(API_DEVICE_LOCK_TEMP_PWD_CREATE, "8.0");
        apiParams.putPostData(DEVICE_ID, deviceId);
        apiParams.putPostData("password", passwordRequest.getPassword());
        apiParams.putPostData("schedule", passwordRequest.getSchedule());
        apiParams.putPostData("sn", passwordRequest.getSn());
        apiParams.putPostData("name", passwordRequest.getName());
        apiParams.putPostData("invalidTime", passwordRequest.getInvalidTime());
        apiParams.putPostData("effectiveTime", passwordRequest.getEffectiveTime());
        apiParams.putPostData("availTime", passwordRequest.getAvailTime());
        apiParams.setSessionRequire(true);

        // Failure and success are forwarded exactly as in the standard create call.
        asyncRequest(apiParams, String.class, new ResultListener<String>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                if(listener != null){
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                if(listener != null){
                    listener.onSuccess(bizResult);
                }
            }
        });
    }

    /**
     * 获取用户在线密码
     * @param deviceId  设备id
     * @param availTime 密码可用时间
     */
    public void getOnlinePasswordList(String deviceId, int availTime, final IThingResultCallback<ArrayList<TempPasswordBeanV3>> listener){
        // Version "3.0" of the online list API; the "availTime" filter is sent as the caller's
        // int.
        ApiParams apiParams = new ApiParams(API_DEVICE_LOCK_TEMP_PWD_LIST, "3.0");
        apiParams.putPostData(DEVICE_ID, deviceId);
        apiParams.putPostData("availTime", availTime);
        apiParams.setSessionRequire(true);
        // asyncArrayList parses the response into a list of TempPasswordBeanV3 before onSuccess
        // runs.
        asyncArrayList(apiParams, TempPasswordBeanV3.class, new ResultListener<ArrayList<TempPasswordBeanV3>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<TempPasswordBeanV3> bizResult, String apiName) {
                if(listener != null){
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<TempPasswordBeanV3> bizResult, String apiName) {

                // A null or empty list skips the post-processing and is passed to the caller as
                // received. The post-processing edits the list in place and runs even when no
                // listener is set.
                if (bizResult != null && !bizResult.isEmpty()) {
                    for (TempPasswordBeanV3 entity : bizResult) {
                        if (entity.scheduleDetails != null) {
                            // Each schedule entry gets dayOfWeeks filled by parsing its
                            // workingDay. entity.scheduleBean is overwritten on every pass, so
                            // with several entries it ends up pointing at the last one.
                            for (ScheduleBean subEntity : entity.scheduleDetails) {
                                subEntity.dayOfWeeks = LockUtil.parseWorkingDay(subEntity.workingDay);
                                entity.scheduleBean = subEntity;
                            }
                        }
                        // Both time bounds are multiplied by 1000, e.g. 1700000000 becomes
                        // 1700000000000, which turns the seconds values into millisecond
                        // timestamps. This is the reverse of the division applied to 13-digit
                        // values before sending offline requests.
                        entity.effectiveTime = entity.effectiveTime * 1000;
                        entity.invalidTime = entity.invalidTime * 1000;
                    }
                }
                if(listener != null){
                    listener.onSuccess(bizResult);
                }
            }
        });
    }


    /**
     *  获取离线密码列表
     */
    public void getOfflinePasswordList(final String deviceId, OfflineTempPasswordType pwdType, int offset, int limit, OfflineTempPasswordStatus status, final IThingResultCallback<ArrayList<OfflineTempPasswordItem>> listener){
        // Version "1.0" of the offline list API with caller-supplied paging through offset and
        // limit.
        ApiParams apiParams = new ApiParams(API_DEVICE_LOCK_OFFLINE_PWD_LIST, "1.0");
        apiParams.putPostData(DEVICE_ID, deviceId);
        // A null type enum is sent as a null "pwdType"; otherwise its getType() value is sent.
        apiParams.putPostData("pwdType", pwdType != null ? pwdType.getType() : null);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        // The status filter follows the same rule: null stays null, otherwise getStatus() is sent.
        apiParams.putPostData("status", status != null ? status.getStatus() : null);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, OfflineTempPasswordItem.class, new ResultListener<ArrayList<OfflineTempPasswordItem>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<OfflineTempPasswordItem> bizResult, String apiName) {
                if (null != listener) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<OfflineTempPasswordItem> bizResult, String apiName) {
                // The device is looked up from the SDK's data cache with the captured deviceId,
                // because the local key needed for decryption lives on the DeviceBean.
                DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(deviceId);
                // If the device is not cached or the list is null, the items are passed on with
                // their passwords exactly as the server returned them.
                if(null != bean  && bizResult != null){
                    for (OfflineTempPasswordItem item: bizResult) {
                        // Each item's password is replaced in place by the result of decrypting it
                        // with the device's local key, so the caller receives the decrypted
                        // values.
                        item.setPwd(LockV2Utils.getDecryptPwd(bean.getLocalKey(), item.getPwd()));
                    }
                }

                if (null != listener) {
                    listener.onSuccess(bizResult);
                }
            }
        });
    }

    /**
     * 获取pro在离线列表
     */
    public void getProPasswordList(String deviceId, String[] authType, final IThingResultCallback<ArrayList<ProTempPasswordItem>> listener){
        // Version "1.0" of the auth list API lists Pro passwords filtered by the given auth types.
        ApiParams apiParams = new ApiParams(API_DEVICE_LOCK_AUTH_LIST, "1.0");
        apiParams.putPostData(DEVICE_ID, deviceId);
        // The array is passed directly as post data; how it is serialised is left to ApiParams.
        apiParams.putPostData("authTypes", authType);
        apiParams.setSessionRequire(true);
        // Items are parsed into ProTempPasswordItem and delivered without decryption or time
        // conversion, unlike the two other list calls.
        asyncArrayList(apiParams, ProTempPasswordItem.class, new ResultListener<ArrayList<ProTempPasswordItem>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ProTempPasswordItem> bizResult, String apiName) {
                if (null != listener) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ProTempPasswordItem> bizResult, String apiName) {
                if (null != listener) {
                    listener.onSuccess(bizResult);
                }
            }
        });
    }

    /**
     * 获取单设备撤销离线密码列表
     */
    public void getSingleRevokePasswordList(String deviceId, final IThingResultCallback<ArrayList<OfflineTempPassword>> listener){
        // Needs only the device id; the response is a list of OfflineTempPassword entries.
        ApiParams apiParams = new ApiParams(API_DEVICE_LOCK_OFFLINE_PWD_REVOCABLE, "1.0");
        apiParams.putPostData(DEVICE_ID, deviceId);
        apiParams.setSessionRequire(true);
        // The revocable passwords are delivered as parsed, with no post-processing.
        asyncArrayList(apiParams, OfflineTempPassword.class, new ResultListener<ArrayList<OfflineTempPassword>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<OfflineTempPassword> bizResult, String apiName) {
                if(listener != null){
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<OfflineTempPassword> bizResult, String apiName) {
                if(listener != null){
                    listener.onSuccess(bizResult);
                }
            }
        });
    }


    /**
     * 删除密码
     * @param deviceId          设备id
     * @param passwordId        密码ID
     * @param listener          回调
     */
    public void deleteOnlinePassword(String deviceId, String passwordId, final IThingResultCallback<Boolean> listener){
        // Version "1.0" of the remove API deletes a standard online password by numeric id.
        ApiParams apiParams = new ApiParams(API_DEVICE_LOCK_TEMPPWD_REMOVE, "1.0");
        apiParams.putPostData(DEVICE_ID, deviceId);
        // Long.parseLong throws NumberFormatException for null or non-numeric ids before any
        // request is made, so in that case neither callback runs.
        apiParams.putPostData("pwdId", Long.parseLong(passwordId));
        apiParams.setSessionRequire(true);
        // asyncRequestBoolean makes the framework deliver the outcome as a Boolean instead of a
        // parsed object.
        asyncRequestBoolean(apiParams, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if(listener != null){
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if(listener != null){
                    listener.onSuccess(bizResult);
                }
            }
        });

    }


    /**
     * 删除密码 - Pro设备
     *
     * @param deviceId          设备id
     * @param unlockBindingId   离线密码绑定id
     * @param listener          回调
     */
    public void deleteProOnlinePassword(String deviceId, String unlockBindingId, final IThingResultCallback<Boolean> listener){
        // Version "5.0" deletes by "unlockBindingId", which is sent as a string with no numeric
        // parsing.
        ApiParams apiParams = new ApiParams(API_DEVICE_LOCK_TEMPPWD_REMOVE, "5.0");
        apiParams.putPostData(DEVICE_ID, deviceId);
        apiParams.putPostData("unlockBindingId", unlockBindingId);
        apiParams.setSessionRequire(true);
        // The Boolean result is forwarded unchanged.
        asyncRequestBoolean(apiParams, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if(listener != null){
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if(listener != null){
                    listener.onSuccess(bizResult);
                }
            }
        });

    }

    /**
     * 修改单个在线密码
     * @param deviceId          设备id
     * @param passwordRequest   修改密码
     */
    public void updateOnlinePassword(String deviceId, PasswordRequest passwordRequest, final IThingResultCallback<Boolean> listener) {
        // Version "1.0" of the update API targets the password through "id".
        ApiParams apiParams = new ApiParams(API_DEVICE_LOCK_TEMPPWD_UPDATE, "1.0");
        apiParams.putPostData(DEVICE_ID, deviceId);
        apiParams.putPostData("id", passwordRequest.getId());
        // Password and name are added only when non-empty, so an update can leave them out.
        // Schedule, both times, "availTime" and "sn" are always sent.
        if (!TextUtils.isEmpty(passwordRequest.getPassword())) {
            apiParams.putPostData("password", passwordRequest.getPassword());
        }
        // The schedule is sent even when it is null.
        apiParams.putPostData("schedule", passwordRequest.getSchedule());
        if (!TextUtils.isEmpty(passwordRequest.getName())) {
            apiParams.putPostData("name", passwordRequest.getName());
        }
        apiParams.putPostData("invalidTime", passwordRequest.getInvalidTime());
        apiParams.putPostData("effectiveTime", passwordRequest.getEffectiveTime());
        apiParams.putPostData("availTime", passwordRequest.getAvailTime());
        apiParams.putPostData("sn", passwordRequest.getSn());
        apiParams.setSessionRequire(true);

        // The update outcome arrives as a Boolean.
        asyncRequestBoolean(apiParams, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (listener != null) {
                    listener.onSuccess(bizResult);
                }
            }
        });

    }

    /**
     * 修改pro在线密码
     */
    public void updateProOnlinePassword(String deviceId, PasswordRequest passwordRequest, final IThingResultCallback<Boolean> listener) {
        // Version "4.0" for Pro locks. The request id travels as "unlockBindingId", and unlike the
        // standard update no password or "availTime" is sent.
        ApiParams apiParams = new ApiParams(API_DEVICE_LOCK_TEMPPWD_UPDATE, "4.0");
        apiParams.putPostData(DEVICE_ID, deviceId);
        apiParams.putPostData("unlockBindingId", passwordRequest.getId());
        apiParams.putPostData("schedule", passwordRequest.getSchedule());
        // The name here is sent unconditionally, even when null or empty, unlike in
        // updateOnlinePassword.
        apiParams.putPostData("name", passwordRequest.getName());
        apiParams.putPostData("invalidTime", passwordRequest.getInvalidTime());
        apiParams.putPostData("effectiveTime", passwordRequest.getEffectiveTime());
        apiParams.putPostData("sn", passwordRequest.getSn());
        apiParams.setSessionRequire(true);
        // Errors and results are forwarded exactly as in updateOnlinePassword.
        asyncRequestBoolean(apiParams, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (listener != null) {
                    listener.onSuccess(bizResult);
                }
            }
        });

    }

    /**
     * 同步批量数据
     * @param deviceId  设备id
     * @param listener  批量数据回调
     */
    public void getSyncBatchData(String deviceId, final IThingResultCallback<SyncBatchBean> listener) {
        // Version "1.0" of the batch sync API; the device id is the only input.
        ApiParams apiParams = new ApiParams(API_DEVICE_LOCK_SYNC_BATCH, "1.0");
        apiParams.putPostData(DEVICE_ID, deviceId);
        apiParams.setSessionRequire(true);

        // The whole batch is parsed into a single SyncBatchBean and forwarded unchanged.
        asyncRequest(apiParams, SyncBatchBean.class, new ResultListener<SyncBatchBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, SyncBatchBean bizResult, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, SyncBatchBean bizResult, String apiName) {
                if (listener != null) {
                    listener.onSuccess(bizResult);
                }
            }
        });

    }
}
