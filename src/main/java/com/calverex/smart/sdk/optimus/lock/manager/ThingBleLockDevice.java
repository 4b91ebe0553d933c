/*
 * Controls a Bluetooth lock through two channels: hex commands published as data points, and
 * server requests through the BLE and Wi-Fi lock business objects. Unlock-mode and
 * temporary-password changes run in two phases. A public method stores pending state in fields
 * (user id, unlock name, mode id, hijack flag, or an InnerTempPasswordBean) and publishes a
 * command. The listener registered in the constructor then decodes the lock's data-point reply,
 * and only after that is the change written to the server and reported to the UnlockModeListener
 * or TemporaryPasswordListener. The state lives in single fields, so a second call made before the
 * reply arrives overwrites the first call's state. User, record and offline-password queries go
 * straight to the server, and their results are mapped from data-point ids to codes.
 */
package com.calverex.smart.sdk.optimus.lock.manager;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.AESUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.optimus.lock.api.IBLEExtendManager;
import com.calverex.smart.optimus.lock.api.IThingBleLock;
import com.calverex.smart.optimus.lock.api.bean.OfflineTempPassword;
import com.calverex.smart.optimus.lock.api.bean.OfflineTempPasswordItem;
import com.calverex.smart.optimus.lock.api.bean.Record;
import com.calverex.smart.optimus.lock.api.bean.UnlockModeResponse;
import com.calverex.smart.optimus.lock.api.bean.UnlockRelation;
import com.calverex.smart.optimus.lock.api.callback.ConnectListener;
import com.calverex.smart.optimus.lock.api.callback.RemoteUnlockListener;
import com.calverex.smart.optimus.lock.api.callback.TemporaryPasswordListener;
import com.calverex.smart.optimus.lock.api.callback.UnlockModeListener;
import com.calverex.smart.optimus.lock.api.enums.OfflineTempPasswordStatus;
import com.calverex.smart.optimus.lock.api.enums.OfflineTempPasswordType;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.optimus.lock.bean.DynamicPasswordBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.AddOpmodeResult;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.InnerTempPasswordBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.ScheduleBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.SyncData;
import com.calverex.smart.sdk.optimus.lock.bean.ble.TempPasswordBeanV3;
import com.calverex.smart.sdk.optimus.lock.bean.ble.TempPasswordResponse;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockModeDetail;
import com.calverex.smart.sdk.optimus.lock.network.BleLockBusiness;
import com.calverex.smart.sdk.optimus.lock.network.WifiLockBusiness;
import com.calverex.smart.sdk.optimus.lock.utils.LockUtil;
import com.calverex.smart.sdk.optimus.lock.utils.StandardDpConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Bluetooth device related methods.
 *
 *
 * @Description BLE device control.
 */
@Deprecated
public class ThingBleLockDevice extends ThingDeviceWrapper implements IThingBleLock {
    public static final String TAG = "ThingBleLockDevice";

    /**
     * Time-set value sent to the server for all-time users by addLockUser and updateLockUser.
     * convertUser marks a user permanent only when the returned time set equals this exact
     * literal. The same characters, preceded by FF or by a mode id, also fill the validity part of
     * the unlock-mode commands built by addUnlockMode, cancelFingerprintUnlockMode and
     * updatePasswordUnlockMode.
     */
    public static final String PERMANENT_TIME = "386cd30072bc9b7f000000000000000000";

    /**
     * Values held by requestHijackFlag. When the lock confirms a create or a password modify, ADD
     * makes dealLockResponse call setHijackingConfig and REMOVE makes it call
     * removeHijackingConfig. The value 0 means no change. Both config methods reset the flag to 0
     * before their server call, so a raised flag is acted on once.
     */
    private static final int REQUEST_HIJACK_FLAG_ADD = 1;
    private static final int REQUEST_HIJACK_FLAG_REMOVE = -1;

    /**
     * Receives every unlock-mode result. These include the early failures raised inside the public
     * methods and the decoded lock replies. The public unlock-mode methods throw
     * IllegalArgumentException when it is unset. The reply handler and the server callbacks check
     * it for null and drop the result if no listener is set.
     */
    private UnlockModeListener unlockModeListener;
    private TemporaryPasswordListener temporaryPasswordListener;
    /**
     * Pending state of the one unlock-mode operation in flight. addUnlockMode,
     * updatePasswordUnlockMode and deleteUnlockMode set these fields, and dealLockResponse reads
     * them when the lock's reply arrives. They are cleared to empty strings once the server call
     * is issued. An empty user or mode id at reply time is reported with status -1 instead of a
     * server call.
     */
    private String currentUserId;
    private String currentUnlockModeId;
    private String currentUnlockName;
    /**
     * One of 0, REQUEST_HIJACK_FLAG_ADD or REQUEST_HIJACK_FLAG_REMOVE. addUnlockMode and
     * updatePasswordUnlockMode raise it, and the config methods lower it again.
     */
    private int requestHijackFlag = 0;
    /**
     * The single pending temporary-password operation. Its method field names the reply data point
     * it waits for, and for modify and delete its sn must match the reply. Every success or
     * failure path sets it back to null. A reply that arrives while it is null, or that is for
     * another method, is ignored.
     */
    private InnerTempPasswordBean innerTempPasswordBean;
    private IBLEExtendManager ibleExtendManager;
    private RemoteUnlockListener remoteUnlockListener;

    /**
     * Set by connect. It hears online and offline changes for this device only, through the
     * constructor's listener.
     */
    private ConnectListener connectListener;

    /**
     * Data-point codes that recordConvertId2Code checks in this order. The first one whose value
     * in a record's code map is a String becomes that record's unlock relation.
     */
    private static List<String> unlockTypes = new ArrayList<String>() {
        {
            add("unlock_fingerprint");
            add("unlock_ble");
            add("unlock_password");
            add("unlock_temporary");
            add("unlock_dynamic");
            add("unlock_card");
            add("unlock_face");
            add("unlock_key");
            add("unlock_app");
            add("unlock_eye");
            add("unlock_hand");
            add("unlock_finger_vein");
        }
    };

    /**
     * bleLockBusiness carries the lock server calls. wifiLockBusiness is used here only for avatar
     * uploads and the dynamic password. Both are cancelled and destroyed in onDestroy.
     */
    private final BleLockBusiness bleLockBusiness;
    private final WifiLockBusiness wifiLockBusiness;

    /**
     * Registers one device listener for the life of the object. The data-point updates it receives
     * are the only path by which the lock's replies reach the pending unlock-mode and
     * temporary-password operations.
     */
    public ThingBleLockDevice(String devId) {
        super(devId);
        bleLockBusiness = new BleLockBusiness();
        wifiLockBusiness = new WifiLockBusiness();
        registerDevListener(new IDevListener() {

            @Override
            public void onDpUpdate(String devId, String dpStr) {
                L.d(TAG, "onDpUpdate dpStr = " + dpStr);
                // The listener can report other devices, so each handler first compares the
                // event's id with mDevId.
                if (TextUtils.equals(mDevId, devId)) {
                    // Incoming data points are keyed by numeric id. They are converted to codes
                    // with this device's schema map so that dealAddUnlockMode can match them by
                    // name.
                    Map<String, Object> dpCode = StandardDpConverter.convertIdToCodeMap(dpStr, StandardDpConverter.getSchemaMap(mDevId));
                    L.d(TAG, "onDpUpdate dpCode = " + dpCode);
                    dealAddUnlockMode(dpCode);
                }
            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                L.i(TAG, "onStatusChanged devId = " + devId);
                L.i(TAG, "onStatusChanged online = " + online);
                if (TextUtils.equals(mDevId, devId)) {
                    // connectListener stays null until connect is called, and status changes
                    // before that are only logged.
                    if (connectListener != null) {
                        connectListener.onStatusChanged(online);
                    }
                }

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {
                L.i(TAG, "onDevInfoUpdate devId = " + devId);
            }
        });

    }

    /**
     * Routes each reply data point to its handler by code. The three unlock_method codes go to
     * dealLockResponse with their method name, and the three temporary_password codes go to their
     * request methods. Values that are not Strings and any other codes are skipped. An update
     * carrying several of these codes is handled in the map's iteration order.
     */
    private void dealAddUnlockMode(Map<String, Object> dpCode) {
        for (String code : dpCode.keySet()) {
            Object value = dpCode.get(code);
            if (TextUtils.equals(code, "unlock_method_create")) {
                if (value instanceof String) {
                    dealLockResponse((String) value, "unlock_method_create");
                }
            } else if (TextUtils.equals(code, "unlock_method_modify")) {
                if (value instanceof String) {
                    dealLockResponse((String) value, "unlock_method_modify");
                }
            } else if (TextUtils.equals(code, "unlock_method_delete")) {
                if (value instanceof String) {
                    dealLockResponse((String) value, "unlock_method_delete");
                }
            } else if (TextUtils.equals(code,"temporary_password_creat")){
                if (value instanceof String) {
                    requestCreateTempPassword((String) value);
                }
            }else if (TextUtils.equals(code,"temporary_password_delete")){
                if (value instanceof String) {
                    requestDeleteTempPassword((String) value);
                }
            }else if (TextUtils.equals(code,"temporary_password_modify")){
                if (value instanceof String) {
                    requestModifyTempPassword((String) value);
                }

            }
        }
    }

    /**
     * 修改临时密码
     */
    private void requestModifyTempPassword(String dpValue) {
        // Returns at once unless a modify is pending. A modify reply that arrives during a create
        // or delete, or with nothing pending, leaves the pending bean untouched.
        if ( innerTempPasswordBean==null){
            return;
        }
        if(!TextUtils.equals(innerTempPasswordBean.method,"temporary_password_modify")){
            return;
        }
        // The lock reports sn and result as two hex digits each, as in the create reply.
        int sn = Integer.parseInt(dpValue.substring(0, 2), 16);
        int result = Integer.parseInt(dpValue.substring(2, 4), 16);
        // A reply whose sn differs from the one passed to modifyTempPassword is for another
        // password. The bean is kept, so the matching reply can still complete the operation.
        if (innerTempPasswordBean.sn !=sn){
            return;
        }
        // Only result 0 leads to the server update. For example, dpValue 0500 gives sn 5 and
        // result 0, which triggers the call. A value of 0503 gives result 3, which is passed to
        // onFailed unchanged and clears the bean.
        if (result==0){
            bleLockBusiness.updateTempPassword(mDevId, innerTempPasswordBean.name, innerTempPasswordBean.password, JSON.toJSONString(innerTempPasswordBean.scheduleDetails), innerTempPasswordBean.phone, innerTempPasswordBean.countryCode, innerTempPasswordBean.passwordId, innerTempPasswordBean.effectiveTime, innerTempPasswordBean.invalidTime, innerTempPasswordBean.availTime, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    if (temporaryPasswordListener!=null){
                        // A server failure is reported with the lock's result, which is 0 on this
                        // path, and not with a server error code.
                        temporaryPasswordListener.onFailed("temporary_password_modify",result);
                    }
                    innerTempPasswordBean =null;
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    // Anything other than an explicit TRUE from the server is reported as -6, with
                    // the server's message logged when present. The bean is cleared on every
                    // outcome.
                    if (temporaryPasswordListener!=null&&aBoolean==Boolean.TRUE){
                        temporaryPasswordListener.onSuccess("temporary_password_modify", innerTempPasswordBean.passwordId,sn);
                    }else if (temporaryPasswordListener!=null){
                        if (businessResponse!=null){
                            L.e(TAG,"server response error: "+businessResponse.getErrorMsg()+"\nerrorCode: "+businessResponse.getErrorCode());
                        }
                        temporaryPasswordListener.onFailed("temporary_password_modify",-6);
                    }
                    innerTempPasswordBean=null;
                }
            });
        }else{
            if (temporaryPasswordListener!=null){
                temporaryPasswordListener.onFailed("temporary_password_modify",result);
            }
            innerTempPasswordBean =null;
        }
    }

    /**
     * 删除临时密码
     */
    private void requestDeleteTempPassword(String dpValue) {
        // Same gatekeeping as the modify handler: a delete must be pending, and the reply's sn
        // must match the one given to deleteTempPassword.
        if ( innerTempPasswordBean==null){
            return;
        }
        if(!TextUtils.equals(innerTempPasswordBean.method,"temporary_password_delete")){
            return;
        }
        int sn = Integer.parseInt(dpValue.substring(0, 2), 16);
        // The sn is compared before the result digits are parsed. A reply for another sn therefore
        // returns without reading its result.
        if (innerTempPasswordBean.sn !=sn){
            return;
        }
        int result = Integer.parseInt(dpValue.substring(2, 4), 16);
        // The server record is removed only after the lock reports 0. A non-zero result is passed
        // to onFailed as reported, and the server record is kept.
        if (result==0){
            bleLockBusiness.removeTempPwd(mDevId, innerTempPasswordBean.passwordId, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    if (temporaryPasswordListener!=null){
                        temporaryPasswordListener.onFailed("temporary_password_delete",result);
                    }
                    innerTempPasswordBean =null;
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    // As with modify, a server answer other than TRUE becomes -6. The passwordId
                    // reported on success is the one given to deleteTempPassword.
                    if (temporaryPasswordListener!=null&&aBoolean==Boolean.TRUE){
                        temporaryPasswordListener.onSuccess("temporary_password_delete", innerTempPasswordBean.passwordId,sn);
                    }else if (temporaryPasswordListener!=null){
                        if (businessResponse!=null){
                            L.e(TAG,"server response error: "+businessResponse.getErrorMsg()+"\nerrorCode: "+businessResponse.getErrorCode());
                        }
                        temporaryPasswordListener.onFailed("temporary_password_delete",-6);
                    }
                    innerTempPasswordBean=null;
                }
            });
        }else{
            if (temporaryPasswordListener!=null){
                temporaryPasswordListener.onFailed("temporary_password_delete",result);
            }
            innerTempPasswordBean =null;
        }
    }

    /**
     * 添加临时密码
     */
    private void requestCreateTempPassword(String dpValue) {
        // Has no sn check. The lock assigns the sn of the new password, and this reply is where it
        // is learned. The sn from the first two hex digits is stored on the server with the
        // password and handed to onSuccess.
        if (innerTempPasswordBean==null){
            return;
        }
        if(!TextUtils.equals(innerTempPasswordBean.method,"temporary_password_creat")){
            return;
        }
        int sn = Integer.parseInt(dpValue.substring(0, 2), 16);
        int result = Integer.parseInt(dpValue.substring(2, 4), 16);
        if (result==0){
            // The plain password kept in the pending bean is encrypted for this device with
            // LockUtil.encryptPwd before it is sent to the server. The schedule list is sent as a
            // JSON string.
            String encryptPwd = LockUtil.encryptPwd(mDevId, innerTempPasswordBean.password);
            bleLockBusiness.createTempPassword(mDevId, innerTempPasswordBean.name, encryptPwd, JSON.toJSONString(innerTempPasswordBean.scheduleDetails), innerTempPasswordBean.phone, innerTempPasswordBean.countryCode, sn, innerTempPasswordBean.effectiveTime, innerTempPasswordBean.invalidTime, innerTempPasswordBean.availTime, new Business.ResultListener<TempPasswordResponse>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, TempPasswordResponse aBoolean, String s) {
                    if (temporaryPasswordListener!=null){
                        // The lock has already accepted this password. If the server cannot record
                        // it, a delete command for the same sn is published without a callback,
                        // and -4 is reported. Both steps run only when a listener is set.
                        sendDeleteTempPasswordCommand(sn, null);
                        temporaryPasswordListener.onFailed("temporary_password_creat", -4);
                    }
                    innerTempPasswordBean =null;
                }
                @Override
                public void onSuccess(BusinessResponse businessResponse, TempPasswordResponse passwordResponse, String s) {
                    if (temporaryPasswordListener!=null&&passwordResponse!=null){
                        // The server's pwdId string is parsed as a decimal int for the listener
                        // and reported together with the lock-assigned sn.
                        temporaryPasswordListener.onSuccess("temporary_password_creat", Integer.parseInt(passwordResponse.pwdId),sn);
                    }else if (temporaryPasswordListener!=null){
                        // An empty server response is treated like a failure: the new password is
                        // deleted on the lock by its sn, and -6 is reported.
                        if (businessResponse!=null){
                            L.e(TAG,"server response error: "+businessResponse.getErrorMsg()+"\nerrorCode: "+businessResponse.getErrorCode());
                        }
                        innerTempPasswordBean.sn=sn;
                        sendDeleteTempPasswordCommand(sn, null);
                        temporaryPasswordListener.onFailed("temporary_password_creat",-6);
                    }
                    innerTempPasswordBean =null;
                }
            });
        }else{
            // A non-zero lock result means nothing was created. It is reported unchanged, and no
            // server call or rollback is made.
            if (temporaryPasswordListener!=null){
                temporaryPasswordListener.onFailed("temporary_password_creat",result);
            }
            innerTempPasswordBean =null;
        }
    }

    /**
     * Decodes an unlock-method reply as seven two-character fields: type, result, enable flag,
     * user id, mode id, status and failed stage. For example, 03FF01050600FF gives type 3, result
     * 255, enable true, user 5, mode id "06" (lock user id 6), status 0 and failed stage 255. The
     * type is parsed as decimal, and the rest as hex. The value needs at least 14 characters.
     */
    private void dealLockResponse(String value, String unlockMethod) {
        int unlockModeTypeCode = Integer.parseInt(value.substring(0, 2));
        L.d(TAG,"add unlock mode type: "+unlockModeTypeCode);
        int result = Integer.parseInt(value.substring(2, 4), 16);
        boolean enable = Integer.parseInt(value.substring(4, 6), 16) == 1;
        int userId = Integer.parseInt(value.substring(6, 8), 16);
        String unlockModeId = value.substring(8, 10);
        int lockUserId = Integer.parseInt(unlockModeId, 16);
        int status = Integer.parseInt(value.substring(10, 12), 16);
        int failedStage = Integer.parseInt(value.substring(12, 14), 16);
        UnlockModeResponse unlockModeResponse = new UnlockModeResponse(result, enable, userId, lockUserId, status, failedStage);
        unlockModeResponse.unlockMethod = unlockMethod;
        String unlockTypeId = "";
        L.i(TAG,"unlockModeResponse : "+unlockModeResponse);
        // Only type codes 1 to 4 map to an unlock type. Any other code leaves unlockTypeId empty,
        // and a create with result 255 then reports status -2.
        if (unlockModeTypeCode == 2) {
            unlockModeResponse.unlockType = "unlock_card";
            unlockTypeId = LockUtil.convertCode2Id(mDevId, "unlock_card");
        } else if (unlockModeTypeCode == 3) {
            unlockModeResponse.unlockType = "unlock_fingerprint";
            unlockTypeId = LockUtil.convertCode2Id(mDevId, "unlock_fingerprint");
        } else if (unlockModeTypeCode == 4) {
            unlockModeResponse.unlockType = "unlock_face";
            unlockTypeId = LockUtil.convertCode2Id(mDevId, "unlock_face");
        } else if (unlockModeTypeCode == 1) {
            unlockModeResponse.unlockType = "unlock_password";
            unlockTypeId = LockUtil.convertCode2Id(mDevId, "unlock_password");
        }
        // Joins the device's data-point id for the type with the two raw hex characters of the
        // mode id. A type id of 12 and mode id "06" give "12-06". The same value is sent to the
        // server and to the hijack config calls.
        String opmodeValue = unlockTypeId + "-" + unlockModeId;
        if (TextUtils.equals(unlockMethod, "unlock_method_create")) {
            // 0 and 252-254 are passed to the listener as reported, 255 is saved to the server, others are ignored
            if (result != 0 && result != 252 && result != 253 && result != 254) {
                // Before the server call, both the type id and the pending user must be known.
                // When either is missing, the listener gets stage 253 and failed stage 255, with
                // status -2 for an unknown type or -1 for no pending user.
                if (result == 255) {
                    if (TextUtils.isEmpty(unlockTypeId)) {
                        unlockModeResponse.stage = 253;
                        unlockModeResponse.failedStage = 255;
                        unlockModeResponse.status = -2;
                        if (unlockModeListener != null) {
                            unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(currentUserId)) {
                        unlockModeResponse.stage = 253;
                        unlockModeResponse.failedStage = 255;
                        unlockModeResponse.status = -1;
                        if (unlockModeListener != null) {
                            unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                        }
                        return;
                    }
                    final String requestUserId = currentUserId;
                    // Records the new mode on the server under the pending user and name. On
                    // success the returned opModeId becomes the response's unlockModeId and
                    // success is set. On failure the listener gets stage 253, failed stage 255 and
                    // status -4.
                    bleLockBusiness.addUnlockMode(mDevId, opmodeValue, currentUserId, currentUnlockName, new Business.ResultListener<AddOpmodeResult>() {
                        @Override
                        public void onFailure(BusinessResponse businessResponse, AddOpmodeResult addOpmodeResult, String s) {
                            unlockModeResponse.stage = 253;
                            unlockModeResponse.failedStage = 255;
                            unlockModeResponse.status = -4;
                            if (unlockModeListener != null) {
                                unlockModeListener.onResult(mDevId, requestUserId, unlockModeResponse);
                            }
                        }

                        @Override
                        public void onSuccess(BusinessResponse businessResponse, AddOpmodeResult addOpmodeResult, String s) {
                            if (unlockModeListener != null) {
                                unlockModeResponse.success = true;
                                unlockModeResponse.unlockModeId = String.valueOf(addOpmodeResult.opModeId);
                                unlockModeListener.onResult(mDevId, requestUserId, unlockModeResponse);
                            }
                        }
                    });
                    // The pending fields are cleared as soon as the server call is issued, before
                    // it completes. The callbacks therefore pass the user id captured before the
                    // call.
                    syncData(unlockTypeId);
                    currentUnlockName = "";
                    currentUserId = "";
                    // The hijack flag raised by addUnlockMode is applied only now, because the
                    // opmode value exists only after the lock has assigned the mode id.
                    if (requestHijackFlag == REQUEST_HIJACK_FLAG_ADD) {
                        setHijackingConfig(unlockTypeId, opmodeValue);
                    } else if (requestHijackFlag == REQUEST_HIJACK_FLAG_REMOVE) {
                        removeHijackingConfig(unlockTypeId, opmodeValue);
                    }
                }
            } else {
                // For 252, a failed stage of 1 becomes status -5. For 253 the status byte is
                // copied into failedStage. Results 0 and 254 are passed through untouched. The
                // pending fields are not cleared on this path, so a later 255 reply can still use
                // them.
                if (result == 252 && failedStage==1){
                    unlockModeResponse.status = -5;
                }
                if (result==253){
                    unlockModeResponse.failedStage = status;
                }
                if (unlockModeListener != null) {
                    unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                }
            }
        } else if (TextUtils.equals(unlockMethod, "unlock_method_modify")) {
            // Only password modifies are sent to the lock, so only type 1 is handled. A failed
            // stage of 255 confirms the change and leads to the server update. Type 1 with any
            // other failed stage is reported as stage 253 and status -7, and replies of other
            // types are not reported.
            if (unlockModeTypeCode == 1&&failedStage==255) {
                if (TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(currentUnlockModeId)) {
                    unlockModeResponse.status = -1;
                    if (unlockModeListener != null) {
                        unlockModeResponse.stage = 253;
                        unlockModeResponse.failedStage = 255;
                        unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                    }
                    return;
                }
                final String requestUserId = currentUserId;
                // Updates the stored mode named by currentUnlockModeId with the pending user and
                // name. A failure or a false answer both give status -6, stage 253 and failed
                // stage -2.
                bleLockBusiness.updateUnlockMode(mDevId, currentUnlockModeId, currentUserId, currentUnlockName, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        if (unlockModeListener != null) {
                            unlockModeResponse.status = -6;
                            unlockModeResponse.stage = 253;
                            unlockModeResponse.failedStage = -2;
                            unlockModeListener.onResult(mDevId, requestUserId, unlockModeResponse);
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        if (aBoolean != null && aBoolean) {
                            unlockModeResponse.success = true;
                            if (unlockModeListener != null) {
                                unlockModeListener.onResult(mDevId, requestUserId, unlockModeResponse);
                            }
                        } else {
                            if (unlockModeListener != null) {
                                unlockModeResponse.status = -6;
                                unlockModeResponse.stage = 253;
                                unlockModeResponse.failedStage = -2;
                                unlockModeListener.onResult(mDevId, requestUserId, unlockModeResponse);
                            }
                        }
                    }
                });
                // Here the hijack change runs before the pending fields are cleared. It uses the
                // type id derived from type 1 together with the mode id from the reply.
                if (requestHijackFlag == REQUEST_HIJACK_FLAG_ADD) {
                    setHijackingConfig(unlockTypeId, opmodeValue);
                } else if (requestHijackFlag == REQUEST_HIJACK_FLAG_REMOVE) {
                    removeHijackingConfig(unlockTypeId, opmodeValue);
                }
                currentUnlockModeId = "";
                currentUnlockName = "";
                currentUserId = "";
            } else if (unlockModeTypeCode == 1) {
                if (unlockModeListener != null) {
                    unlockModeResponse.stage = 253;
                    unlockModeResponse.status = -7;
                    unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                }
            }
        } else if (TextUtils.equals(unlockMethod, "unlock_method_delete")) {
            // For deletes, any type with failed stage 255 confirms removal on the lock. Then the
            // server record named by currentUnlockModeId is deleted. Other failed stages are
            // reported as stage 253 and status -7.
            if (failedStage==255) {
                if (TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(currentUnlockModeId)) {
                    unlockModeResponse.status = -1;
                    if (unlockModeListener != null) {
                        unlockModeResponse.stage = 253;
                        unlockModeResponse.failedStage = 255;
                        unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                    }
                    return;
                }
                final String requestUserId = currentUserId;
                // A server failure or a false answer gives status -6, stage 253 and failed stage
                // -2. Only an explicit true marks the response successful.
                bleLockBusiness.deleteUnlockMode(mDevId, currentUnlockModeId, currentUserId, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        if (unlockModeListener != null) {
                            unlockModeResponse.stage = 253;
                            unlockModeResponse.failedStage = -2;
                            unlockModeResponse.status = -6;
                            unlockModeListener.onResult(mDevId, requestUserId, unlockModeResponse);
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        if (aBoolean != null && aBoolean) {
                            unlockModeResponse.success = true;
                            if (unlockModeListener != null) {
                                unlockModeListener.onResult(mDevId, requestUserId, unlockModeResponse);
                            }
                        } else {
                            if (unlockModeListener != null) {
                                unlockModeResponse.stage = 253;
                                unlockModeResponse.failedStage = -2;
                                unlockModeResponse.status = -6;
                                unlockModeListener.onResult(mDevId, requestUserId, unlockModeResponse);
                            }
                        }
                    }
                });
                // Delete uses no unlock name, so only the user and mode id are cleared here.
                currentUnlockModeId = "";
                currentUserId = "";
            } else if (unlockModeListener != null) {
                unlockModeResponse.stage = 253;
                unlockModeResponse.status = -7;
                unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
            }
        }
    }

    @Override
    public boolean isOnline() {
        // Reads the cached device bean, and an unknown device counts as offline. The three
        // temporary-password commands check this first and fail with -5 when it is false.
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            return deviceBean.getIsOnline();
        }
        return false;
    }

    @Override
    public boolean isBLEConnected() {
        // Separate from isOnline: this asks the BLE manager whether the device is locally online,
        // not the cached device bean.
        return ThingHomeSdk.getBleManager().isBleLocalOnline(mDevId);
    }

    @Override
    public boolean supportManualLock() {
        // Returns true only when the device plugin, its device-list manager and a non-empty schema
        // map are all available and the schema contains manual_lock. Any missing piece gives
        // false.
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            return false;
        }
        IThingDeviceListManager manager = iThingDevicePlugin.getThingSmartDeviceInstance();
        if (manager == null) {
            return false;
        }

        Map<String, SchemaBean> map = manager.getDpCodeSchemaMap(mDevId);

        if (map != null && map.size() > 0) {
            return map.get("manual_lock") != null;
        }
        return false;
    }

    @Override
    public void connect(ConnectListener connectListener) {
        // Stores the listener and adds this device, as a one-element JSON array of ids, to the BLE
        // manager's scan-link task ids. The outcome arrives later through onStatusChanged, not
        // through this call.
        this.connectListener = connectListener;
        List<String> ids = new ArrayList<>();
        ids.add(mDevId);
        String value = JSONObject.toJSONString(ids);
        ThingHomeSdk.getBleManager().addScanLinkTaskIds(value);
    }

    @Override
    public void setUnlockModeListener(UnlockModeListener unlockModeListener) {
        this.unlockModeListener = unlockModeListener;
    }

    @Override
    public void setTemporaryPasswordListener(TemporaryPasswordListener temporaryPasswordListener) {
        this.temporaryPasswordListener = temporaryPasswordListener;
    }

    @Override
    public void lock() {
        // Publishes manual_lock=true after converting the code to this device's data-point id. The
        // publish callback is empty, so the result is not reported.
        Map<String, Object> dpCode = new HashMap<>();
        dpCode.put("manual_lock", true);
        String dps = StandardDpConverter.convertCodeToIdString(dpCode, StandardDpConverter.getSchemaMap(mDevId));
        publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public void unlock(String lockUserId) {
        // A one-character id is zero-padded and both forms are prefixed with 01, so "5" gives 0105
        // and "1a" gives 011a. An empty id, or one longer than two characters, throws
        // IllegalArgumentException. The publish result is not reported.
        if (TextUtils.isEmpty(lockUserId)) {
            throw new IllegalArgumentException("lockUserId is null");
        }
        Map<String, Object> dps = new HashMap<>();
        
        if (lockUserId.length() == 1) {
            dps.put("bluetooth_unlock", "010" + lockUserId);
        } else if (lockUserId.length() == 2) {
            dps.put("bluetooth_unlock", "01" + lockUserId);
        } else {
            throw new IllegalArgumentException("Illegal lockUserId");
        }
        String dpString = StandardDpConverter.convertCodeToIdString(dps, StandardDpConverter.getSchemaMap(mDevId));

        publishDps(dpString, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public void getHomeUsers(final IThingResultCallback<List<BLELockUser>> ibleLockUserIThingResultCallback) {
        // Fetches the member list from the server and converts each user in place with convertUser
        // before passing the same list on. A failure without a server response is reported as -1.
        bleLockBusiness.getMemberUsers(mDevId, new Business.ResultListener<ArrayList<BLELockUser>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<BLELockUser> bleLockUsers, String s) {
                if (businessResponse != null) {
                    ibleLockUserIThingResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    ibleLockUserIThingResultCallback.onError("-1", "get lock member failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<BLELockUser> bleLockUsers, String s) {
                for (BLELockUser user : bleLockUsers) {
                    convertUser(user);
                }

                ibleLockUserIThingResultCallback.onSuccess(bleLockUsers);
            }
        });
    }

    @Override
    public void getLockUsers(final IThingResultCallback<List<BLELockUser>> ibleLockUserIThingResultCallback) {
        // Same handling as getHomeUsers, but the list comes from the server's panel-user request.
        bleLockBusiness.getPanelUsers(mDevId, new Business.ResultListener<ArrayList<BLELockUser>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<BLELockUser> bleLockUsers, String s) {

                if (businessResponse != null) {
                    ibleLockUserIThingResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    ibleLockUserIThingResultCallback.onError("-1", "get lock member failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<BLELockUser> bleLockUsers, String s) {
                for (BLELockUser user : bleLockUsers) {
                    convertUser(user);
                }

                ibleLockUserIThingResultCallback.onSuccess(bleLockUsers);
            }
        });
    }

    /**
     * Fills derived fields on a server user in place. Each supported open-type id becomes its
     * data-point code, and ids unknown to the schema are dropped. A time set starting
     * 00000064000000C8 gives effective 100000 ms and invalid 200000 ms: the first and second eight
     * hex digits are read as seconds and multiplied by 1000.
     */
    private void convertUser(BLELockUser user) {
        ArrayList<String> supportTypeCodes = new ArrayList<>();
        List<Integer> supportTypeIds = user.supportOpenType;
        if (supportTypeIds != null && !supportTypeIds.isEmpty()) {
            for (Integer id : supportTypeIds) {
                String typeCode = LockUtil.convertId2Code(mDevId, String.valueOf(id));
                if (!TextUtils.isEmpty(typeCode)) {
                    supportTypeCodes.add(typeCode);
                }
            }
        }
        String bleUserTs = user.userTimeSet;
        if (!TextUtils.isEmpty(bleUserTs)) {
            user.effectiveTimestamp = Long.parseLong(bleUserTs.substring(0, 8), 16) * 1000;
            user.invalidTimestamp = Long.parseLong(bleUserTs.substring(8, 16), 16) * 1000;
            // permanent is set only on an exact match with the PERMANENT_TIME literal. Other
            // values keep only the parsed timestamps, and a non-empty time set must hold at least
            // 16 characters.
            if (TextUtils.equals(bleUserTs, "386cd30072bc9b7f000000000000000000")) {
                user.permanent = true;
            }
        }
        // Always replaced, with an empty list when the user has no supported types.
        user.supportUnlockTypes = supportTypeCodes;
    }

    @Override
    public void getUser(String lockMemberId, final IThingResultCallback<BLELockUser> ibleLockUserIThingResultCallback) {
        // Fetches one member by lockMemberId and converts it the same way as the list requests
        // before returning it.
        bleLockBusiness.getUserDetail(mDevId, lockMemberId, new Business.ResultListener<BLELockUser>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, BLELockUser bleLockUser, String s) {

                if (businessResponse != null) {
                    ibleLockUserIThingResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    ibleLockUserIThingResultCallback.onError("-1", "get lock member failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, BLELockUser bleLockUser, String s) {
                convertUser(bleLockUser);
                ibleLockUserIThingResultCallback.onSuccess(bleLockUser);
            }
        });
    }

    @Override
    public void getCurrentUser(final IThingResultCallback<BLELockUser> ibleLockUserIThingResultCallback) {
        // Same as getUser, but the server is asked for the current user's detail and no member id
        // is sent.
        bleLockBusiness.getCurrentUserDetail(mDevId, new Business.ResultListener<BLELockUser>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, BLELockUser bleLockUser, String s) {

                if (businessResponse != null) {
                    ibleLockUserIThingResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    ibleLockUserIThingResultCallback.onError("-1", "get lock member failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, BLELockUser bleLockUser, String s) {
                convertUser(bleLockUser);
                ibleLockUserIThingResultCallback.onSuccess(bleLockUser);
            }
        });
    }

    @Override
    public void addLockUser(final String nickName, final boolean useLock, final boolean useAllTime, long effectiveTimestamp,
                            long invalidTimeStamp, File file, final IThingResultCallback<Boolean> ibleLockUserIThingResultCallback) {

        // opmode is the device's data-point id for unlock_ble when useLock is set, and empty
        // otherwise. An all-time user gets type 10 and PERMANENT_TIME. Otherwise type 20 is used,
        // with both times in seconds as unpadded lowercase hex followed by 18 zeros, so 1000000 ms
        // gives 3e8.
        String opmode = "";
        if (useLock) {
            opmode = LockUtil.convertCode2Id(mDevId, "unlock_ble");
        }

        String timesetHex;
        String userType;
        if (useAllTime) {
            timesetHex = PERMANENT_TIME;
            userType = "10";
        } else {
            timesetHex = Long.toHexString(effectiveTimestamp / 1000) + Long.toHexString(invalidTimeStamp / 1000) + "000000000000000000";
            userType = "20";
        }
        // When the avatar file exists, it is uploaded first under a name built from the nick name,
        // the current time and a random UUID. The returned URL then goes to realAddUser, and
        // upload errors go straight to the callback. Without a file, the user is added with an
        // empty avatar URL.
        if (file != null && file.exists()) {
            String file_path = nickName + System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
            // Final copies are needed because the anonymous upload callback can only capture
            // effectively final locals.
            final String finalOpmode = opmode;
            final String finalTimesetHex = timesetHex;
            final String finalUserType = userType;
            wifiLockBusiness.upload(file_path, file, new IThingResultCallback<String>() {
                @Override
                public void onError(String s, String s1) {
                    ibleLockUserIThingResultCallback.onError(s, s1);
                }

                @Override
                public void onSuccess(String url) {
                    realAddUser(nickName, finalOpmode, finalUserType, finalTimesetHex, url, ibleLockUserIThingResultCallback);
                }
            });
        } else {
            realAddUser(nickName, opmode, userType, timesetHex, "", ibleLockUserIThingResultCallback);
        }
    }

    private void realAddUser(String nickName, String opmode, String userType, String timesetHex, String avatarUrl, final IThingResultCallback<Boolean> ibleLockUserIThingResultCallback) {
        // Sends the prepared fields to the server. On success the server's Boolean is passed on
        // unchanged, and on failure the server code and message are passed on, or -1 when there is
        // no response.
        bleLockBusiness.addMember(mDevId, nickName, opmode, userType, timesetHex, avatarUrl, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean addUserResultBean, String s) {

                if (businessResponse != null) {
                    ibleLockUserIThingResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    ibleLockUserIThingResultCallback.onError("-1", "add lock user failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean addUserResultBean, String s) {

                ibleLockUserIThingResultCallback.onSuccess(addUserResultBean);
            }
        });
    }

    @Override
    public void updateLockUser(final String lockMemberId, final boolean useLock, final String nickName, final boolean useAllTime,
                               long effectiveTimeStamp, long invalidTimeStamp, File file,
                               final IThingResultCallback<Boolean> ibleLockUserIThingResultCallback) {
        // Builds opmode, user type and time set exactly as addLockUser does. The only difference
        // is that the avatar file name starts with lockMemberId instead of the nick name.
        String opmode = "";
        if (useLock) {
            opmode = LockUtil.convertCode2Id(mDevId, "unlock_ble");
        }

        String timesetHex;
        String userType;
        if (useAllTime) {
            userType = "10";
            timesetHex = PERMANENT_TIME;
        } else {
            userType = "20";
            timesetHex = Long.toHexString(effectiveTimeStamp / 1000) + Long.toHexString(invalidTimeStamp / 1000) + "000000000000000000";

        }
        if (file != null && file.exists()) {
            String file_path = lockMemberId + System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
            final String finalOpmode = opmode;
            final String finalTimesetHex = timesetHex;
            final String finalUserType = userType;
            wifiLockBusiness.upload(file_path, file, new IThingResultCallback<String>() {
                @Override
                public void onSuccess(String url) {

                    realUpdateUser(lockMemberId, nickName, finalOpmode, finalUserType, finalTimesetHex, url, ibleLockUserIThingResultCallback);
                }

                @Override
                public void onError(String s, String s1) {
                    ibleLockUserIThingResultCallback.onError(s, s1);
                }
            });
        } else {
            realUpdateUser(lockMemberId, nickName, opmode, userType, timesetHex, "", ibleLockUserIThingResultCallback);
        }
    }

    private void realUpdateUser(String lockMemberId, String nickName, String opmode, String userType, String timesetHex,
                                String avatarUrl, final IThingResultCallback<Boolean> ibleLockUserIThingResultCallback) {
        // Sends the update with the prepared fields and the avatar URL, or an empty URL, and
        // passes the server's Boolean on unchanged.
        bleLockBusiness.updateUser(mDevId, lockMemberId, nickName, opmode, userType, timesetHex, avatarUrl, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                if (businessResponse != null) {
                    ibleLockUserIThingResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    ibleLockUserIThingResultCallback.onError("-1", "update lock member failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                ibleLockUserIThingResultCallback.onSuccess(aBoolean);

            }
        });
    }

    @Override
    public void deleteLockUser(final BLELockUser lockUser, final IThingResultCallback<Boolean> ibleLockUserIThingResultCallback) {
        // The server deletes the user by userId. On success a command clearing all of that user's
        // unlock modes on the lock is published without waiting, and then the callback gets the
        // server's Boolean.
        bleLockBusiness.deleteUser(mDevId, lockUser.userId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                if (businessResponse != null) {
                    ibleLockUserIThingResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    ibleLockUserIThingResultCallback.onError("-1", "delete lock user failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                deleteUserAllUnlockMode(lockUser);
                ibleLockUserIThingResultCallback.onSuccess(aBoolean);
            }
        });
    }

    @Override
    public void getDynamicPassword(final IThingResultCallback<String> ibleLockUserIThingResultCallback) {
        // Only the password string of the returned bean reaches the caller. A failure without a
        // server response becomes -1.
        wifiLockBusiness.getDynamicPassword(mDevId, new Business.ResultListener<DynamicPasswordBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, DynamicPasswordBean dynamicPasswordBean, String s) {

                if (businessResponse != null) {
                    ibleLockUserIThingResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    ibleLockUserIThingResultCallback.onError("-1", "get lock dynamic password failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, DynamicPasswordBean dynamicPasswordBean, String s) {

                ibleLockUserIThingResultCallback.onSuccess((dynamicPasswordBean.getDynamicPassword()));
            }
        });
    }

    @Override
    public void getHijackRecords(int offset, int limit, final IThingResultCallback<Record> ibleLockUserIThingResultCallback) {
        // Queries records of the hijack data point only, whose id comes from the device schema.
        // Each returned record is converted in place by recordConvertId2Code.
        List<String> dpCodes = new ArrayList<>();
        dpCodes.add("hijack");
        List<String> dpIds = LockUtil.convertDpCodes2Ids(mDevId, dpCodes);
        bleLockBusiness.getHijackingRecord(mDevId, dpIds, offset, limit, new Business.ResultListener<Record>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Record hijackingRecord, String s) {

                if (businessResponse != null) {
                    ibleLockUserIThingResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    ibleLockUserIThingResultCallback.onError("-1", "get lock hijack record failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Record hijackingRecord, String s) {

                recordConvertId2Code(hijackingRecord);
                ibleLockUserIThingResultCallback.onSuccess(hijackingRecord);
            }
        });

    }

    /**
     * Adds code-based fields to each record in place. dpCodeMap is dpData with ids mapped to
     * codes. unlockRelation comes from the first unlockTypes entry whose value is a String:
     * {"unlock_card":"3"} gives passwordNumber 3 and type unlock_card. unlockType is the code of
     * the record's own dpId. Records without dpData get only unlockType.
     */
    private void recordConvertId2Code(Record hijackingRecord) {
        List<Record.DataBean> dataList = hijackingRecord.datas;

        if (dataList == null) {
            return;
        }

        for (Record.DataBean dataBean : dataList) {
            String dpId = dataBean.dpId;
            HashMap<String, Object> dpDataMap = dataBean.dpData;
            if (dpDataMap != null) {
                dataBean.dpCodeMap = StandardDpConverter.convertIdToCodeMap(dpDataMap, StandardDpConverter.getSchemaMap(mDevId));
                if (!dataBean.dpCodeMap.isEmpty()) {
                    for (String type : unlockTypes) {
                        Object obj = dataBean.dpCodeMap.get(type);
                        if (obj instanceof String) {
                            dataBean.unlockRelation = new UnlockRelation();
                            dataBean.unlockRelation.passwordNumber = Integer.parseInt((String) obj);
                            dataBean.unlockRelation.unlockType = type;
                            // The break keeps only the first match in unlockTypes order, even when
                            // a record holds several unlock codes.
                            break;
                        }
                    }

                }
            }
            if (!TextUtils.isEmpty(dpId)) {
                dataBean.unlockType = LockUtil.convertId2Code(mDevId,dpId);
            }
        }
    }

    @Override
    public void getRecords(List<String> dpCodes, int offset, int limit, final IThingResultCallback<Record> ibleLockUserIThingResultCallback) {
        // Caller-supplied codes are mapped to ids with this device's schema. This uses the same
        // getRecordListWithDp request as getAlarmRecords, whereas getUnlockRecords uses
        // getRecordList.
        List<String> dpIds = LockUtil.convertDpCodes2Ids(mDevId, dpCodes);

        bleLockBusiness.getRecordListWithDp(mDevId, dpIds, offset, limit, new Business.ResultListener<Record>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Record hijackingRecord, String s) {

                if (businessResponse != null) {
                    ibleLockUserIThingResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    ibleLockUserIThingResultCallback.onError("-1", "get lock alarm record failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Record hijackingRecord, String s) {

                recordConvertId2Code(hijackingRecord);
                ibleLockUserIThingResultCallback.onSuccess(hijackingRecord);
            }
        });
    }

    @Override
    public void getUnlockRecords(int offset, int limit, final IThingResultCallback<Record> ibleLockUserIThingResultCallback) {
        // Builds the list of unlock data-point codes whose records are wanted, then maps them to
        // this device's ids before the getRecordList request.
        List<String> dpCodes = new ArrayList<>();
        dpCodes.add("unlock_ble");
        dpCodes.add("unlock_face");
        dpCodes.add("unlock_card");
        dpCodes.add("unlock_password");
        dpCodes.add("unlock_fingerprint");
        dpCodes.add("unlock_finger_vein");
        dpCodes.add("unlock_temporary");
        dpCodes.add("unlock_dynamic");
        dpCodes.add("unlock_key");
        dpCodes.add("unlock_app");
        dpCodes.add("unlock_eye");
        dpCodes.add("unlock_hand");
        List<String> dpIds = LockUtil.convertDpCodes2Ids(mDevId, dpCodes);

        bleLockBusiness.getRecordList(mDevId, dpIds, offset, limit, new Business.ResultListener<Record>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Record hijackingRecord, String s) {

                if (businessResponse != null) {
                    ibleLockUserIThingResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    ibleLockUserIThingResultCallback.onError("-1", "get lock record failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Record hijackingRecord, String s) {

                recordConvertId2Code(hijackingRecord);
                ibleLockUserIThingResultCallback.onSuccess(hijackingRecord);
            }
        });
    }

    @Override
    public void getAlarmRecords(int offset, int limit, final IThingResultCallback<Record> ibleLockUserIThingResultCallback) {
        // Alarm records are those of the alarm_lock and doorbell data points, converted in place
        // like the other record queries.
        List<String> dpCodes = new ArrayList<>();
        dpCodes.add("alarm_lock");
        dpCodes.add("doorbell");
        List<String> dpIds = LockUtil.convertDpCodes2Ids(mDevId, dpCodes);
        bleLockBusiness.getRecordListWithDp(mDevId, dpIds, offset, limit, new Business.ResultListener<Record>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Record hijackingRecord, String s) {

                if (businessResponse != null) {
                    ibleLockUserIThingResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    ibleLockUserIThingResultCallback.onError("-1", "get lock alarm record failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Record hijackingRecord, String s) {

                recordConvertId2Code(hijackingRecord);
                ibleLockUserIThingResultCallback.onSuccess(hijackingRecord);
            }
        });
    }

    @Override
    public void getUnlockModeList(String unlockTypeCode, final IThingResultCallback<ArrayList<UnlockMode>> unlockModeCallback) {
        // Fails with -2 before any server call when the device has no data point for the type.
        // Otherwise it starts syncData for that type and sends the list request without waiting
        // for the sync. Each returned mode with an opmode gets its unlockType code.
        String unlockTypeId = LockUtil.convertCode2Id(mDevId, unlockTypeCode);
        if (TextUtils.isEmpty(unlockTypeId)) {
            unlockModeCallback.onError("-2", "this device no such unlock type");
            return;
        }
        syncData(unlockTypeId);
        bleLockBusiness.getUnlockModeList(mDevId, unlockTypeId, new Business.ResultListener<ArrayList<UnlockMode>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<UnlockMode> unlockModes, String s) {
                if (businessResponse != null) {
                    if (unlockModeCallback != null) {
                        unlockModeCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }
                } else {
                    if (unlockModeCallback != null) {
                        unlockModeCallback.onError("-1", "get unlock mode list failed");
                    }
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<UnlockMode> unlockModes, String s) {
                if (unlockModes != null) {
                    for (UnlockMode unlockMode : unlockModes) {
                        if (!TextUtils.isEmpty(unlockMode.opmode)) {
                            String unlockType = LockUtil.convertId2Code(mDevId, unlockMode.opmode);
                            unlockMode.unlockType = unlockType;
                        }
                    }
                    if (unlockModeCallback != null) {
                        unlockModeCallback.onSuccess(unlockModes);
                    }
                }
            }
        });
    }

    public void getUnlockModeDetail(String unlockModeId) {
        bleLockBusiness.getUnlockModeDetail(mDevId, unlockModeId, new Business.ResultListener<UnlockModeDetail>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, UnlockModeDetail unlockModeDetail, String s) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, UnlockModeDetail unlockModeDetail, String s) {

            }
        });
    }

    /**
     * First phase of creating an unlock mode, finished by dealLockResponse. For passwords, the
     * length becomes two hex digits and each digit is prefixed with 0, so "1234" gives length 04
     * and data 01020304. Other types send length 01 and data 01.
     */
    @Override
    public void addUnlockMode(final String unlockType, final BLELockUser bleLockUser, String unlockName, String password, final int times, boolean hijacking) {
        if (unlockModeListener == null) {
            throw new IllegalArgumentException("unlockModeListener is null");
        }
        String passwordLengthHex = "01";
        String passwordHex = "01";

        if (TextUtils.equals("unlock_password", unlockType)) {
            String pwLengthHex = Integer.toHexString(password.length());
            if (pwLengthHex.length() == 1) {
                passwordLengthHex = "0" + pwLengthHex;
            } else {
                passwordLengthHex = pwLengthHex;
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < password.length(); i++) {
                sb.append("0");
                sb.append(password.charAt(i));
            }
            passwordHex = sb.toString();
        }
        // Without an unlock_method_create data point, the listener gets a response with 253 and -2
        // and failed stage -1 at once. No pending state is set in that case.
        String dpMethod = LockUtil.convertCode2Id(mDevId, "unlock_method_create");
        if (TextUtils.isEmpty(dpMethod)) {
            UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_create", unlockType, 253, -2);
            unlockModeResponse.failedStage = -1;
            unlockModeListener.onResult(mDevId, bleLockUser.userId, unlockModeResponse);
            return;
        }
        // Pending state read by dealLockResponse when the lock replies. When hijacking is false
        // the flag is left as it is.
        currentUserId = bleLockUser.userId;
        currentUnlockName = unlockName;
        if (hijacking) {
            requestHijackFlag = REQUEST_HIJACK_FLAG_ADD;
        }
        final String finalPasswordLength = passwordLengthHex;
        final String finalHexPassword = passwordHex;
        // The server looks up the lock's numeric user id. A lookup failure reports 253 and -4 with
        // failed stage -1, and no command is sent.
        bleLockBusiness.getLockUserId(mDevId, currentUserId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String userId, String s) {
                UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_create", unlockType, 253, -4);
                unlockModeResponse.failedStage = -1;
                unlockModeListener.onResult(mDevId, bleLockUser.userId, unlockModeResponse);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String userId, String s) {
                // The id arrives as a decimal string and is stored on bleLockUser, which
                // cancelFingerprintUnlockMode later reads. It is sent as two hex digits, so "26"
                // gives 1a.
                int lockUserId = Integer.parseInt(userId);
                bleLockUser.lockUserId = lockUserId;
                String sn_hex = Integer.toHexString(lockUserId);
                if (sn_hex.length() == 1) {
                    sn_hex = "0" + sn_hex;
                }
                String typeHex;
                // These type bytes match the codes dealLockResponse decodes: 01 password, 02 card,
                // 03 fingerprint, 04 face. Any other type is sent as 01.
                switch (unlockType) {
                    case "unlock_card":
                        typeHex = "02";
                        break;
                    case "unlock_fingerprint":
                        typeHex = "03";
                        break;
                    case "unlock_face":
                        typeHex = "04";
                        break;

                    case "unlock_password":
                    default:
                        typeHex = "01";
                        break;
                }

                // Callback id 0 always gives "00". cancelFingerprintUnlockMode sends fe in this
                // position instead.
                String callbackId = Integer.toHexString(0);
                String callbackIdPrefix = "0" + callbackId;
                int userType = bleLockUser.userType;
                // userType 10 is the all-time type written by addLockUser. Any other value sends
                // 00.
                String permanent = userType == 10 ? "01" : "00";
                // times outside 1 to 254 is sent as 00. Otherwise it becomes two hex digits, so 3
                // gives 03 and 20 gives 14.
                String response = times < 0x01 || times >= 0xFF ? "00" : Integer.toHexString(times);
                if (response.length() == 1) {
                    response = "0" + response;
                }

                // Field order: type, callback id, permanent flag, lock user id, FF plus the
                // validity literal, times, password length, then password. For a password "12"
                // with lock user 5, permanent and times 0, this is 01 00 01 05, FF and the
                // literal, 00 02 0102, with no spaces.
                String command =
                        typeHex + callbackIdPrefix +
                                permanent + sn_hex + "FF386cd30072bc9b7f000000000000000000" +
                                response + finalPasswordLength + finalHexPassword;

                Map<String, Object> map = new HashMap<>();
                map.put(dpMethod, command);
                // Only a publish failure is reported here, with 253 and -3. Success just means the
                // command was sent; the lock's answer arrives through onDpUpdate.
                publishDps(JSON.toJSONString(map), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_create", unlockType, 253, -3);
                        unlockModeResponse.failedStage = -1;
                        unlockModeListener.onResult(mDevId, bleLockUser.userId, unlockModeResponse);
                    }

                    @Override
                    public void onSuccess() {
                        L.d(TAG,"publish add unlockType command success");
                    }
                });
            }
        });
    }

    @Override
    public void cancelFingerprintUnlockMode(final BLELockUser bleLockUser) {
        // Sends a fingerprint create command with callback id fe and the fixed tail 00 01 01. It
        // uses the lockUserId already stored on bleLockUser, as set by addUnlockMode's lookup, and
        // it touches no pending fields. A missing data point is reported with -1 and -2.
        if (unlockModeListener == null) {
            throw new IllegalArgumentException("unlockModeListener is null");
        }
        String dpMethod = LockUtil.convertCode2Id(mDevId, "unlock_method_create");
        if (TextUtils.isEmpty(dpMethod)) {
            UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_create", "unlock_fingerprint", -1, -2);
            unlockModeListener.onResult(mDevId, bleLockUser.userId, unlockModeResponse);
            return;
        }
        int lockUserId = bleLockUser.lockUserId;
        String sn_hex = Integer.toHexString(lockUserId);
        if (sn_hex.length() == 1) {
            sn_hex = "0" + sn_hex;
        }
        String typeHex = "03";
        // Integer.toHexString(254) is already two characters ("fe"), so no padding is applied.
        String callbackId = Integer.toHexString(254);
        int userType = bleLockUser.userType;
        String permanent = userType == 10 ? "01" : "00";

        String opCode = typeHex + callbackId + permanent + sn_hex + "FF386cd30072bc9b7f000000000000000000" + "00" + "01" + "01";
        Map<String, Object> map = new HashMap<>();
        map.put(dpMethod, opCode);
        publishDps(JSON.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_create", "unlock_fingerprint", 253, -3);
                unlockModeResponse.failedStage = -1;
                unlockModeListener.onResult(mDevId, bleLockUser.userId, unlockModeResponse);
            }

            @Override
            public void onSuccess() {
                L.d(TAG,"publish cancel fingerprint command success");
            }
        });
    }

    @Override
    public void updateUnlockModeServerInfo(final UnlockMode unlockMode, final String unlockName, final boolean hijacking) {
        if (unlockModeListener == null) {
            throw new IllegalArgumentException("unlockModeListener is null");
        }
        String dpMethod = LockUtil.convertCode2Id(mDevId, "unlock_method_modify");
        if (TextUtils.isEmpty(dpMethod)) {
            UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_modify", unlockMode.unlockType, -1, -2);
            unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
            return;
        }

        if (unlockMode.unlockAttr == 1 && !hijacking) {
            String opmode = unlockMode.opmode + "-" + unlockMode.unlockId;
            removeHijackingConfig(unlockMode.opmode, opmode);
        } else if (unlockMode.unlockAttr != 1 && hijacking) {
            String opmode = unlockMode.opmode + "-" + unlockMode.unlockId;
            setHijackingConfig(unlockMode.opmode, opmode);
        }

        bleLockBusiness.updateUnlockMode(mDevId, unlockMode.unlockModeId, unlockMode.userId, unlockName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (unlockModeListener != null) {
                    UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_modify", unlockMode.unlockType, 253, 0);
                    unlockModeResponse.failedStage = -1;
                    unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                // On a true answer, the passed UnlockMode is updated in place and the listener
                // gets a successful response built with 255 and 255. A false answer or a failure
                // gives 253 and 0 with failed stage -1.
                if (aBoolean != null && aBoolean) {
                    if (unlockModeListener != null) {
                        unlockMode.unlockAttr = hijacking ? 1 : 0;
                        unlockMode.unlockName = unlockName;
                        UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_modify", unlockMode.unlockType, 255, 255);
                        unlockModeResponse.success = true;
                        unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
                    }
                } else {
                    if (unlockModeListener != null) {
                        UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_modify", unlockMode.unlockType, 253, 0);
                        unlockModeResponse.failedStage = -1;
                        unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
                    }
                }

            }
        });
    }

    @Override
    public void updatePasswordUnlockMode(final UnlockMode unlockMode, String name, final String password, final int times, final boolean hijacking) {
        if (unlockModeListener == null) {
            throw new IllegalArgumentException("unlockModeListener is null");
        }

        // Only password modes can be changed through the lock. Other types fail at once with 253
        // and -2, and no state is set.
        if (!TextUtils.equals(unlockMode.unlockType, "unlock_password")) {
            UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_modify", unlockMode.unlockType, 253, -2);
            unlockModeResponse.failedStage = -1;
            unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
            return;
        }
        String dpMethod = LockUtil.convertCode2Id(mDevId, "unlock_method_modify");
        if (TextUtils.isEmpty(dpMethod)) {
            UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_modify", "unlock_password", -1, -2);
            unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
            return;
        }

        // Pending user, name and mode id for the modify branch of dealLockResponse. That branch
        // fails with status -1 if the user or mode id is empty when the reply arrives.
        currentUserId = unlockMode.userId;
        currentUnlockName = name;
        currentUnlockModeId = unlockMode.unlockModeId;
        bleLockBusiness.getLockUserId(mDevId, currentUserId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String userId, String s) {
                UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_modify", "unlock_password", 253, -4);
                unlockModeResponse.failedStage = -1;
                unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String userId, String s) {
                int lockUserId = Integer.parseInt(userId);
                unlockMode.lockUserId = lockUserId;
                // The flag is set only after the lookup succeeds, and only when unlockAttr 1 and
                // hijacking disagree. Otherwise it keeps its previous value.
                if (unlockMode.unlockAttr == 1 && !hijacking) {
                    requestHijackFlag = REQUEST_HIJACK_FLAG_REMOVE;

                } else if (unlockMode.unlockAttr != 1 && hijacking) {
                    requestHijackFlag = REQUEST_HIJACK_FLAG_ADD;
                }
                String typeHex = "01";
                String callbackId = Integer.toHexString(0);
                String callbackIdPrefix = "0" + callbackId;

                String sn_hex = Integer.toHexString(lockUserId);
                if (sn_hex.length() == 1) {
                    sn_hex = "0" + sn_hex;
                }
                int userType = unlockMode.userType;
                String permanent = userType == 10 ? "01" : "00";

                // unlockId is used as given, padded to two characters, and is not converted. It
                // must therefore already be in the hex form the lock uses.
                String sn_unlock = unlockMode.unlockId;
                String unlockModeId = sn_unlock.length() == 1 ? "0" + sn_unlock : sn_unlock; //密码sn

                // times and password are encoded exactly as in addUnlockMode: times outside 1 to
                // 254 becomes 00, the length becomes two hex digits, and each digit is prefixed
                // with 0.
                String response = times < 0x01 || times >= 0xFF ? "00" : Integer.toHexString(times);
                if (response.length() == 1) {
                    response = "0" + response;
                }
                String finalPasswordLength = Integer.toHexString(password.length());
                if (finalPasswordLength.length() == 1) {
                    finalPasswordLength = "0" + finalPasswordLength;
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < password.length(); i++) {
                    stringBuilder.append("0").append(password.charAt(i));
                }
                String finalHexPassword = stringBuilder.toString();

                // Same layout as the create command, except the mode id takes the place of FF
                // before the validity literal.
                String command =
                        typeHex + callbackIdPrefix +
                                permanent + sn_hex + unlockModeId + "386cd30072bc9b7f000000000000000000" +
                                response + finalPasswordLength + finalHexPassword;

                Map<String, Object> map = new HashMap<>();
                map.put(dpMethod, command);
                // Only a publish failure is reported here, with 253 and -3. The confirmation comes
                // later from the lock through dealLockResponse.
                publishDps(JSON.toJSONString(map), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_modify", "unlock_password", 253, -3);
                        unlockModeResponse.failedStage = -1;
                        unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
                    }

                    @Override
                    public void onSuccess() {
                        L.d(TAG,"publish update password command success");
                    }
                });
            }
        });

    }

    private void removeHijackingConfig(String unlockTypeId, String opmodeValue) {
        // Resets the flag before the call so a pending hijack request is applied once. The
        // server's answer is not reported.
        requestHijackFlag = 0;
        bleLockBusiness.removeHijackingConfig(mDevId, unlockTypeId, opmodeValue, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {

            }
        });
    }

    private void setHijackingConfig(String unlockTypeId, String opmodeValue) {
        // Like removeHijackingConfig: the flag is reset first, and the outcome of the server call
        // is not reported.
        requestHijackFlag = 0;
        bleLockBusiness.setHijackingConfig(mDevId, unlockTypeId, opmodeValue, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {

            }
        });
    }

    @Override
    public void deleteUnlockMode(final UnlockMode unlockMode) {
        if (unlockModeListener == null) {
            throw new IllegalArgumentException("unlockModeListener is null");
        }
        String dpMethod = LockUtil.convertCode2Id(mDevId, "unlock_method_delete");
        if (TextUtils.isEmpty(dpMethod)) {
            UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_delete", unlockMode.unlockType, 253, -2);
            unlockModeResponse.failedStage = -1;
            unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
            return;
        }
        currentUserId = unlockMode.userId;
        currentUnlockModeId = unlockMode.unlockModeId;
        bleLockBusiness.getLockUserId(mDevId, currentUserId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String userId, String s) {
                UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_delete", unlockMode.unlockType, 253, -4);
                unlockModeResponse.failedStage = -1;
                unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String userId, String s) {
                // The lock user id is read from unlockMode, not from the lookup's result.
                int lockUserId = unlockMode.lockUserId;
                String sn_hex = Integer.toHexString(lockUserId);
                if (sn_hex.length() == 1) {
                    sn_hex = "0" + sn_hex;
                }

                String typeHex;
                // Type bytes are the same as in addUnlockMode; unknown types are sent as 01.
                switch (unlockMode.unlockType) {
                    case "unlock_card":
                        typeHex = "02";
                        break;
                    case "unlock_fingerprint":
                        typeHex = "03";
                        break;
                    case "unlock_face":
                        typeHex = "04";
                        break;
                    case "unlock_password":
                    default:
                        typeHex = "01";
                        break;
                }
                String callbackId = Integer.toHexString(0);
                String callbackIdPrefix = "0" + callbackId;
                int userType = unlockMode.userType;
                String permanent = userType == 10 ? "01" : "00";
                String sn_unlock = unlockMode.unlockId;
                String unlockModeId = sn_unlock.length() == 1 ? "0" + sn_unlock : sn_unlock; //密码sn
                String command =
                        typeHex + callbackIdPrefix +
                                permanent + sn_hex
                                + unlockModeId
                                + "01";
                Map<String, Object> map = new HashMap<>();
                map.put(dpMethod, command);
                publishDps(JSON.toJSONString(map), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_delete", unlockMode.unlockType, 253, -3);
                        unlockModeResponse.failedStage = -1;
                        unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
                    }

                    @Override
                    public void onSuccess() {
                        L.d(TAG,"publish delete unlockType command success");
                    }
                });
            }
        });


    }

    /**
     * Publishes a delete covering the user's modes, with type 00 and mode FF. For example,
     * lockUserId 5 and a user type other than 10 give 00000005FF00. It returns silently when the
     * device has no delete data point, and publish results are only logged.
     */
    private void deleteUserAllUnlockMode(final BLELockUser bleLockUser) {
        String dpMethod = LockUtil.convertCode2Id(mDevId, "unlock_method_delete");
        int lockUserId = bleLockUser.lockUserId;
        if (TextUtils.isEmpty(dpMethod)) {
            return;
        }

        String sn_hex = Integer.toHexString(lockUserId);
        if (sn_hex.length() == 1) {
            sn_hex = "0" + sn_hex;
        }

        String typeHex = "00";
        String callbackId = Integer.toHexString(0);
        String callbackIdPrefix = "0" + callbackId;
        int userType = bleLockUser.userType;
        String permanent = userType == 10 ? "01" : "00";

        String opCode = typeHex + callbackIdPrefix + permanent + sn_hex + "FF00";

        Map<String, Object> map = new HashMap<>();
        map.put(dpMethod, opCode);
        publishDps(JSON.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.d(TAG,"deleteUserAllUnlockMode failed: "+code);
            }

            @Override
            public void onSuccess() {
                L.d(TAG,"publish deleteUserAllUnlockMode success");
            }
        });


    }

    /**
     * Asks the server whether the lock needs data for one opmode. When the reply is marked
     * distributed, its ins string is published to the data point it names as hand-built JSON of
     * the form {"dpId":"ins"}. Failures are only logged.
     */
    private void syncData(String opmodeid) {
        ArrayList<String> opmodes = new ArrayList<>();
        opmodes.add(opmodeid);
        bleLockBusiness.syncData(mDevId, opmodes, new Business.ResultListener<SyncData>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SyncData syncData, String s) {
                L.w(TAG,"syncData onFailure");
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SyncData syncData, String s) {
                L.d(TAG,"syncData success: "+syncData);
                if (syncData != null && syncData.distributed) {
                    String dpId = syncData.dpId;
                    String dps = "{\"" + dpId + "\":\"" + syncData.ins + "\"}";
                    publishDps(dps, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            L.w(TAG,"syncData onError: "+code);
                        }

                        @Override
                        public void onSuccess() {
                            L.d(TAG,"syncData onSuccess");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void validateTempPassword(final int limitUsedTimes, final String name, final String password, final ScheduleBean scheduleBean, final String phone, final String countryCode, long effectiveTime, long invalidTime, final IResultCallback resultCallback) {
        // Checks a temporary password with the server and sends nothing to the lock. Times are
        // stored in seconds, and a missing schedule becomes one all-day entry with workingDay
        // 0x7F.
        final InnerTempPasswordBean innerTempPasswordBean = new InnerTempPasswordBean();
        innerTempPasswordBean.method = "temporary_password_creat";
        innerTempPasswordBean.password = password;
        innerTempPasswordBean.name = name;
        innerTempPasswordBean.phone = phone;
        innerTempPasswordBean.countryCode = countryCode;
        innerTempPasswordBean.effectiveTime = effectiveTime / 1000;
        innerTempPasswordBean.invalidTime = invalidTime / 1000;
        innerTempPasswordBean.availTime = limitUsedTimes;
        innerTempPasswordBean.scheduleDetails = new ArrayList<ScheduleBean>() {
            {
                if (scheduleBean!=null){
                    add(scheduleBean);
                }else {
                    ScheduleBean scheduleBean = new ScheduleBean();
                    scheduleBean.allDay = true;
                    scheduleBean.workingDay = 0x7F;
                    add(scheduleBean);
                }
            }
        };
        // This replaces any pending temporary-password bean with a create bean. Nothing on this
        // path sets it back to null.
        this.innerTempPasswordBean = innerTempPasswordBean;

        bleLockBusiness.validateTempPwd(mDevId, name, password, innerTempPasswordBean.scheduleDetails, phone, countryCode, innerTempPasswordBean.effectiveTime, innerTempPasswordBean.invalidTime, limitUsedTimes, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (businessResponse != null) {
                    L.i(TAG,"validateTempPwd onFailure: "+businessResponse.getErrorCode()+"  "+businessResponse.getErrorMsg());
                    if (resultCallback!=null){
                        resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }
                }else {
                    if (resultCallback!=null){
                        resultCallback.onError("-1", "validateTempPwd error");
                    }
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // Only an explicit TRUE counts as valid. False or null is reported as -1, with the
                // server message logged when present.
                if (aBoolean == Boolean.TRUE) {
                    L.i(TAG,"validateTempPwd onSuccess");
                    if (resultCallback!=null){
                        resultCallback.onSuccess();
                    }
                } else {
                    if (businessResponse!=null){
                        L.i(TAG,"validateTempPwd false: "+businessResponse.getErrorCode()+"  "+businessResponse.getErrorMsg());
                    }
                    if (resultCallback!=null){
                        resultCallback.onError("-1", "validateTempPwd error");
                    }
                }
            }
        });



    }

    @Override
    public void createTempPassword(final int limitUsedTimes, final String name, final String password, final ScheduleBean scheduleBean, final String phone, final String countryCode, long effectiveTime, long invalidTime) {
        if (temporaryPasswordListener==null){
            throw new IllegalArgumentException("temporaryPasswordListener is null");
        }
        if (!isOnline()) {
            temporaryPasswordListener.onFailed("temporary_password_creat", -5);
            return;
        }
        final InnerTempPasswordBean innerTempPasswordBean = new InnerTempPasswordBean();
        innerTempPasswordBean.method = "temporary_password_creat";
        innerTempPasswordBean.password = password;
        innerTempPasswordBean.name = name;
        innerTempPasswordBean.phone = phone;
        innerTempPasswordBean.countryCode = countryCode;
        innerTempPasswordBean.effectiveTime = effectiveTime / 1000;
        innerTempPasswordBean.invalidTime = invalidTime / 1000;
        innerTempPasswordBean.availTime = limitUsedTimes;
        innerTempPasswordBean.scheduleDetails = new ArrayList<ScheduleBean>() {
            {
                if (scheduleBean!=null){
                    add(scheduleBean);
                }else {
                    ScheduleBean scheduleBean = new ScheduleBean();
                    scheduleBean.allDay = true;
                    scheduleBean.workingDay = 0x7F;
                    add(scheduleBean);
                }
            }
        };
        this.innerTempPasswordBean = innerTempPasswordBean;

        // The command is built before validation, from the bean as filled above, including the
        // default schedule when none was given.
        final String command = LockUtil.parseTempPasswordBeanToCommand(innerTempPasswordBean);
        bleLockBusiness.validateTempPwd(mDevId, name, password, innerTempPasswordBean.scheduleDetails, phone, countryCode, innerTempPasswordBean.effectiveTime, innerTempPasswordBean.invalidTime, limitUsedTimes, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (businessResponse != null) {
                    L.i(TAG,"validateTempPwd onFailure: "+businessResponse.getErrorCode()+"  "+businessResponse.getErrorMsg());
                }
                temporaryPasswordListener.onFailed("temporary_password_creat", -4);
                // The qualified name is needed because the local variable of the same name shadows
                // the field.
                ThingBleLockDevice.this.innerTempPasswordBean = null;
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (aBoolean == Boolean.TRUE) {
                    L.i(TAG,"validateTempPwd onSuccess");
                    Map<String, Object> map = new HashMap<>();

                    String dpId = LockUtil.convertCode2Id(mDevId, "temporary_password_creat");
                    if (TextUtils.isEmpty(dpId)) {
                        temporaryPasswordListener.onFailed("temporary_password_creat", -2);
                        ThingBleLockDevice.this.innerTempPasswordBean = null;
                        return;
                    }
                    map.put(dpId, command);
                    // Publish success needs no action, since the lock's reply on the create data
                    // point drives the next step.
                    publishDps(JSONObject.toJSONString(map), new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            temporaryPasswordListener.onFailed("temporary_password_creat", -3);
                            ThingBleLockDevice.this.innerTempPasswordBean = null;
                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                } else {
                    if (businessResponse!=null){
                        L.i(TAG,"validateTempPwd false: "+businessResponse.getErrorCode()+"  "+businessResponse.getErrorMsg());
                    }
                    temporaryPasswordListener.onFailed("temporary_password_creat", -1);
                    ThingBleLockDevice.this.innerTempPasswordBean = null;
                }
            }
        });

    }

    @Override
    public void modifyTempPassword(int limitUsedTimes,int passwordId,int sn, String name, ScheduleBean scheduleBean,String phone,String countryCode, long effectiveTime, long invalidTime) {
        if (temporaryPasswordListener==null){
            throw new IllegalArgumentException("temporaryPasswordListener is null");
        }
        if (!isOnline()){
            temporaryPasswordListener.onFailed("temporary_password_modify", -5);
            return;
        }
        final InnerTempPasswordBean innerTempPasswordBean = new InnerTempPasswordBean();
        innerTempPasswordBean.method = "temporary_password_modify";
        innerTempPasswordBean.password = "";
        innerTempPasswordBean.name = name;
        innerTempPasswordBean.sn = sn;
        innerTempPasswordBean.passwordId = passwordId;
        innerTempPasswordBean.phone = phone;
        innerTempPasswordBean.countryCode = countryCode;
        innerTempPasswordBean.effectiveTime = effectiveTime / 1000;
        innerTempPasswordBean.invalidTime = invalidTime / 1000;
        innerTempPasswordBean.availTime = limitUsedTimes;
        innerTempPasswordBean.scheduleDetails = new ArrayList<ScheduleBean>() {
            {
                if (scheduleBean!=null){
                    add(scheduleBean);
                }
            }
        };
        innerTempPasswordBean.scheduleDetails = new ArrayList<ScheduleBean>() {
            {
                if (scheduleBean!=null){
                    add(scheduleBean);
                }else {
                    ScheduleBean scheduleBean = new ScheduleBean();
                    scheduleBean.allDay = true;
                    scheduleBean.workingDay = 0x7F;
                    add(scheduleBean);
                }
            }
        };
        this.innerTempPasswordBean = innerTempPasswordBean;

        final String command = LockUtil.parseTempPasswordBeanToCommand(innerTempPasswordBean);
        // The server validation is sent an empty password, since a modify changes only name,
        // schedule, contact, times and use count.
        bleLockBusiness.validateTempPwd(mDevId, name, "", innerTempPasswordBean.scheduleDetails, phone, countryCode, innerTempPasswordBean.effectiveTime, innerTempPasswordBean.invalidTime, limitUsedTimes, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (businessResponse != null) {
                    L.i(TAG,"validateTempPwd onFailure: "+businessResponse.getErrorCode()+"  "+businessResponse.getErrorMsg());
                }
                temporaryPasswordListener.onFailed("temporary_password_modify", -4);
                ThingBleLockDevice.this.innerTempPasswordBean = null;
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (aBoolean == Boolean.TRUE) {
                    L.i(TAG,"validateTempPwd onSuccess");
                    Map<String, Object> map = new HashMap<>();

                    String dpId = LockUtil.convertCode2Id(mDevId, "temporary_password_modify");
                    if (TextUtils.isEmpty(dpId)) {
                        temporaryPasswordListener.onFailed("temporary_password_modify", -2);
                        ThingBleLockDevice.this.innerTempPasswordBean = null;
                        return;
                    }
                    map.put(dpId, command);
                    publishDps(JSONObject.toJSONString(map), new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            temporaryPasswordListener.onFailed("temporary_password_modify", -3);
                            ThingBleLockDevice.this.innerTempPasswordBean = null;
                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                } else {
                    if (businessResponse!=null){
                        L.i(TAG,"validateTempPwd false: "+businessResponse.getErrorCode()+"  "+businessResponse.getErrorMsg());
                    }
                    temporaryPasswordListener.onFailed("temporary_password_modify", -1);
                    ThingBleLockDevice.this.innerTempPasswordBean = null;
                }
            }
        });

    }

    @Override
    public void isRemoteUnlockAvailable(final IResultCallback resultCallback) {
        bleLockBusiness.isRemoteUnlockAvailable(mDevId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (resultCallback!=null){
                    resultCallback.onError(businessResponse != null ? businessResponse.getErrorCode() : "-1", businessResponse != null ? businessResponse.getErrorMsg() : "check remote unlock failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (resultCallback!=null){
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void deleteTempPassword(int passwordId,int sn) {
        if (temporaryPasswordListener==null){
            throw new IllegalArgumentException("temporaryPasswordListener is null");
        }
        // sn must fit in one byte, because it is sent as two hex digits; values above 255 throw.
        if (sn>255){
            throw new IllegalArgumentException("sn out of bound");
        }
        if (!isOnline()){
            temporaryPasswordListener.onFailed("temporary_password_delete", -5);
            return;
        }

        // The pending delete bean holds only sn and passwordId. requestDeleteTempPassword uses
        // them to match the lock's reply and remove the server record.
        final InnerTempPasswordBean innerTempPasswordBean = new InnerTempPasswordBean();
        innerTempPasswordBean.method = "temporary_password_delete";
        innerTempPasswordBean.sn = sn;
        innerTempPasswordBean.passwordId = passwordId;
        this.innerTempPasswordBean = innerTempPasswordBean;

        // A publish failure reports -3 and clears the pending bean. Success waits for the lock's
        // reply on the delete data point.
        sendDeleteTempPasswordCommand(sn, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                temporaryPasswordListener.onFailed("temporary_password_delete", -3);
                ThingBleLockDevice.this.innerTempPasswordBean = null;
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Publishes the sn as at least two lowercase hex digits to the delete data point, so sn 10
     * gives "0a". A null callback is replaced with a no-op callback, which is how the create
     * rollback calls it.
     */
    private void sendDeleteTempPasswordCommand(int sn,IResultCallback resultCallback) {
        Map<String, Object> map = new HashMap<>();
        String sn_hex = Integer.toHexString(sn);
        if (sn_hex.length() == 1) {
            sn_hex = "0" + sn_hex;
        }

        String dpId = LockUtil.convertCode2Id(mDevId, "temporary_password_delete");
        map.put(dpId, sn_hex);
        IResultCallback callback = resultCallback;
        if (resultCallback==null){
            callback = new IResultCallback() {
                @Override
                public void onError(String code, String error) {

                }

                @Override
                public void onSuccess() {

                }
            };
        }
        publishDps(JSONObject.toJSONString(map), callback);
    }

    @Override
    public void getTempPasswordList(int availTimes,final IThingDataCallback<List<TempPasswordBeanV3>> resultCallback) {
        // Converts each returned password in place. Every schedule gets dayOfWeeks parsed from
        // workingDay, scheduleBean ends up as the last schedule in the list, and both times go
        // from seconds to milliseconds. The list is passed on even when null or empty.
        bleLockBusiness.getTempPasswordList(mDevId, availTimes, new Business.ResultListener<ArrayList<TempPasswordBeanV3>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<TempPasswordBeanV3> tempPasswordBeanV3s, String s) {
                resultCallback.onError(businessResponse != null ? businessResponse.getErrorCode() : "-1", businessResponse != null ? businessResponse.getErrorMsg() : "get temp password list failed");
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<TempPasswordBeanV3> tempPasswordBeans, String s) {
                if (tempPasswordBeans!=null&&!tempPasswordBeans.isEmpty()){
                    for (TempPasswordBeanV3 passwordBean : tempPasswordBeans) {
                        List<ScheduleBean> scheduleDetails = passwordBean.scheduleDetails;
                        if (scheduleDetails!=null){
                            for (ScheduleBean scheduleDetail : scheduleDetails) {
                                java.util.Set<ScheduleBean.DayOfWeek> dayOfWeeks = LockUtil.parseWorkingDay(scheduleDetail.workingDay);
                                scheduleDetail.dayOfWeeks = dayOfWeeks;
                                passwordBean.scheduleBean = scheduleDetail;
                            }
                        }
                        passwordBean.effectiveTime = passwordBean.effectiveTime * 1000;
                        passwordBean.invalidTime = passwordBean.invalidTime * 1000;
                    }
                }
                resultCallback.onSuccess(tempPasswordBeans);
            }
        });
    }

    @Override
    public void deleteInvalidTempPassword(int passwordId, final IThingDataCallback<Boolean> ibleLockUserIThingResultCallback) {
        // Removes the password by id on the server only; no lock command is sent.
        bleLockBusiness.deleteInvalidTempPassword(mDevId, passwordId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (businessResponse != null) {
                    ibleLockUserIThingResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    ibleLockUserIThingResultCallback.onError("-1", "real delete temp password failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                ibleLockUserIThingResultCallback.onSuccess(aBoolean);
            }
        });
    }

    @Override
    public void publishPasswordOfflineTime(final IResultCallback ibleLockUserIThingResultCallback) {
        // Fetches the offline time value from the server and publishes it under the
        // password_offline_time code. publishCommands takes codes, not data-point ids. The
        // callback hears from whichever step fails, or gets success once the publish succeeds.
        bleLockBusiness.getPasswordOfflineTime(mDevId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s1) {
                if (ibleLockUserIThingResultCallback != null) {
                    ibleLockUserIThingResultCallback.onError(businessResponse != null ? businessResponse.getErrorCode() : "-1", businessResponse != null ? businessResponse.getErrorMsg() : "get password offline time failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s1) {

                Map<String, Object> dpCodeMap = new ArrayMap<>();
                dpCodeMap.put("password_offline_time", s);
                publishCommands(dpCodeMap, new IResultCallback() {
                    @Override
                    public void onError(String s, String s1) {
                        if (ibleLockUserIThingResultCallback != null) {
                            ibleLockUserIThingResultCallback.onError(s, s1);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (ibleLockUserIThingResultCallback != null) {
                            ibleLockUserIThingResultCallback.onSuccess();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void getOfflineTempPassword(long effectiveTimeStamp, long invalidTimeStamp, OfflineTempPasswordType type, String countryCode,
                                       String pwdName, String mobile, final IThingResultCallback<OfflineTempPassword> ibleLockUserIThingResultCallback) {

        // The server creates the offline password from the given times, type, name and contact,
        // and the result is passed on as received.
        bleLockBusiness.getOfflinePassword(mDevId, effectiveTimeStamp, invalidTimeStamp, type, countryCode, pwdName, mobile, new Business.ResultListener<OfflineTempPassword>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, OfflineTempPassword offlinePasswordBean, String s) {

                if (ibleLockUserIThingResultCallback != null) {
                    ibleLockUserIThingResultCallback.onError(businessResponse != null ? businessResponse.getErrorCode() : "-1", businessResponse != null ? businessResponse.getErrorMsg() : "get offline temp password failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, OfflineTempPassword offlinePasswordBean, String s) {

                if (ibleLockUserIThingResultCallback != null) {
                    ibleLockUserIThingResultCallback.onSuccess(offlinePasswordBean);
                }
            }
        });
    }

    @Override
    public void getOfflineTempPasswordList(OfflineTempPasswordType offlineType, Integer offset, Integer limit, OfflineTempPasswordStatus offlinePasswordStatus, final IThingResultCallback<ArrayList<OfflineTempPasswordItem>> ibleLockUserIThingResultCallback) {

        // Passwords arrive encrypted and are decrypted in place with the device's local key. Empty
        // ones are skipped. When the device bean is missing, the list is passed on still
        // encrypted.
        bleLockBusiness.getOfflinePasswordList(mDevId, offlineType, offset, limit, offlinePasswordStatus, new Business.ResultListener<ArrayList<OfflineTempPasswordItem>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<OfflineTempPasswordItem> offlinePasswordListBeans, String s) {

                if (ibleLockUserIThingResultCallback != null) {
                    ibleLockUserIThingResultCallback.onError(businessResponse != null ? businessResponse.getErrorCode() : "-1", businessResponse != null ? businessResponse.getErrorMsg() : "get offline temp password list failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<OfflineTempPasswordItem> offlinePasswordListBeans, String s) {

                if (ibleLockUserIThingResultCallback != null) {
                    DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(mDevId);
                    if (deviceBean != null && offlinePasswordListBeans != null) {
                        for (OfflineTempPasswordItem offlinePasswordListBean : offlinePasswordListBeans) {
                            String encryptedPassword = offlinePasswordListBean.getPwd();
                            if (TextUtils.isEmpty(encryptedPassword)) {
                                continue;
                            }

                            offlinePasswordListBean.setPwd(getDecryptPwd(deviceBean.getLocalKey(), encryptedPassword));
                        }
                    }
                    ibleLockUserIThingResultCallback.onSuccess(offlinePasswordListBeans);
                }
            }
        });
    }

    /**
     * Decrypts with AES, using the bytes of the local key as the key value. Any exception,
     * including one from a null key, is printed and yields an empty string instead of the
     * password.
     */
    private String getDecryptPwd(String key, String encryptedPassword) {
        try {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(key.getBytes());
            return aesUtil.decrypt(encryptedPassword);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void setOfflineTempPasswordName(String pwdId, String pwdName, String mobileNumber, final IResultCallback iThingResultCallback) {

        // Sets the name and mobile number of an offline password on the server. The Boolean the
        // server returns is not passed on.
        bleLockBusiness.setOfflinePasswordName(mDevId, pwdId, pwdName, mobileNumber, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                if (iThingResultCallback != null) {
                    iThingResultCallback.onError(businessResponse != null ? businessResponse.getErrorCode() : "-1", businessResponse != null ? businessResponse.getErrorMsg() : "set offline temp password name failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                if (iThingResultCallback != null) {
                    iThingResultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void getOfflineTempPasswordClearCode(String pwdId, final IThingResultCallback<OfflineTempPassword> iThingResultCallback) {

        // Requests the clear code for one offline password from the server and passes the result
        // on as received.
        bleLockBusiness.getClearCode(mDevId, pwdId, new Business.ResultListener<OfflineTempPassword>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, OfflineTempPassword offlinePasswordBean, String s) {

                if (iThingResultCallback != null) {
                    iThingResultCallback.onError(businessResponse != null ? businessResponse.getErrorCode() : "-1", businessResponse != null ? businessResponse.getErrorMsg() : "get offline temp password clear code failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, OfflineTempPassword offlinePasswordBean, String s) {
                if (iThingResultCallback != null) {
                    iThingResultCallback.onSuccess(offlinePasswordBean);
                }
            }
        });
    }

    @Override
    public IBLEExtendManager getExtendAbilityManager() {
        // Created on the first call and cached. onDestroy destroys it only if it was ever created.
        if (ibleExtendManager == null) {
            ibleExtendManager = new ThingBLEExtendManager(mDevId);
        }
        return ibleExtendManager;
    }


    @Override
    public void onDestroy() {
        // Calls super first, then cancels and destroys both business objects, and then destroys
        // the extend manager if one exists.
        super.onDestroy();
        bleLockBusiness.cancelAll();
        bleLockBusiness.onDestroy();
        wifiLockBusiness.cancelAll();
        wifiLockBusiness.onDestroy();
        if (ibleExtendManager != null) {
            ibleExtendManager.onDestroy();
        }
    }
}
