package com.calverex.smart.optimus.lock.api;

import androidx.annotation.Nullable;

import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.bean.OfflineTempPassword;
import com.calverex.smart.optimus.lock.api.bean.OfflineTempPasswordItem;
import com.calverex.smart.optimus.lock.api.bean.ProRecord;
import com.calverex.smart.optimus.lock.api.bean.ProTempPasswordItem;
import com.calverex.smart.optimus.lock.api.bean.Record;
import com.calverex.smart.optimus.lock.api.callback.ConnectV2Listener;
import com.calverex.smart.optimus.lock.api.enums.OfflineTempPasswordStatus;
import com.calverex.smart.optimus.lock.api.enums.OfflineTempPasswordType;
import com.calverex.smart.optimus.lock.api.enums.ProPasswordListTypeEnum;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.optimus.lock.bean.DynamicPasswordBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.AddOpmodeResult;
import com.calverex.smart.sdk.optimus.lock.bean.ble.AllocOpModeBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUserV3;
import com.calverex.smart.sdk.optimus.lock.bean.ble.MemberInfoBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.OfflinePasswordRevokeRequest;
import com.calverex.smart.sdk.optimus.lock.bean.ble.OnlinePasswordDeleteRequest;
import com.calverex.smart.sdk.optimus.lock.bean.ble.OpModeDetailBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.OpModeRemoveRequest;
import com.calverex.smart.sdk.optimus.lock.bean.ble.OpModeRequest;
import com.calverex.smart.sdk.optimus.lock.bean.ble.PasswordRequest;
import com.calverex.smart.sdk.optimus.lock.bean.ble.RecordRequest;
import com.calverex.smart.sdk.optimus.lock.bean.ble.SyncBatchBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.TempPasswordBeanV3;

import java.util.ArrayList;
import java.util.List;

/**
 * The interface is mainly used for controlling the lock or bluetooth communication features
 *
 */
public interface IThingBleLockV2 extends IThingDevice {

    /**
     * Connect to the lock automatically
     *
     */
    void autoConnect(ConnectV2Listener listener);

    /**
     * Lock operation
     * @param callback operation result
     */
    void bleManualLock(IResultCallback callback);

    /**
     * Remote unlock operations
     * @param protectorTime protection time
     */
    void bleUnlock(Integer protectorTime, IResultCallback callback);

    /**
     * Update online password
     * @param passwordRequest onlinePasswordRequest
     */
    void updateOnlinePassword(PasswordRequest passwordRequest, IThingResultCallback<String> callback);

    /**
     * Delete online password
     * @param deleteRequest deleteRequest
     */
    void deleteOnlinePassword(OnlinePasswordDeleteRequest deleteRequest, IThingResultCallback<String> callback);

    /**
     * Get Online Password List
     * @param passwordType passwordType
     */
    void getOnlinePasswordList(final int passwordType, IThingResultCallback<ArrayList<TempPasswordBeanV3>> callback);

    /**
     * get a custom online password
     * @param passwordRequest onlinePasswordRequest
     */
    void getCustomOnlinePassword(PasswordRequest passwordRequest, IThingResultCallback<String> callback);

    /**
     * Validate a custom password
     * @param passwordRequest onlinePasswordRequest
     */
    void validateCustomPassword(PasswordRequest passwordRequest, IThingResultCallback<Boolean> callback);

    /**
     * synchronize Data
     */
    void syncData(List<String> syncTypeList, IResultCallback callback);

    /**
     * Get Sync Batch Data
     */
    void getSyncBatchData(IThingResultCallback<SyncBatchBean> callback);

    /**
     * publish Sync Batch Data to cloud
     */
    void publishSyncBatchData();

    /**
     * Get All Alarm Record List
     */
    void getAlarmRecordList(int offset, int limit, IThingResultCallback<Record> callback);

    /**
     * Get Unlock Record List
     */
    void getUnlockRecordList(int offset, int limit, IThingResultCallback<Record> callback);

    /**
     * Lockdown history
     * @param offset offset
     * @param limit limit
     * @param callback callback
     */
    void getHijackRecords(int offset, int limit, final IThingResultCallback<Record> callback);

    /**
     * Get the lock device config
     */
    void getLockDeviceConfig(IThingResultCallback<String> callback);

    /**
     * Obtain dynamic password based on the corresponding SN
     * @param callback callback
     */
    void getLockDynamicPassword(IThingResultCallback<DynamicPasswordBean> callback);

    /**
     * Obtain the single revoke password of an offline password
     * @param id offline password id
     */
    void getSingleRevokeOfflinePassword(String id, IThingResultCallback<String> callback);

    /**
     * Get offline password
     * @param passwordType offline password Type
     * @param startTime offline password start Time
     * @param endTime offline password endTime
     */
    void getOfflinePassword(OfflineTempPasswordType passwordType,
                            long startTime,
                            long endTime,
                            String password,
                            IThingResultCallback<OfflineTempPassword> callback);

    /**
     * Unlike the V1 list call, page number and size are primitive ints and must be given; only
     * status may be null.
     */
    void getOfflinePasswordList(OfflineTempPasswordType passwordType,
            int pageNo, int pageSize, @Nullable OfflineTempPasswordStatus status,
            IThingResultCallback<ArrayList<OfflineTempPasswordItem>> callback);

    /**
     * Returns the revoke passwords as a list of OfflineTempPassword objects.
     */
    void getSingleRevokePasswordList(IThingResultCallback<ArrayList<OfflineTempPassword>> callback);


    /**
            * Get Current Member Detail
            * @param callback Current User result
            */
    void getCurrentMemberDetail(IThingResultCallback<BLELockUser> callback);

    /**
     *  add Hijacking Alarm Config
     *  value format {"schedule":null,"status":"on"}
     * @param configId Hijacking Config Id
     * @param value value format depend on the server
     * @param callback result
     */
    void addHijackingConfig(String configId, String value, IThingResultCallback<Boolean> callback);

    /**
     * remove Hijacking Alarm Config
     * @param configId Hijacking Config Id
     * @param value value format depend on the server
     * @param callback result
     */
    void removeHijackingConfig(String configId, String value, IThingResultCallback<Boolean> callback);

    /**
     * Validate the password of an unlock op mode
     * @param callback result
     */
    void validateOpModePassword(String configId, IThingResultCallback<String> callback);

    /**
     * Pro devices are served by the methods with Pro in their names below.
     */
    boolean isProDevice();

    /**
     * Bluetooth link state, kept separate from isOnline().
     */
    boolean isBLEConnected();

    /**
     * Reports online state separately from the Bluetooth link.
     */
    boolean isOnline();

    /**
     * The callback tells whether unlock op modes must be allocated on this Pro device.
     */
    void isProNeedAllocUnlockOpMode(IThingResultCallback<Boolean> callback);

    /**
     * Uses IThingDataCallback, unlike the IThingResultCallback used by most methods here.
     */
    void createProLockMember(MemberWrapperBean newMemberBean, IThingDataCallback<MemberBean> result);

    void updateProOnlinePassword(final PasswordRequest passwordModel, final IThingResultCallback<String> callback);

    void getProCustomOnlinePassword(PasswordRequest onlinePasswordModel, IThingResultCallback<String> callback);

    void validateProCustomPassword(PasswordRequest passwordModel, IThingResultCallback<Boolean> callback);

    void deleteProOnlinePassword(OnlinePasswordDeleteRequest deleteRequest, IThingResultCallback<String> callback);

    /**
     * One request can cover several password list types.
     */
    void getProPasswordList(List<ProPasswordListTypeEnum> typeList,
            IThingResultCallback<ArrayList<ProTempPasswordItem>> callback);

    /**
     * The op mode id is a long here, while allocProUnlockOpMode takes it as a String.
     */
    void getProUnlockOpModeDetail(long opModeId, IThingResultCallback<OpModeDetailBean> callback);

    void getProUnboundUnlockOpModeList(IThingResultCallback<ArrayList<AllocOpModeBean>> callback);

    void getProCurrentMemberDetail(IThingResultCallback<BLELockUserV3> callback);

    /**
     * Assigns one op mode to the given uid list.
     */
    void allocProUnlockOpMode(String opModeId, List<String> uid, IThingResultCallback<Boolean> callback);

    void addProUnlockOpModeForMember(OpModeRequest request, IThingResultCallback<AddOpmodeResult> callback);

    void modifyProUnlockOpModeForMember(OpModeRequest request, IThingResultCallback<Boolean> callback);

    void removeProUnlockOpModeForMember(OpModeRemoveRequest removeRequest,
            IThingResultCallback<Boolean> callback);

    void updateProLockMemberInfo(MemberWrapperBean request, IResultCallback callback);

    /**
     * Reports its result through a Boolean callback, while updateProLockMemberInfo uses
     * IResultCallback.
     */
    void updateProLockMemberTime(MemberInfoBean request, IThingResultCallback<Boolean> resultCallback);

    void getProLockMemberList(IThingResultCallback<ArrayList<MemberInfoBean>> callback);

    void removeProLockMember(MemberInfoBean user, IResultCallback callback);

    void getProUnlockRecordList(RecordRequest recordRequest, IThingResultCallback<ProRecord> callback);

    /**
     * Returns the member details together with the op modes bound to that uid.
     */
    void getProBoundUnlockOpModeList(String uid, IThingResultCallback<MemberInfoBean> callback);

    void getProOfflinePassword(OfflineTempPasswordType passwordType,
            long startTime,
            long endTime,
            String password,
            IThingResultCallback<OfflineTempPassword> callback);

    /**
     * Takes a revoke request object, unlike the non-Pro version, which takes a plain id.
     */
    void getProSingleRevokeOfflinePassword(OfflinePasswordRevokeRequest deleteRequest,
            IThingResultCallback<String> callback);

    /**
     * switchOn chooses which way the remote switch is turned.
     */
    void remoteSwitchLock(boolean switchOn, IResultCallback callback);

    void fetchRemoteUnlockType(IThingResultCallback<Boolean> callback);

    /**
     * addOn turns the remote unlock type on or off.
     */
    void setRemoteUnlockType(boolean addOn, IResultCallback callback);

    void fetchRemoteVoiceUnlock(IThingResultCallback<Boolean> callback);

    /**
     * The name is sent along with the voice unlock setting.
     */
    void setRemoteVoiceUnlock(boolean addOn, String name, IThingResultCallback<Boolean> callback);

    void addUnlockOpModeForMember(OpModeRequest addRequest, IThingResultCallback<AddOpmodeResult> callback);

    void modifyUnlockOpModeForMember(OpModeRequest modifyRequest,
            IThingResultCallback<Boolean> result);

    void removeUnlockOpModeForMember(OpModeRemoveRequest removeRequest,
            IThingResultCallback<Boolean> result);

    /**
     * Both ids are ints; cancels fingerprint enrollment for that member.
     */
    void cancelUnlockOpModeForFinger(int lockMemberId, int fingerId, IResultCallback callback);

    /**
     * Redeclared so lock-specific resources are released too.
     */
    @Override
    void onDestroy();
}
