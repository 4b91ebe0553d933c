/*
 * Drives a Bluetooth door lock by publishing data-point (DP) commands and matching the lock's
 * later DP replies to the request that is waiting for them. Each reply-driven operation checks its
 * input and the online state, stores its request and callback in fields, arms a 30-second timeout
 * on mSafeHandler under its own message type, and publishes a command. The device listener set up
 * in the constructor maps incoming DP ids to codes. dealAddUnlockMode then routes each reply to a
 * handler that reads it, makes the matching cloud call through a BleV2 business helper, and fires
 * and clears the stored callback and timer. handleMessage turns an expired timer into error 10204
 * for that slot.
 */
package com.calverex.smart.sdk.optimus.lock.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.IThingBleLockV2;
import com.calverex.smart.optimus.lock.api.bean.OfflineTempPassword;
import com.calverex.smart.optimus.lock.api.bean.OfflineTempPasswordItem;
import com.calverex.smart.optimus.lock.api.bean.ProRecord;
import com.calverex.smart.optimus.lock.api.bean.ProTempPasswordItem;
import com.calverex.smart.optimus.lock.api.bean.Record;
import com.calverex.smart.optimus.lock.api.callback.ConnectV2Listener;
import com.calverex.smart.optimus.lock.api.enums.OfflineTempPasswordStatus;
import com.calverex.smart.optimus.lock.api.enums.OfflineTempPasswordType;
import com.calverex.smart.optimus.lock.api.enums.ProPasswordListTypeEnum;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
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
import com.calverex.smart.sdk.optimus.lock.bean.ble.SyncData;
import com.calverex.smart.sdk.optimus.lock.bean.ble.TempPasswordBeanV3;
import com.calverex.smart.sdk.optimus.lock.network.v2.BleV2MemberBusiness;
import com.calverex.smart.sdk.optimus.lock.network.v2.BleV2OpModeBusiness;
import com.calverex.smart.sdk.optimus.lock.network.v2.BleV2PasswordBusiness;
import com.calverex.smart.sdk.optimus.lock.network.v2.BleV2RecordBusiness;
import com.calverex.smart.sdk.optimus.lock.network.v2.BleV2RemoteSwitchBusiness;
import com.calverex.smart.sdk.optimus.lock.utils.DPDataUtils;
import com.calverex.smart.sdk.optimus.lock.utils.LockUtil;
import com.calverex.smart.sdk.optimus.lock.utils.LockV2Utils;
import com.calverex.smart.sdk.optimus.lock.utils.OpModeUtils;
import com.calverex.smart.sdk.optimus.lock.utils.StandardDpConverter;
import com.calverex.smart.sdk.optimus.lock.utils.TypeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the Handler.Callback for its own SafeHandler, so the timeout messages posted by
 * startTimer come back to handleMessage on this same instance. The request and callback fields are
 * plain fields with no locking. Replies reach them through the device listener and timeouts
 * through the handler, and each path clears only the fields of the operation it finishes.
 */
public class ThingBleLockV2Manager extends ThingDeviceWrapper implements IThingBleLockV2, Handler.Callback {

    public static final String TAG = "ThingBleLockV2Manager";

    /**
     * Matched as a substring of the product category, so any category that contains this text, not
     * only one equal to it, marks the device as pro.
     */
    private static final String PRO_DEVICE_CATEGORY_CODE = "pro";

    /**
     * Pending autoConnect listener, timer type 0. The first onStatusChanged for this device clears
     * it, and so does a timeout while the device is offline. It stays set if the device already
     * reads as online when the timer fires.
     */
    private ConnectV2Listener connectListener;

    /**
     * Remote close and remote open callbacks, timer types 3 and 4. They complete when
     * lock_motor_state reports false or true, respectively, not when the publish or cloud call
     * succeeds.
     */
    private IResultCallback remoteLockCallback;
    private IResultCallback remoteUnLockCallback;

    /**
     * Touch unlock and manual lock callbacks, timer types 1 and 2. One lock_motor_state report
     * completes these and the matching remote callback together, so a single motor report can
     * finish two pending callers at once.
     */
    private IResultCallback unLockListener;
    private IResultCallback manualListener;

    /**
     * Temporary password create, update and delete callbacks, timer types 5, 7 and 6 respectively
     * are wrong order: create uses 5, update 6, delete 7. Each is paired with one of the
     * PasswordRequest fields below, and the pair is cleared together on success, error or timeout.
     */
    private IThingResultCallback<String> passwordCreateCallback;
    private IThingResultCallback<String> passwordUpdateCallback;
    private IThingResultCallback<String> passwordDeleteCallback;

    /**
     * Unlock method add, remove and update callbacks, using timer types 8, 9 and 11. They are
     * paired with mOpModeAddRequest, removeUnlockMode and updateOpModeRequest, which the reply
     * handlers read back.
     */
    private IThingResultCallback<AddOpmodeResult> opModeAddCallback;
    private IThingResultCallback<Boolean> removeOpModeCallback;
    private IThingResultCallback<Boolean> upDateOpModeCallback;

    /**
     * Member schedule update callback, timer type 12. It completes when the unlock_method_modify
     * reply carries unlock type 0 and status 255.
     */
    private IThingResultCallback<Boolean> upDateMemberCallback;

    /**
     * Member removal callback, timer type 13. It completes when the unlock_method_delete reply
     * carries unlock type 0 and status 255 and the home member is then removed.
     */
    private IResultCallback removeMemberCallback;

    /**
     * Members being updated or removed. Their lock user id and user type go into the command, and
     * their user id goes into the cloud call made after the lock replies.
     */
    private MemberInfoBean upDateMemberInfoBean;
    private MemberInfoBean removeMemberInfoBean;

    /**
     * Fingerprint-cancel callback, timer type 10. It succeeds on stage 254 of an
     * unlock_method_create reply.
     */
    private IResultCallback cancelOpModeCallback;
    /**
     * Requests held until the lock replies. Each reply handler ignores a reply while its matching
     * field is null, so a reply that arrives after a timeout or an error does nothing.
     */
    private PasswordRequest innerTempPasswordBean;
    private PasswordRequest deleteTempPasswordBean;
    private PasswordRequest updateTempPasswordBean;
    private OpModeRequest mOpModeAddRequest;
    private OpModeRemoveRequest removeUnlockMode;
    private OpModeRequest updateOpModeRequest;

    private final BleV2RemoteSwitchBusiness bleV2RemoteSwitchBusiness;
    private final BleV2PasswordBusiness bleV2PasswordBusiness;
    private final BleV2MemberBusiness bleV2MemberBusiness;
    private final BleV2RecordBusiness bleV2RecordBusiness;
    private final BleV2OpModeBusiness bleV2OpModeBusiness;

    /**
     * Carries the delayed timeout messages. Their what values 0 to 13 name the pending slot, and
     * handleMessage maps each value back to that slot's error helper.
     */
    private final SafeHandler mSafeHandler;
    /**
     * Last sync batch fetched from the cloud; the pro unlock command is built from it. Only
     * publishSyncBatchData, or the fetch in bleUnlock when this field is null, replaces it.
     */
    private SyncBatchBean mSyncBatchBean;
    /**
     * Pending hijack setting, applied when the lock confirms an unlock method: 1 calls
     * addHijackingConfig, -1 calls removeHijackingConfig, and 0 does nothing. Add and modify flows
     * share it, and both config methods reset it to 0, so one confirmation consumes it.
     */
    private int requestHijackFlag = 0;
    /**
     * Boxed so that null can mean "category not read yet"; see isProDevice.
     */
    private Boolean isProDevice;
    /**
     * Created on first use by either voice unlock method and reused after that.
     */
    private ThingBLEExtendManager iBleExtendManager;

    /**
     * Builds the business helpers and the timeout handler, and resolves the pro flag if the device
     * bean is already known. It then registers the listener that feeds every lock reply and status
     * change into this instance. If the bean is missing at this point, isProDevice resolves the
     * flag later.
     */
    public ThingBleLockV2Manager(String deviceId) {
        super(deviceId);
        L.i(TAG, "ThingBleLockV2Manager:" + deviceId);
        this.bleV2RemoteSwitchBusiness = new BleV2RemoteSwitchBusiness();
        this.bleV2PasswordBusiness = new BleV2PasswordBusiness();
        this.bleV2MemberBusiness = new BleV2MemberBusiness();
        this.bleV2RecordBusiness = new BleV2RecordBusiness();
        this.bleV2OpModeBusiness = new BleV2OpModeBusiness();
        this.mSafeHandler = new SafeHandler(this);
        // A null bean leaves isProDevice null rather than false, so the flag is looked up again on
        // first use.
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (deviceBean != null) {
            isProDevice = deviceBean.getProductBean().getCategory().contains(PRO_DEVICE_CATEGORY_CODE);
        }
        // The listener is the only entry point for lock replies. Without it, every reply-driven
        // operation in this class would end in its timeout.
        registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                if (TextUtils.equals(mDevId, devId)) {
                    // Raw DP ids in the update string become codes through the device schema, so
                    // dealAddUnlockMode can switch on names such as temporary_password_creat.
                    Map<String, Object> dpCode = StandardDpConverter.convertIdToCodeMap(dpStr, StandardDpConverter.getSchemaMap(mDevId));
                    L.i(TAG, "onDpUpdate dpCode = " + dpCode);
                    dealAddUnlockMode(dpCode);
                }
            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                L.i(TAG, "onStatusChanged devId = " + devId + ", online:" + online);
                // Any status change, online or offline, completes a pending autoConnect with that
                // value. The listener is then dropped so later changes are not reported to it.
                if (TextUtils.equals(mDevId, devId) && connectListener != null) {
                    connectListener.onStatusChanged(online);
                    connectListener = null;
                    stopTimer(0);
                }
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
    }

    /**
     * Arms the 30-second timeout for one slot. Calling it twice for the same type leaves two
     * messages queued; stopTimer drops both, because removeMessages removes every message with
     * that what value.
     */
    private void startTimer(int type) {
        Message message = mSafeHandler.obtainMessage(type);
        mSafeHandler.sendMessageDelayed(message, 30000L);
    }

    /**
     * Cancels every queued timeout of this type. The success and error helpers call it even when
     * no callback is left.
     */
    private void stopTimer(int type) {
        mSafeHandler.removeMessages(type);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Fetches the sync batch from the cloud and caches it. Its DPs are published only while the
     * device is online, but the batch is cached either way so a later pro bleUnlock can use it
     * without a fetch.
     */
    @Override
    public void publishSyncBatchData() {
        L.d(TAG, "onSyncBatchData");
        getSyncBatchData(new IThingResultCallback<SyncBatchBean>() {
            @Override
            public void onSuccess(SyncBatchBean result) {
                mSyncBatchBean = result;
                if (isOnline()) {
                    publishSyncData(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "onSyncBatchData onError errorCode:" + errorCode + ", error:" + errorMessage);
            }
        });
    }

    /**
     * 同步锁数据
     *
     * @param dpIds
     * @param listener
     */
    @Override
    public void syncData(List<String> dpIds, IResultCallback listener) {
        // Asks the cloud for the instruction for these DP ids. Only when distributed is true is
        // the instruction published to the device; otherwise the listener succeeds at once and
        // nothing is sent.
        bleV2OpModeBusiness.syncData(mDevId, dpIds, new IThingResultCallback<SyncData>() {

            @Override
            public void onSuccess(SyncData syncData) {
                L.d(TAG, "syncData success: " + syncData);
                if (syncData != null && syncData.distributed) {
                    // Builds the DP JSON by string concatenation with the value in quotes, so the
                    // instruction is sent as a string value. For example, dpId "12" and ins "ab"
                    // give {"12":"ab"}.
                    publishDps("{\"" + syncData.dpId + "\":\"" + syncData.ins + "\"}", new IResultCallback() {
                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            L.w(TAG, "syncData onError: " + errorCode);
                            if (listener != null) {
                                listener.onError(errorCode, errorMessage);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            L.d(TAG, "syncData onSuccess");
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    });
                } else if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.w(TAG, "syncData onFailure");
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Publishes up to three DPs from the batch, each independent of the others and addressed by
     * code through the schema. Each publish only logs its outcome, and nothing reports completion
     * back to publishSyncBatchData.
     */
    private void publishSyncData(SyncBatchBean syncBatchBean) {
        L.d(TAG, "publishSyncData syncBatchBean:" + syncBatchBean);
        // The password_offline_time DP is sent only when the cloud marks activeTime as
        // distributed.
        if (syncBatchBean.activeTime.distributed) {
            Map<String, Object> dpValue = new HashMap<>();
            dpValue.put("password_offline_time", syncBatchBean.activeTime.ins);
            String dpValueStr = StandardDpConverter.convertCodeToIdString(dpValue, StandardDpConverter.getSchemaMap(mDevId));
            publishDps(dpValueStr, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.w(TAG, "publishSyncData activeTimeDis onError code: " + code + ", error:" + error);
                }

                @Override
                public void onSuccess() {
                    L.d(TAG, "publishSyncData activeTimeDis onSuccess");
                }
            });
        }

        // An empty or null lockRecord skips the record DP entirely.
        if (!TextUtils.isEmpty(syncBatchBean.lockRecord)) {
            Map<String, Object> dpValue = new HashMap<>();
            dpValue.put("record", syncBatchBean.lockRecord);
            String dpValueStr = StandardDpConverter.convertCodeToIdString(dpValue, StandardDpConverter.getSchemaMap(mDevId));
            publishDps(dpValueStr, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.w(TAG, "publishSyncData lockRecord onError code: " + code + ", error:" + error);
                }

                @Override
                public void onSuccess() {
                    L.d(TAG, "publishSyncData lockRecord onSuccess");
                }
            });
        }

        // The check_code_set DP is sent only when lockRandom is marked distributed.
        if (syncBatchBean.lockRandom.distributed) {
            Map<String, Object> dpValue = new HashMap<>();
            // The value is the fixed leading text, devUnlockId, the fixed middle text and ins,
            // joined in that order. Changing any piece or the order changes the exact string the
            // device receives.
            dpValue.put("check_code_set", "ffff" + syncBatchBean.lockRandom.devUnlockId + "000000000000000000ffff" + syncBatchBean.lockRandom.ins);
            String dpValueStr = StandardDpConverter.convertCodeToIdString(dpValue, StandardDpConverter.getSchemaMap(mDevId));
            publishDps(dpValueStr, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.w(TAG, "publishSyncData lockRandom onError code: " + code + ", error:" + error);
                }

                @Override
                public void onSuccess() {
                    L.d(TAG, "publishSyncData lockRandom onSuccess");
                }
            });
        }
    }

    /**
     * Dispatches each DP code in one update to its reply handler. Several codes can arrive
     * together and are handled in the map's iteration order. Unlisted codes are ignored, and the
     * string-based codes are skipped when their value is not a String.
     */
    private void dealAddUnlockMode(Map<String, Object> dpCode) {
        Iterator<String> iterator = dpCode.keySet().iterator();
        while (iterator.hasNext()) {
            String code = iterator.next();
            Object o = dpCode.get(code);
            if (TextUtils.equals(code, "temporary_password_creat")) {
                if (o instanceof String) {
                    requestCreateTempPassword((String) o);
                }
            } else if (TextUtils.equals(code, "temporary_password_delete")) {
                if (o instanceof String) {
                    requestDeleteTempPassword((String) o);
                }
            } else if (TextUtils.equals(code, "temporary_password_modify")) {
                if (o instanceof String) {
                    requestModifyTempPassword((String) o);
                }
            } else if (TextUtils.equals(code, "lock_motor_state")) {
                // true为开锁，false为上锁
                if (String.valueOf(o).equals("true")) {
                    // Reached when String.valueOf(o) equals "true", which accepts either a Boolean
                    // true or the string "true". The touch unlock and remote unlock waiters both
                    // finish here, and timers 1 and 4 are stopped.
                    if (unLockListener != null) {
                        unLockListener.onSuccess();
                        unLockListener = null;
                        stopTimer(1);
                    }

                    if (remoteUnLockCallback != null) {
                        remoteUnLockCallback.onSuccess();
                        remoteUnLockCallback = null;
                        stopTimer(4);
                    }

                } else {
                    // Any other value, including false or null (which becomes "null"), counts as
                    // locked. It completes the manual lock and remote close waiters and stops
                    // timers 2 and 3.
                    if (manualListener != null) {
                        manualListener.onSuccess();
                        manualListener = null;
                        stopTimer(2);
                    }

                    if (remoteLockCallback != null) {
                        remoteLockCallback.onSuccess();
                        remoteLockCallback = null;
                        stopTimer(3);
                    }
                }
            } else if (TextUtils.equals(code, "unlock_method_create")) {
                if (o instanceof String) {
                    dealLockResponse((String) o, "unlock_method_create");
                }
            } else if (TextUtils.equals(code, "unlock_method_modify")) {
                if (o instanceof String) {
                    dealLockResponse((String) o, "unlock_method_modify");
                }
            } else if (TextUtils.equals(code, "unlock_method_delete")) {
                if (o instanceof String) {
                    dealLockResponse((String) o, "unlock_method_delete");
                }
            }
        }
    }

    /**
     * 是否是pro类型产品
     *
     * @return
     */
    @Override
    public boolean isProDevice() {
        // Resolved once and then cached. When the device bean is missing, the method returns false
        // without caching, so a later call can still resolve the real category.
        if (isProDevice == null) {
            DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (deviceBean == null) {
                return false;
            }
            isProDevice = deviceBean.getProductBean().getCategory().contains(PRO_DEVICE_CATEGORY_CODE);
        }
        return isProDevice;
    }

    /**
     * 蓝牙锁解锁接口
     *
     * @param lockUserId
     * @param iResultCallback
     */
    @Override
    public void bleUnlock(Integer lockUserId, IResultCallback iResultCallback) {
        L.d(TAG, "bleUnlock lockUserId:" + lockUserId);
        if (lockUserId == null) {
            throw new IllegalArgumentException("lockUserId is null");
        }

        // The check is on the decimal text length, so values from -9 to 99 pass. For example, 7
        // and 42 pass, while 100 and -10 throw.
        if (String.valueOf(lockUserId).length() > 2) {
            throw new IllegalArgumentException("Illegal lockUserId");
        }

        // 如果锁设备不在线，直接提示不在线
        if (!isOnline()) {
            iResultCallback.onError("10203", "device is offline");
            return;
        }
        // Publish success alone does not finish the unlock. The callback ends only on a
        // lock_motor_state report of true, an error from the publish or the sync fetch, or the
        // timer-1 timeout. A second unlock before then replaces this callback.
        unLockListener = iResultCallback;
        startTimer(1);
        // Pro locks build their unlock data from the cached sync batch. When it is null, the batch
        // is fetched, cached and then used, and a failed fetch fails the unlock through
        // unLockOnError.
        if (isProDevice()) {
            if (mSyncBatchBean != null) {
                publishDps(DPDataUtils.getProUnlockData(mDevId, mSyncBatchBean, lockUserId), new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.e(TAG, "bleUnlock pro publishDps onError errorCode:" + errorCode + ", errorMessage:" + errorMessage);
                        unLockOnError(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        L.i(TAG, "bleUnlock pro publishDps onSuccess");
                    }
                });
            } else {
                L.w(TAG, "bleUnlock pro mSyncBatchBean is null");
                // The fetched batch stays cached, so later pro unlocks skip this fetch.
                getSyncBatchData(new IThingResultCallback<SyncBatchBean>() {
                    @Override
                    public void onSuccess(SyncBatchBean result) {
                        mSyncBatchBean = result;
                        publishDps(DPDataUtils.getProUnlockData(mDevId, mSyncBatchBean, lockUserId), new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                L.e(TAG, "bleUnlock pro publishDps onError errorCode:" + errorCode + ", errorMessage:" + errorMessage);
                                unLockOnError(errorCode, errorMessage);
                            }

                            @Override
                            public void onSuccess() {
                                L.i(TAG, "bleUnlock pro publishDps onSuccess");
                            }
                        });

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.e(TAG, "bleUnlock pro getSyncBatchData onError errorCode:" + errorCode + ", errorMessage:" + errorMessage);
                        unLockOnError(errorCode, errorMessage);
                    }
                });
            }
        } else {
            // Non-pro locks need only the device id and lockUserId to build the unlock data.
            publishDps(DPDataUtils.getUnlockData(mDevId, lockUserId), new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    L.e(TAG, "bleUnlock publishDps onError errorCode:" + errorCode + ", errorMessage:" + errorMessage);
                    unLockOnError(errorCode, errorMessage);
                }

                @Override
                public void onSuccess() {
                    L.i(TAG, "bleUnlock publishDps onSuccess");
                }
            });
        }
    }

    /**
     * Fires and clears the pending unlock callback at most once. It stops timer 1 even when no
     * callback remains, as happens when the timeout itself or a later publish error calls it.
     */
    private void unLockOnError(String errorCode, String errorMessage) {
        if (unLockListener != null) {
            unLockListener.onError(errorCode, errorMessage);
            unLockListener = null;
        }
        stopTimer(1);
    }

    /**
     * Same pattern as unlock: a successful publish is not completion. Only lock_motor_state false,
     * a publish error or the timer-2 timeout finish the call.
     */
    @Override
    public void bleManualLock(IResultCallback iResultCallback) {
        L.d(TAG, "bleManualLock");
        // 如果锁设备不在线，直接提示不在线
        if (!isOnline()) {
            iResultCallback.onError("10203", "device is offline");
            return;
        }

        // A new manual lock before the last one finishes replaces this callback, and the earlier
        // caller is not notified.
        manualListener = iResultCallback;
        startTimer(2);
        publishDps(DPDataUtils.getManualLockData(mDevId), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "bleManualLock publishDps onError errorCode:" + errorCode + ", errorMessage:" + errorMessage);
                manualOnError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                L.i(TAG, "bleManualLock publishDps onSuccess");
            }
        });
    }

    private void manualOnError(String errorCode, String errorMessage) {
        if (manualListener != null) {
            manualListener.onError(errorCode, errorMessage);
            manualListener = null;
        }
        stopTimer(2);
    }

    /**
     * The result arrives only through onStatusChanged or the timer-0 timeout. A new call replaces
     * any listener still waiting.
     */
    @Override
    public void autoConnect(ConnectV2Listener connectListener) {
        L.i(TAG, "autoConnect");
        this.connectListener = connectListener;
        startTimer(0);
        List<BleConnectBuilder> builderList = new ArrayList<>();
        BleConnectBuilder builder = new BleConnectBuilder();
        builder.setDevId(mDevId);
        builderList.add(builder);
        // A single builder carrying only the device id is handed to the SDK BLE manager.
        ThingHomeSdk.getBleManager().connectBleDevice(builderList);
    }

    /**
     * Called only from the timer-0 path, and only while the device reads as offline.
     */
    private void connectOnError(String errorCode, String errorMessage) {
        if (connectListener != null) {
            connectListener.onError(errorCode, errorMessage);
            connectListener = null;
        }
        stopTimer(0);
    }

    /**
     * Asks the BLE manager whether the device is reachable locally. isOnline instead reads the
     * cached online flag of the device bean.
     */
    @Override
    public boolean isBLEConnected() {
        return ThingHomeSdk.getBleManager().isBleLocalOnline(mDevId);
    }

    /**
     * An unknown device counts as offline. Every reply-driven operation here checks this before
     * storing its callback, except remoteSwitchLock and cancelUnlockOpModeForFinger.
     */
    @Override
    public boolean isOnline() {
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            return deviceBean.getIsOnline();
        }
        return false;
    }

    @Override
    public void getLockDeviceConfig(IThingResultCallback<String> listener) {
        bleV2PasswordBusiness.getLockDeviceConfig(mDevId, listener);
    }

    @Override
    public void getSyncBatchData(IThingResultCallback<SyncBatchBean> listener) {
        bleV2PasswordBusiness.getSyncBatchData(mDevId, listener);
    }

    @Override
    public void getLockDynamicPassword(IThingResultCallback<DynamicPasswordBean> listener) {
        bleV2PasswordBusiness.getLockDynamicPassword(mDevId, listener);
    }

    /**
     * The enum is sent as the decimal string of its numeric type code.
     */
    @Override
    public void getOfflinePassword(OfflineTempPasswordType type, long gmtStart, long gmtExpired, String pwdName, IThingResultCallback<OfflineTempPassword> listener) {
        bleV2PasswordBusiness.getOfflinePassword(mDevId, String.valueOf(type.getType()), gmtStart, gmtExpired, pwdName, listener);
    }

    @Override
    public void getProOfflinePassword(OfflineTempPasswordType type, long gmtStart, long gmtExpired, String pwdName, IThingResultCallback<OfflineTempPassword> callback) {
        bleV2PasswordBusiness.getProOfflinePassword(mDevId, String.valueOf(type.getType()), gmtStart, gmtExpired, pwdName, callback);
    }

    @Override
    public void getSingleRevokeOfflinePassword(String pwdId, IThingResultCallback<String> callback) {
        bleV2PasswordBusiness.getSingleRevokeOfflinePassword(mDevId, pwdId, callback);
    }

    /**
     * Only the password id and name are taken from the revoke request.
     */
    @Override
    public void getProSingleRevokeOfflinePassword(OfflinePasswordRevokeRequest revokeRequest, IThingResultCallback<String> callback) {
        bleV2PasswordBusiness.getProSingleRevokeOfflinePassword(mDevId, revokeRequest.getPasswordId(), revokeRequest.getName(), callback);
    }

    /**
     * 校验是否是该锁的密码
     *
     * @param request
     * @param listener
     */
    @Override
    public void validateCustomPassword(PasswordRequest request, IThingResultCallback<Boolean> listener) {
        // Validation succeeds only as onSuccess(true); it never calls onSuccess(false). A
        // rejection becomes error 13001, and on pro devices the server's errorCode is passed as
        // the message.
        if (isProDevice()) {
            bleV2PasswordBusiness.validateProPassword(mDevId, request, new IThingResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    L.i(TAG, "validateProPassword:" + result);
                    // fastjson's getBooleanValue returns false when valid is absent, so a reply
                    // without that key counts as a rejection.
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    boolean valid = jsonObject.getBooleanValue("valid");
                    if (valid) {
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    } else {
                        // The server's errorCode may be null here, and that null is then passed as
                        // the message.
                        String errorCode = jsonObject.getString("errorCode");
                        L.e(TAG, "validatePassword onSuccess is:false, errorCode:" + errorCode);
                        if (listener != null) {
                            listener.onError("13001", errorCode);
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.onError(errorCode, errorMsg);
                    }
                }
            });
        } else {
            bleV2PasswordBusiness.validatePassword(mDevId, request, new IThingResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    L.i(TAG, "validatePassword:" + result);
                    // Only the exact text "true" counts as valid. Any other body, such as "TRUE"
                    // or "1", is treated as a rejection.
                    if (result.equals("true")) {
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    } else {
                        L.e(TAG, "validatePassword onSuccess is:false");
                        if (listener != null) {
                            listener.onError("13001", "validatePassword is false");
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.onError(errorCode, errorMsg);
                    }
                }
            });
        }
    }

    /**
     * All the pro entry points below delegate to the shared method. The shared method picks the
     * pro branch itself through isProDevice.
     */
    @Override
    public void validateProCustomPassword(PasswordRequest request, IThingResultCallback<Boolean> callback) {
        validateCustomPassword(request, callback);
    }

    @Override
    public void getCustomOnlinePassword(PasswordRequest request, IThingResultCallback<String> listener) {
        if (request == null) {
            throw new IllegalArgumentException("getCustomOnlinePassword request is null");
        }

        if (listener == null) {
            throw new IllegalArgumentException("getCustomOnlinePassword listener is null");
        }

        L.d(TAG, "getCustomOnlinePassword:" + request.toString());
        if (!isOnline()) {
            L.e(TAG, "getCustomOnlinePassword onError: device is offline");
            listener.onError("10203", "device is offline");
            return;
        }

        // The request is stored so requestCreateTempPassword can find it when the reply arrives. A
        // second create before the first finishes replaces both the request and the callback.
        innerTempPasswordBean = request;
        passwordCreateCallback = listener;
        startTimer(5);
        // The command is built before the password is replaced. So if the command reads the
        // password, it sees the caller's original value, while validation and the cloud save see
        // the replaced one.
        String command = LockV2Utils.parseTempPasswordBeanToCommand("temporary_password_creat", innerTempPasswordBean);

        // The caller's request object is changed in place: its password becomes the value returned
        // by LockUtil.encryptPwd.
        String s = LockUtil.encryptPwd(mDevId, innerTempPasswordBean.getPassword());
        innerTempPasswordBean.setPassword(s);

        // 客户端先校验密码，这一步会去校验密码是否冲突
        validateCustomPassword(innerTempPasswordBean, new IThingResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isPasscodeOk) {
                // isPasscodeOk is always true here, because validateCustomPassword reports a
                // rejection only through onError.
                String dpId = LockUtil.convertCode2Id(mDevId, "temporary_password_creat");
                // A device without this DP fails with 13003 after the timer has started;
                // passcodeCreateOnError stops the timer.
                if (TextUtils.isEmpty(dpId)) {
                    passcodeCreateOnError("13003", "dpCode temporary_password_creat is null");
                    return;
                }
                Map<String, Object> dpValue = new HashMap<>();
                dpValue.put(dpId, command);
                L.d(TAG, "getCustomOnlinePassword dpValue:" + command);
                // Publish success ends nothing. The lock answers on temporary_password_creat, and
                // requestCreateTempPassword then saves the password in the cloud and completes the
                // call.
                publishDps(JSONObject.toJSONString(dpValue), new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.e(TAG, "getProCustomOnlinePassword publishDps onError" + errorCode + ", errorMessage:" + errorMessage);
                        passcodeCreateOnError(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "getCustomOnlinePassword validatePassword onError" + errorCode + ", errorMessage:" + errorMessage);
                passcodeCreateOnError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Pro and non-pro creation share one path; the pro split happens only after the lock replies.
     */
    @Override
    public void getProCustomOnlinePassword(PasswordRequest request, IThingResultCallback<String> callback) {
        getCustomOnlinePassword(request, callback);
    }

    /**
     * Clears both the callback and the stored request. A late create reply is then ignored by the
     * null check in requestCreateTempPassword.
     */
    private void passcodeCreateOnError(String errorCode, String errorMessage) {
        if (passwordCreateCallback != null) {
            passwordCreateCallback.onError(errorCode, errorMessage);
            passwordCreateCallback = null;
        }
        innerTempPasswordBean = null;
        stopTimer(5);
    }

    /**
     * 获取在线密码列表
     *
     * @param availTimes 可用次数
     * @param listener
     */
    @Override
    public void getOnlinePasswordList(int availTimes, IThingResultCallback<ArrayList<TempPasswordBeanV3>> listener) {
        bleV2PasswordBusiness.getOnlinePasswordList(mDevId, availTimes, listener);
    }

    @Override
    public void getOfflinePasswordList(OfflineTempPasswordType offlineType, int offset, int limit, OfflineTempPasswordStatus offlinePasswordStatus, IThingResultCallback<ArrayList<OfflineTempPasswordItem>> listener) {
        bleV2PasswordBusiness.getOfflinePasswordList(mDevId, offlineType, offset, limit, offlinePasswordStatus, listener);
    }

    @Override
    public void getProPasswordList(List<ProPasswordListTypeEnum> types, IThingResultCallback<ArrayList<ProTempPasswordItem>> listener) {
        // A null list asks for both LOCK_TEMP_PWD and LOCK_OFFLINE_TEMP_PWD. An empty list is sent
        // as an empty array.
        if (types == null) {
            types = new ArrayList<>();
            types.add(ProPasswordListTypeEnum.LOCK_TEMP_PWD);
            types.add(ProPasswordListTypeEnum.LOCK_OFFLINE_TEMP_PWD);
        }
        // Each enum becomes its type string, and the array keeps the list order.
        List<String> collect = new ArrayList<>();
        for (ProPasswordListTypeEnum pplte : types) {
            collect.add(pplte.getType());
        }
        String[] strings = collect.toArray(new String[0]);
        bleV2PasswordBusiness.getProPasswordList(mDevId, strings, listener);
    }

    @Override
    public void getSingleRevokePasswordList(IThingResultCallback<ArrayList<OfflineTempPassword>> listener) {
        bleV2PasswordBusiness.getSingleRevokePasswordList(mDevId, listener);
    }

    @Override
    public void deleteOnlinePassword(OnlinePasswordDeleteRequest deleteRequest, IThingResultCallback<String> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("deleteOnlinePassword listener is null");
        }
        // The sn must fit in one byte because sendDeleteTempPasswordCommand writes it as two hex
        // digits. For example, 255 gives "ff", while 256 would give three digits.
        if (deleteRequest.getSn() > 0xFF) {
            throw new IllegalArgumentException("deleteOnlinePassword sn out of bound");
        }
        if (!isOnline()) {
            L.e(TAG, "deleteOnlinePassword onError: device is offline");
            listener.onError("10203", "device is offline");
            return;
        }
        // Unlike create and update, delete goes straight to the lock with no cloud validation. The
        // cloud record is removed only after the lock replies with the same sn and result 0.
        passwordDeleteCallback = listener;
        startTimer(7);
        PasswordRequest request = new PasswordRequest();
        request.setId(deleteRequest.getPasswordId());
        request.setSn(deleteRequest.getSn());

        deleteTempPasswordBean = request;
        // A publish failure ends the call here. A publish success waits for the
        // temporary_password_delete reply.
        sendDeleteTempPasswordCommand(deleteRequest.getSn(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "deleteOnlinePassword sendDeleteTempPasswordCommand onError code:" + errorCode + ", message:" + errorMessage);
                passcodeDeleteOnError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                L.i(TAG, "deleteOnlinePassword publishDps onSuccess");
            }
        });
    }

    @Override
    public void deleteProOnlinePassword(OnlinePasswordDeleteRequest deleteRequest, IThingResultCallback<String> callback) {
        deleteOnlinePassword(deleteRequest, callback);
    }

    /**
     * Clears the callback and the stored request, so a later delete reply is ignored.
     */
    private void passcodeDeleteOnError(String errorCode, String errorMessage) {
        if (passwordDeleteCallback != null) {
            passwordDeleteCallback.onError(errorCode, errorMessage);
            passwordDeleteCallback = null;
        }
        deleteTempPasswordBean = null;
        stopTimer(7);
    }

    @Override
    public void updateOnlinePassword(PasswordRequest request, IThingResultCallback<String> listener) {
        L.i(TAG, "updateOnlinePassword request:" + request.toString());
        if (listener == null) {
            throw new IllegalArgumentException("updateOnlinePassword listener is null");
        }
        if (request.getSn() > 0xFF) {
            throw new IllegalArgumentException("updateOnlinePassword sn out of bound");
        }
        if (!isOnline()) {
            L.e(TAG, "updateOnlinePassword onError: device is offline");
            listener.onError("10203", "device is offline");
            return;
        }
        // Together with the upper bound, this admits only sn values 1 to 255. Zero or a negative
        // sn fails with 13002 before anything is stored.
        if (request.getSn() <= 0) {
            L.e(TAG, "updateOnlinePassword sn onError: " + request.getSn());
            listener.onError("13002", "updateOnlinePassword sn onError: " + request.getSn());
            return;
        }

        if (!isOnline()) {
            L.e(TAG, "updateOnlinePassword device is offline");
            listener.onError("10203", "device is offline");
            return;
        }

        // Storing the callback and request before publishing lets requestModifyTempPassword match
        // the reply by sn.
        passwordUpdateCallback = listener;
        startTimer(6);
        updateTempPasswordBean = request;
        // As with create, the command is built before any password replacement below.
        String command = LockV2Utils.parseTempPasswordBeanToCommand("temporary_password_modify", request);

        // An empty password is not passed through encryptPwd, so an update that leaves the
        // password unchanged keeps whatever value the request carries.
        if (!TextUtils.isEmpty(updateTempPasswordBean.getPassword())) {
            String s = LockUtil.encryptPwd(mDevId, updateTempPasswordBean.getPassword());
            updateTempPasswordBean.setPassword(s);
        }

        // 客户端先去校验密码是否重复，这一步会去校验密码是否冲突
        validateCustomPassword(updateTempPasswordBean, new IThingResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isPasscodeOk) {
                // The DP check runs only after validation, so a device without this DP still makes
                // one cloud validation call and then fails with 13004.
                String dpId = LockUtil.convertCode2Id(mDevId, "temporary_password_modify");
                if (TextUtils.isEmpty(dpId)) {
                    L.e(TAG, "updateProOnlinePassword dpId is null");
                    passcodeUpdateOnError("13004", "dpId is null");
                    return;
                }
                L.i(TAG, "updateOnlinePassword dpValue:" + command);
                Map<String, Object> dpValue = new HashMap<>();
                dpValue.put(dpId, command);
                publishDps(JSONObject.toJSONString(dpValue), new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.e(TAG, "updateProOnlinePassword publishDps onError code:" + errorCode + ", message:" + errorMessage);
                        passcodeUpdateOnError(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "updateOnlinePassword validatePassword onError code:" + errorCode + ", message:" + errorMessage);
                passcodeUpdateOnError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void updateProOnlinePassword(PasswordRequest request, IThingResultCallback<String> callback) {
        updateOnlinePassword(request, callback);
    }

    /**
     * Clears the callback and the stored request, so a late modify reply is ignored.
     */
    private void passcodeUpdateOnError(String errorCode, String errorMessage) {
        if (passwordUpdateCallback != null) {
            passwordUpdateCallback.onError(errorCode, errorMessage);
            passwordUpdateCallback = null;
        }
        updateTempPasswordBean = null;
        stopTimer(6);
    }

    @Override
    public void getAlarmRecordList(int offset, int limit, IThingResultCallback<Record> callback) {
        ArrayList<String> list = new ArrayList<>();
        list.add("alarm_lock");
        list.add("doorbell");

        // Record queries take this device's DP ids, so the codes are converted through its schema
        // first.
        List<String> ids = LockUtil.convertDpCodes2Ids(mDevId, list);
        bleV2RecordBusiness.getAlarmList(mDevId, ids, offset, limit, callback);
    }

    @Override
    public void getUnlockRecordList(int offset, int limit, IThingResultCallback<Record> callback) {
        // TypeUtils.unlockTypes supplies the codes; the same list drives convertUser.
        List<String> ids = LockUtil.convertDpCodes2Ids(mDevId, TypeUtils.unlockTypes);
        bleV2RecordBusiness.getUnlockRecordList(mDevId, ids, offset, limit, callback);
    }

    @Override
    public void getHijackRecords(int offset, int limit, IThingResultCallback<Record> callback) {
        ArrayList<String> list = new ArrayList<>();
        list.add("hijack");
        List<String> ids = LockUtil.convertDpCodes2Ids(mDevId, list);
        bleV2RecordBusiness.getHijackRecords(mDevId, ids, offset, limit, callback);
    }

    @Override
    public void getProUnlockRecordList(RecordRequest request, IThingResultCallback<ProRecord> listener) {
        bleV2RecordBusiness.getProUnlockRecordList(mDevId, request, listener);
    }

    /**
     * 是否需要分配开门方式
     *
     * @param listener
     */
    @Override
    public void isProNeedAllocUnlockOpMode(IThingResultCallback<Boolean> listener) {
        bleV2OpModeBusiness.isProNeedAllocUnlockOpMode(mDevId, listener);
    }

    @Override
    public void getProBoundUnlockOpModeList(String userId, IThingResultCallback<MemberInfoBean> listener) {
        bleV2OpModeBusiness.getProBoundUnlockOpModeList(mDevId, userId, listener);
    }

    @Override
    public void getProUnboundUnlockOpModeList(IThingResultCallback<ArrayList<AllocOpModeBean>> listener) {
        bleV2OpModeBusiness.getProUnboundUnlockOpModeList(mDevId, listener);
    }

    @Override
    public void allocProUnlockOpMode(String userId, List<String> unlockIds, IThingResultCallback<Boolean> listener) {
        // The ids are sent as one JSON array string. For example, ids in the form built by
        // dealLockResponse give ["12-0a","13-01"].
        bleV2OpModeBusiness.allocProUnlockOpMode(mDevId, userId, JSONArray.toJSONString(unlockIds), listener);
    }

    @Override
    public void addUnlockOpModeForMember(OpModeRequest opModeAddRequest, IThingResultCallback<AddOpmodeResult> listener) {
        // 数据核查，异常数据直接拦截
        if (opModeAddRequest == null) {
            throw new IllegalArgumentException("addUnlockOpModeForMember opModeAddRequest is null");
        }

        if (listener == null) {
            throw new IllegalArgumentException("addUnlockOpModeForMember listener is null");
        }

        // Zero is rejected with 13002 before the DP lookup or the online check.
        if (opModeAddRequest.getLockUserId() == 0) {
            listener.onError("13002", "lockUserId == 0");
            return;
        }

        // 用dpCode来找dpId，找不到说明设备不支持
        String dpId = LockUtil.convertCode2Id(mDevId, "unlock_method_create");
        // A missing DP means the device cannot add unlock methods; the call fails before any state
        // is stored.
        if (TextUtils.isEmpty(dpId)) {
            listener.onError("13004", "unlock_method_createis not");
            return;
        }

        // 设备必须在线，因为要新增开门方式，dp必须有数据下发，离线无法新增，直接抛出异常
        if (!isOnline()) {
            L.e(TAG, "addUnlockOpModeForMember device is offline");
            listener.onError("10203", "device is offline");
            return;
        }

        // Stored so that dealLockResponse can read the user and name when stage 255 arrives. A
        // second add replaces both fields.
        mOpModeAddRequest = opModeAddRequest;
        opModeAddCallback = listener;
        startTimer(8);

        // Only unlockAttr 1 turns on hijack config. Any other value clears requestHijackFlag.
        if (mOpModeAddRequest.getUnlockAttr() == 1) {
            requestHijackFlag = 1;
        } else {
            requestHijackFlag = 0;
        }
        // A non-empty password is placed into unlockDetail as the encryptPwd result, and the
        // password field itself is left as is. An empty password leaves unlockDetail as the caller
        // set it.
        if (!TextUtils.isEmpty(opModeAddRequest.getPassword())) {
            String s = LockUtil.encryptPwd(mDevId, opModeAddRequest.getPassword());
            mOpModeAddRequest.setUnlockDetail(s);
        }

        // Completion comes from the lock's stage replies on unlock_method_create, handled in
        // dealLockResponse.
        publishDpUnlockMethodCreate(dpId);
    }

    /**
     * 验证自定义开门方式密码
     *
     * @param password
     * @param callback
     */
    @Override
    public void validateOpModePassword(String password, IThingResultCallback<String> callback) {
        // 判断入参是否合法
        if (TextUtils.isEmpty(password)) {
            if (callback != null) {
                callback.onError("13001", "password is null");
            }
            return;
        }

        // The password goes through LockUtil.encryptPwd before the cloud check, just as add and
        // modify do before storing unlockDetail.
        String s = LockUtil.encryptPwd(mDevId, password);

        bleV2OpModeBusiness.validatePassword(mDevId, s, new IThingResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Same path as the non-pro add; the pro split happens at stage 255 in dealLockResponse.
     */
    @Override
    public void addProUnlockOpModeForMember(OpModeRequest opModeAddRequest, IThingResultCallback<AddOpmodeResult> callback) {
        addUnlockOpModeForMember(opModeAddRequest, callback);
    }

    /**
     * Reads mOpModeAddRequest, so it must run after that field is set. A publish failure ends the
     * add at once; a success waits for the lock's stages.
     */
    private void publishDpUnlockMethodCreate(String dpId) {
        Map<String, Object> dpValue = new HashMap<>();
        dpValue.put(dpId, OpModeUtils.parseAddOpModeToCommand(mOpModeAddRequest));
        publishDps(JSON.toJSONString(dpValue), new IResultCallback() {
            @Override
            public void onError(String code, String errorMsg) {
                opModeAddOnError(code, errorMsg);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "publish add unlockType command success");
            }
        });
    }

    /**
     * Clears the callback and the request. Any later create reply then stops at the null check in
     * dealLockResponse.
     */
    private void opModeAddOnError(String errorCode, String errorMessage) {
        if (opModeAddCallback != null) {
            opModeAddCallback.onError(errorCode, errorMessage);
            opModeAddCallback = null;
        }
        mOpModeAddRequest = null;
        stopTimer(8);
    }

    @Override
    public void removeUnlockOpModeForMember(OpModeRemoveRequest removeRequest, IThingResultCallback<Boolean> listener) {
        // 数据核查，异常数据直接拦截
        if (removeRequest == null) {
            throw new IllegalArgumentException("removeUnlockOpModeForMember opModeDetailBean is null");
        }

        if (listener == null) {
            throw new IllegalArgumentException("removeUnlockOpModeForMember listener is null");
        }

        // An empty unlockId fails with 13004 before the DP check.
        if (TextUtils.isEmpty(removeRequest.getUnlockId())) {
            listener.onError("13004", "UnlockId is not");
            return;
        }

        String dpId = LockUtil.convertCode2Id(mDevId, "unlock_method_delete");
        if (TextUtils.isEmpty(dpId)) {
            listener.onError("13004", "dp unlock_method_delete is not");
            return;
        }

        // 设备必须在线，因为要删除开门方式，dp必须有数据下发，离线无法删除，直接抛出异常
        if (!isOnline()) {
            L.e(TAG, "removeUnlockOpModeForMember device is offline");
            listener.onError("10203", "device is offline");
            return;
        }

        // Removal goes to the lock first. The cloud record is removed only when the lock reports
        // status 255 with a non-zero unlock type on unlock_method_delete.
        removeUnlockMode = removeRequest;
        removeOpModeCallback = listener;
        startTimer(9);

        int lockUserId = removeUnlockMode.getLockUserId();
        int userType = removeUnlockMode.getUserType();
        String unlockId = removeUnlockMode.getUnlockId();
        Map<String, Object> dpValue = new HashMap<>();
        // The command is built from lockUserId, userType and unlockId. The opModeId and userId are
        // used only later, in the cloud call.
        dpValue.put(dpId, OpModeUtils.parseRemoveOpModeToCommand(mDevId, lockUserId, userType, unlockId));
        publishDps(JSON.toJSONString(dpValue), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                opModeRemoveOnError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "publish delete unlockType command success");
            }
        });
    }

    @Override
    public void removeProUnlockOpModeForMember(OpModeRemoveRequest removeRequest, IThingResultCallback<Boolean> callback) {
        removeUnlockOpModeForMember(removeRequest, callback);
    }

    private void opModeRemoveOnError(String errorCode, String errorMessage) {
        if (removeOpModeCallback != null) {
            removeOpModeCallback.onError(errorCode, errorMessage);
            removeOpModeCallback = null;
        }
        removeUnlockMode = null;
        stopTimer(9);
    }

    @Override
    public void modifyUnlockOpModeForMember(OpModeRequest opModeUpdateRequest, IThingResultCallback<Boolean> listener) {
        // 数据验证
        if (opModeUpdateRequest == null) {
            throw new IllegalArgumentException("modifyUnlockOpModeForMember opModeUpdateRequest is null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("modifyUnlockOpModeForMember listener is null");
        }

        // 用dpCode来找dpId，找不到说明设备不支持
        String dpId = LockUtil.convertCode2Id(mDevId, "unlock_method_modify");
        if (TextUtils.isEmpty(dpId)) {
            listener.onError("13004", "dp unlock_method_modify is not");
            return;
        }

        // The unlockId is needed below to find the unlock type, so an empty one fails before any
        // state is stored.
        if (TextUtils.isEmpty(opModeUpdateRequest.getUnlockId())) {
            listener.onError("13004", "UnlockId is not");
            return;
        }

        // 设备必须在线，因为要修改开门方式，dp必须有数据下发，离线无法修改，直接抛出异常
        if (!isOnline()) {
            L.e(TAG, "modifyUnlockOpModeForMember device is offline");
            listener.onError("10203", "device is offline");
            return;
        }

        // Stored before the branch. Both the lock path and the cloud-only path finish through
        // opModeUpdateOnSuccess or opModeUpdateOnError.
        upDateOpModeCallback = listener;
        updateOpModeRequest = opModeUpdateRequest;
        startTimer(11);

        // Takes the part of unlockId before the first dash. For example, "12-0a" gives "12", which
        // convertId2Code turns into a code.
        String unlockTypeCode = updateOpModeRequest.getUnlockId().split("-")[0];
        String unlockTypeCodeName = LockUtil.convertId2Code(mDevId, unlockTypeCode);
        // Only a password method with a new password is rewritten on the lock. Every other change,
        // including a password method with an empty password, takes the cloud-only branch.
        if (TextUtils.equals(unlockTypeCodeName, "unlock_password") && !TextUtils.isEmpty(updateOpModeRequest.getPassword())) {
            // unlockAttr 1 queues adding hijack config, and any other value queues removing it.
            // The queued flag is applied when the lock's modify reply arrives.
            if (updateOpModeRequest.getUnlockAttr() != 1) {
                requestHijackFlag = -1;
            } else if (updateOpModeRequest.getUnlockAttr() == 1) {
                requestHijackFlag = 1;
            }

            if (!TextUtils.isEmpty(updateOpModeRequest.getPassword())) {
                String s1 = LockUtil.encryptPwd(mDevId, updateOpModeRequest.getPassword());
                updateOpModeRequest.setUnlockDetail(s1);
            }


            // The lock answers on unlock_method_modify with unlock type 1 and status 255, and
            // dealLockResponse then saves the change in the cloud.
            Map<String, Object> dpValue = new HashMap<>();
            dpValue.put(dpId, OpModeUtils.parseUpdateOpModeToCommand(updateOpModeRequest));
            publishDps(JSON.toJSONString(dpValue), new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    opModeUpdateOnError(errorCode, errorMessage);
                }

                @Override
                public void onSuccess() {
                    L.d(TAG, "publish update password command success");
                }
            });
        } else {

            // The hijack setting is sent straight to the cloud with no listener, so its result is
            // not reported to the caller. The call also resets requestHijackFlag to 0.
            if (updateOpModeRequest.getUnlockAttr() != 1) {
                removeHijackingConfig(unlockTypeCode, updateOpModeRequest.getUnlockId(), null);
            } else if (updateOpModeRequest.getUnlockAttr() == 1) {
                addHijackingConfig(unlockTypeCode, updateOpModeRequest.getUnlockId(), null);
            }

            // The cloud modify alone completes this branch; nothing is published to the lock.
            bleV2OpModeBusiness.modifyUnlockOpModeForMember(mDevId, updateOpModeRequest.getUserId(), updateOpModeRequest.getUnlockName(), updateOpModeRequest.getOpModeId(), new IThingResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    opModeUpdateOnSuccess(result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    opModeUpdateOnError(errorCode, errorMessage);
                }
            });
        }
    }

    @Override
    public void modifyProUnlockOpModeForMember(OpModeRequest opModeUpdateRequest, IThingResultCallback<Boolean> callback) {
        modifyUnlockOpModeForMember(opModeUpdateRequest, callback);
    }

    /**
     * Clears the callback and the request. A late modify reply then stops at the null check in
     * dealLockResponse.
     */
    private void opModeUpdateOnError(String errorCode, String errorMessage) {
        if (upDateOpModeCallback != null) {
            upDateOpModeCallback.onError(errorCode, errorMessage);
            upDateOpModeCallback = null;
        }
        updateOpModeRequest = null;
        stopTimer(11);
    }

    @Override
    public void getProUnlockOpModeDetail(long opModeId, IThingResultCallback<OpModeDetailBean> listener) {
        bleV2OpModeBusiness.getProUnlockOpModeData(mDevId, opModeId, listener);
    }

    /**
     * This has no online check, and the cancel command goes on the unlock_method_create DP. The
     * stage-254 reply is only handled while an add is pending, because dealLockResponse returns
     * early when mOpModeAddRequest is null; otherwise the cancel ends in its timeout.
     */
    @Override
    public void cancelUnlockOpModeForFinger(int lockUserId, int userType, IResultCallback iResultCallback) {
        // 数据核查，异常数据直接拦截
        if (iResultCallback == null) {
            throw new IllegalArgumentException("cancelUnlockOpMode iResultCallback is null");
        }

        // 用dpCode来找dpId，找不到说明设备不支持
        String dpId = LockUtil.convertCode2Id(mDevId, "unlock_method_create");
        if (TextUtils.isEmpty(dpId)) {
            iResultCallback.onError("13004", "dp unlock_method_create is null");
            return;
        }

        // 缓存一下
        cancelOpModeCallback = iResultCallback;
        // A publish error fails the cancel at once; a success waits for stage 254.
        startTimer(10);
        Map<String, Object> dpValue = new HashMap<>();
        // Built from lockUserId and userType only.
        dpValue.put(dpId, OpModeUtils.parseCancelOpModeToCommand(lockUserId, userType));
        publishDps(JSON.toJSONString(dpValue), new IResultCallback() {
            @Override
            public void onError(String code, String errorMsg) {
                opModeCancelOnError(code, errorMsg);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "publish cancel fingerprint command success");
            }
        });
    }

    private void opModeCancelOnError(String errorCode, String errorMessage) {
        if (cancelOpModeCallback != null) {
            cancelOpModeCallback.onError(errorCode, errorMessage);
            cancelOpModeCallback = null;
        }
        stopTimer(10);
    }

    /**
     * Resets requestHijackFlag before the cloud call, so a queued flag is never applied twice.
     * This holds whether the caller or dealLockResponse invoked it.
     */
    @Override
    public void addHijackingConfig(String unlockType, String unlockId, IThingResultCallback<Boolean> listener) {
        requestHijackFlag = 0;
        bleV2OpModeBusiness.addHijackingConfig(mDevId, unlockType, unlockId, listener);
    }

    /**
     * Resets the queued flag the same way as addHijackingConfig.
     */
    @Override
    public void removeHijackingConfig(String unlockType, String unlockId, IThingResultCallback<Boolean> listener) {
        requestHijackFlag = 0;
        bleV2OpModeBusiness.removeHijackingConfig(mDevId, unlockType, unlockId, listener);
    }

    /**
     * 获取当前成员详情
     *
     * @param callback
     */
    @Override
    public void getCurrentMemberDetail(IThingResultCallback<BLELockUser> callback) {
        bleV2MemberBusiness.getCurrentMemberDetail(mDevId, callback);
    }

    /**
     * 获取pro的当前成员详情
     */
    @Override
    public void getProCurrentMemberDetail(IThingResultCallback<BLELockUserV3> callback) {
        bleV2MemberBusiness.getProCurrentMemberDetail(mDevId, callback);
    }

    /**
     * Fetches the current member first so its allOpenDps can be passed to the member list query.
     */
    @Override
    public void getProLockMemberList(IThingResultCallback<ArrayList<MemberInfoBean>> listener) {
        bleV2MemberBusiness.getProCurrentMemberDetail(mDevId, new IThingResultCallback<BLELockUserV3>() {
            @Override
            public void onSuccess(BLELockUserV3 result) {
                String allOpenDps;
                // An empty allOpenDps falls back to the unlock DP ids read from the device schema.
                if (!TextUtils.isEmpty(result.allOpenDps)) {
                    allOpenDps = result.allOpenDps;
                } else {
                    allOpenDps = convertUser();
                }

                // The list result goes straight to the caller's listener.
                bleV2MemberBusiness.getMemberList(mDevId, allOpenDps, listener);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Joins, with commas, the schema ids whose code appears in TypeUtils.unlockTypes. For example,
     * two matching entries with ids 12 and 13 give "12,13". The order follows the schema map's
     * iteration, and a null schema gives "".
     */
    private String convertUser() {
        StringBuilder  sb = new StringBuilder();
        Map<String, SchemaBean> schemaMap = StandardDpConverter.getSchemaMap(mDevId);
        if (schemaMap != null) {
            Iterator<Map.Entry<String, SchemaBean>> iterator = schemaMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, SchemaBean> next = iterator.next();
                // Entries are matched by code but written by id, because the member query takes DP
                // ids.
                if (TypeUtils.unlockTypes.contains(next.getValue().code)) {
                    if (sb.length() != 0) {
                        sb.append(",");
                    }
                    sb.append(next.getValue().id);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 添加门锁成员
     *
     * @param memberWrapperBean 成员信息
     * @param callback          回调返回新增的成员
     */
    @Override
    public void createProLockMember(MemberWrapperBean memberWrapperBean, IThingDataCallback<MemberBean> callback) {
        // Member creation goes through the home SDK alone; no lock command is sent.
        ThingHomeSdk.getMemberInstance().addMember(memberWrapperBean, callback);
    }

    /**
     * Removal goes to the lock first. The home member is removed only when the lock reports unlock
     * type 0 and status 255 on unlock_method_delete.
     */
    @Override
    public void removeProLockMember(MemberInfoBean memberInfoBean, IResultCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("modifyUnlockOpModeForMember listener is null");
        }

        // The command goes on the unlock_method_delete DP.
        String unlockType = LockUtil.convertCode2Id(mDevId, "unlock_method_delete");
        if (TextUtils.isEmpty(unlockType)) {
            callback.onError("13004", "dp unlock_method_modify is not");
            return;
        }

        if (!isOnline()) {
            L.e(TAG, "removeProLockMember device is offline");
            callback.onError("10203", "device is offline");
            return;
        }

        // Stored so that dealLockResponse can read the user id, which it parses as a long, when
        // the lock confirms.
        removeMemberInfoBean = memberInfoBean;
        removeMemberCallback = callback;

        startTimer(13);
        Map<String, Object> dpValue = new HashMap<>();
        // Only the lock user id and user type go into the command.
        dpValue.put(unlockType, OpModeUtils.parseRemoveMemberToCommand(removeMemberInfoBean.getLockUserId(), removeMemberInfoBean.getUserType()));
        publishDps(JSON.toJSONString(dpValue), new IResultCallback() {
            @Override
            public void onError(String code, String errorMsg) {
                onRemoveMemberOnError(code, errorMsg);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "publish update member time command success");
            }
        });
    }

    private void onRemoveMemberOnError(String errorCode, String errorMessage) {
        if (removeMemberCallback != null) {
            removeMemberCallback.onError(errorCode, errorMessage);
            removeMemberCallback = null;
        }
        removeMemberInfoBean = null;
        stopTimer(13);
    }

    /**
     * 修改成员信息，
     *
     * @param callback
     */
    @Override
    public void updateProLockMemberInfo(MemberWrapperBean memberWrapperBean, IResultCallback callback) {
        // Goes through the home SDK alone; the lock is not involved.
        ThingHomeSdk.getMemberInstance().updateMember(memberWrapperBean, callback);
    }

    /**
     * 修改成员有权限的时间周期
     *
     * @param memberInfoBean
     * @param callback
     */
    @Override
    public void updateProLockMemberTime(MemberInfoBean memberInfoBean, IThingResultCallback<Boolean> callback) {
        // The schedule goes to the lock first. The cloud schedule is saved only when the lock
        // reports unlock type 0 and status 255 on unlock_method_modify.
        if (callback == null) {
            throw new IllegalArgumentException("modifyUnlockOpModeForMember listener is null");
        }

        // Shares the unlock_method_modify DP with op mode updates; the unlock type in the reply
        // tells the two apart.
        String unlockType = LockUtil.convertCode2Id(mDevId, "unlock_method_modify");
        if (TextUtils.isEmpty(unlockType)) {
            callback.onError("13004", "dp unlock_method_modify is not");
            return;
        }

        if (!isOnline()) {
            L.e(TAG, "updateProLockMemberTime device is offline");
            callback.onError("10203", "device is offline");
            return;
        }

        // Stored so that the reply handler can read the user id, the offline flag and the schedule
        // for the cloud call.
        upDateMemberInfoBean = memberInfoBean;
        upDateMemberCallback = callback;

        startTimer(12);
        Map<String, Object> dpValue = new HashMap<>();
        dpValue.put(unlockType, OpModeUtils.parseUpdateMemberTimeToCommand(upDateMemberInfoBean.getLockUserId(), upDateMemberInfoBean.getUserType(), upDateMemberInfoBean.getTimeScheduleInfo()));
        publishDps(JSON.toJSONString(dpValue), new IResultCallback() {
            @Override
            public void onError(String code, String errorMsg) {
                onUpdateMemberTimeOnError(code, errorMsg);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "publish update member time command success");
            }
        });
    }

    private void onUpdateMemberTimeOnError(String errorCode, String errorMessage) {
        if (upDateMemberCallback != null) {
            upDateMemberCallback.onError(errorCode, errorMessage);
            upDateMemberCallback = null;
        }
        upDateMemberInfoBean = null;
        stopTimer(12);
    }

    //--------------------远程开关，语音开关接口区------↓

    /**
     * 获取远程开关锁的状态
     *
     * @param listener
     */
    @Override
    public void fetchRemoteUnlockType(IThingResultCallback<Boolean> listener) {
        // Both remote switch settings are read and written through the cloud helper only.
        bleV2RemoteSwitchBusiness.fetchRemoteUnlockType(mDevId, listener);
    }

    /**
     * 设置远程开锁开关状态
     *
     * @param open
     * @param listener
     */
    @Override
    public void setRemoteUnlockType(boolean open, IResultCallback listener) {
        // Only the setting changes here; no lock command is sent.
        bleV2RemoteSwitchBusiness.setRemoteUnlockType(mDevId, open, listener);
    }

    /**
     * 远程开关锁接口
     *
     * @param open     true 远程开锁 false 远程关锁
     * @param listener
     */
    @Override
    public void remoteSwitchLock(boolean open, IResultCallback listener) {
        // The callback is stored before any check, so every failure path below goes through
        // remoteLockOnError or remoteUnLockOnError to clear it and its timer.
        if (open) {
            remoteUnLockCallback = listener;
            startTimer(4);
        } else {
            remoteLockCallback = listener;
            startTimer(3);
        }
        if (!open) {
            // Closing publishes the same manual lock data as bleManualLock, with no online check.
            // It succeeds on lock_motor_state false, which also completes any pending manual lock.
            publishDps(DPDataUtils.getManualLockData(mDevId), new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    remoteLockOnError(errorCode, errorMessage);
                }

                @Override
                public void onSuccess() {

                }
            });
            return;
        }

        // Opening needs a schema entry coded remote_no_dp_key. The loop returns at the first
        // match, and falls through to error 13004 when none matches.
        Map<String, SchemaBean> schemaMap = StandardDpConverter.getSchemaMap(mDevId);
        if (schemaMap != null) {
            Iterator<Map.Entry<String, SchemaBean>> iterator = schemaMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, SchemaBean> next = iterator.next();
                // Only the presence of this code is tested; the entry's value is not used.
                if (next.getValue().code.equals("remote_no_dp_key")) {
                    DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(mDevId);
                    if (deviceBean == null) {
                        remoteUnLockOnError("13003", "deviceBean is null");
                        return;
                    }
                    // Pro and non-pro devices use different cloud calls. Either way, success is
                    // reported later by lock_motor_state true, not by the cloud reply.
                    if (deviceBean.getIsOnline()) {
                        if (isProDevice()) {
                            bleV2RemoteSwitchBusiness.remoteProSwitchLock(mDevId, new IResultCallback() {
                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    remoteUnLockOnError(errorCode, errorMessage);
                                }

                                @Override
                                public void onSuccess() {

                                }
                            });
                        } else {
                            bleV2RemoteSwitchBusiness.remoteSwitchLock(mDevId, new IResultCallback() {
                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    remoteUnLockOnError(errorCode, errorMessage);
                                }

                                @Override
                                public void onSuccess() {

                                }
                            });
                        }
                    } else {
                        remoteUnLockOnError("10203", "device is offline");
                    }
                    return;
                }
            }
            // Reached only when the schema has no remote_no_dp_key entry.
            remoteUnLockOnError("13004", "device is not remote_no_dp_key dp");
        } else {
            // A device with no schema map is reported as offline (10203).
            remoteUnLockOnError("10203", "device is offline");
        }
    }

    /**
     * Like the other error helpers, this fires the callback at most once and always stops its
     * timer.
     */
    private void remoteLockOnError(String errorCode, String errorMessage) {
        if (remoteLockCallback != null) {
            remoteLockCallback.onError(errorCode, errorMessage);
            remoteLockCallback = null;
        }
        stopTimer(3);
    }

    private void remoteUnLockOnError(String errorCode, String errorMessage) {
        if (remoteUnLockCallback != null) {
            remoteUnLockCallback.onError(errorCode, errorMessage);
            remoteUnLockCallback = null;
        }
        stopTimer(4);
    }

    @Override
    public void fetchRemoteVoiceUnlock(IThingResultCallback<Boolean> listener) {
        // One extension manager is created per instance and shared by the fetch and set voice
        // methods.
        if (iBleExtendManager == null) {
            iBleExtendManager = new ThingBLEExtendManager(mDevId);
        }
        iBleExtendManager.hasSettingAudioUnlockPassword(listener);
    }

    @Override
    public void setRemoteVoiceUnlock(boolean open, String audioUnlockPassword, IThingResultCallback<Boolean> listener) {
        if (iBleExtendManager == null) {
            iBleExtendManager = new ThingBLEExtendManager(mDevId);
        }
        iBleExtendManager.setAudioUnlockPassword(open, audioUnlockPassword, listener);
    }

    //--------------------远程开关，语音开关接口区------↑

    //--------------------私有方法区------↓

    private void requestCreateTempPassword(String s) {
        // Replies with no pending create are ignored. The reply starts with two hex digits of sn
        // and two of result. For example, "0300" gives sn 3 and result 0; "0302" gives result 2
        // and error 13012; any other non-zero result gives 13011.
        if (innerTempPasswordBean != null) {
            L.i(TAG, "requestCreateTempPassword:" + s);
            // The reply must have at least four hex characters, or substring and parseInt throw.
            int sn = Integer.parseInt(s.substring(0, 2), 16);
            int lockResultCode = Integer.parseInt(s.substring(2, 4), 16);
            if (lockResultCode == 0) {
                // The sn chosen by the lock is written into the request, so the cloud save records
                // which slot holds the password.
                innerTempPasswordBean.setSn(sn);
                // 走拉取密码API
                if (isProDevice()) {
                    // The cloud result string is passed to the caller unchanged.
                    bleV2PasswordBusiness.getProCustomOnlinePassword(mDevId, innerTempPasswordBean, new IThingResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            L.i(TAG, "getProCustomOfflinePassword onSuccess:" + result);
                            passcodeCreateOnSuccess(result);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            L.e(TAG, "getProCustomOfflinePassword onError code:" + errorCode + ", message:" + errorMsg);
                            // When the cloud save fails, the password is deleted from the lock by
                            // its sn, so the lock does not keep a password the cloud lacks. That
                            // delete only logs its result.
                            sendDeleteTempPasswordCommand(sn, null);
                            passcodeCreateOnError(errorCode, errorMsg);
                        }
                    });
                } else {
                    bleV2PasswordBusiness.getCustomOnlinePassword(mDevId, innerTempPasswordBean, new IThingResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            L.i(TAG, "getCustomOfflinePassword onSuccess:" + result);
                            passcodeCreateOnSuccess(result);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            L.e(TAG, "getCustomOfflinePassword onError code:" + errorCode + ", message:" + errorMsg);
                            sendDeleteTempPasswordCommand(sn, null);
                            passcodeCreateOnError(errorCode, errorMsg);
                        }
                    });
                }
            } else {
                L.e(TAG, "requestCreateTempPassword lockResultCode is not 0");
                // Only result 2 is given its own code; every other non-zero result shares 13011.
                passcodeCreateOnError(lockResultCode == 2 ? "13012" : "13011", "lockResultCode is:" + lockResultCode);
            }
        }
    }

    /**
     * Clears the callback, the request and timer 5, so a duplicate create reply does nothing.
     */
    private void passcodeCreateOnSuccess(String result) {
        if (passwordCreateCallback != null) {
            passwordCreateCallback.onSuccess(result);
            passwordCreateCallback = null;
        }
        innerTempPasswordBean = null;
        stopTimer(5);
    }

    private void requestDeleteTempPassword(String s) {
        // Replies with no pending delete are ignored.
        if (deleteTempPasswordBean != null) {
            L.i(TAG, "requestDeleteTempPassword: " + s);
            int sn = Integer.parseInt(s.substring(0, 2), 16);
            // 校验sn是否是传入的值
            if (deleteTempPasswordBean.getSn() != sn) {
                // An sn that differs from the stored one fails the delete, and no cloud call is
                // made.
                passcodeDeleteOnError("13002", "sn different");
                return;
            }
            // Only result 0 leads to the cloud delete; any other result fails with 13010.
            int lockResultCode = Integer.parseInt(s.substring(2, 4), 16);
            if (lockResultCode == 0) {
                if (isProDevice()) {
                    // Pro devices receive the id as a string.
                    bleV2PasswordBusiness.deleteProOnlinePassword(mDevId, String.valueOf(deleteTempPasswordBean.getId()), new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            L.i(TAG, "deleteProOnlineTempPassword onSuccess:" + result);
                            passcodeDeleteOnSuccess(result);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            L.e(TAG, "deleteProOnlineTempPassword onError code:" + errorCode + ", message:" + errorMsg);
                            passcodeDeleteOnError(errorCode, errorMsg);
                        }
                    });
                } else {
                    // 走删除密码API
                    bleV2PasswordBusiness.deleteOnlinePassword(mDevId, deleteTempPasswordBean.getId(), new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            L.i(TAG, "deleteOnlineTempPassword onSuccess:" + result);
                            passcodeDeleteOnSuccess(result);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            L.e(TAG, "deleteProOnlineTempPassword onError code:" + errorCode + ", message:" + errorMsg);
                            passcodeDeleteOnError(errorCode, errorMsg);
                        }
                    });
                }
            } else {
                L.e(TAG, "requestDeleteTempPassword lockResultCode is:" + lockResultCode);
                // The lock refused or failed, so the cloud record is left untouched.
                passcodeDeleteOnError("13010", "password delete dp lockResultCode is error:" + lockResultCode);
            }
        }
    }

    /**
     * The Boolean result is passed on as its string form, for example "true".
     */
    private void passcodeDeleteOnSuccess(Boolean result) {
        if (passwordDeleteCallback != null) {
            passwordDeleteCallback.onSuccess(String.valueOf(result));
            passwordDeleteCallback = null;
        }
        deleteTempPasswordBean = null;
        stopTimer(7);
    }

    private void requestModifyTempPassword(String s) {
        // Replies with no pending update are ignored.
        if (updateTempPasswordBean != null) {
            L.i(TAG, "requestModifyTempPassword: " + s);
            int sn = Integer.parseInt(s.substring(0, 2), 16);
            int lockResultCode = Integer.parseInt(s.substring(2, 4), 16);
            // 校验sn是否是传入的值
            if (updateTempPasswordBean.getSn() != sn) {
                // The sn is compared before the result code is checked, so a mismatched reply
                // fails with 13002 even when the lock reported success.
                passcodeUpdateOnError("13002", "sn different");
                return;
            }
            // Only a matching sn with result 0 leads to the cloud update, which sends the stored
            // request with its replaced password.
            if (lockResultCode == 0) {
                // 走更新密码API
                if (isProDevice()) {
                    bleV2PasswordBusiness.updateProOnlinePassword(mDevId, updateTempPasswordBean, new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            L.i(TAG, "updateProOnlinePassword onSuccess:" + result);
                            passcodeUpdateOnSuccess(result);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            L.e(TAG, "updateProOnlinePassword onError code:" + errorCode + ", message:" + errorMsg);
                            passcodeUpdateOnError(errorCode, errorMsg);
                        }
                    });
                } else {
                    bleV2PasswordBusiness.updateOnlinePassword(mDevId, updateTempPasswordBean, new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            L.i(TAG, "updateOnlinePassword onSuccess:" + result);
                            passcodeUpdateOnSuccess(result);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            L.e(TAG, "updateOnlinePassword onError code:" + errorCode + ", message:" + errorMsg);
                            passcodeUpdateOnError(errorCode, errorMsg);
                        }
                    });
                }
            } else {
                L.e(TAG, "requestModifyTempPassword lockResultCode is:" + lockResultCode);
                // Any non-zero result fails with 13009, and the cloud is not called.
                passcodeUpdateOnError("13009", "lockResultCode is error:" + lockResultCode);
            }
        }
    }

    /**
     * Clears the callback, the request and timer 6, so a duplicate modify reply does nothing.
     */
    private void passcodeUpdateOnSuccess(Boolean result) {
        if (passwordUpdateCallback != null) {
            passwordUpdateCallback.onSuccess(String.valueOf(result));
            passwordUpdateCallback = null;
        }
        updateTempPasswordBean = null;
        stopTimer(6);
    }

    /**
     * Publishes the delete for one slot. For example, sn 5 becomes "05" and sn 171 becomes "ab". A
     * null listener is replaced by one that only logs, which is how the rollback in
     * requestCreateTempPassword calls it.
     */
    private void sendDeleteTempPasswordCommand(int sn, IResultCallback listener) {
        Map<String, Object> dpValue = new HashMap<>();
        // Integer.toHexString gives lower-case digits with no padding, so single digits are padded
        // below.
        String s = Integer.toHexString(sn);
        if (s.length() == 1) {
            s = "0" + s;
        }
        // Looked up on every call, so a device without this DP gets a null key in the map.
        String dpId = LockUtil.convertCode2Id(mDevId, "temporary_password_delete");
        dpValue.put(dpId, s);

        // Lets callers pass null when they do not need the outcome.
        if (listener == null) {
            listener = new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    L.e(TAG, "sendDeleteTempPasswordCommand onError code:" + errorCode + ", error:" + errorMessage);
                }

                @Override
                public void onSuccess() {
                    L.i(TAG, "sendDeleteTempPasswordCommand onSuccess");
                }
            };
        }

        publishDps(JSONObject.toJSONString(dpValue), listener);
    }

    /**
     * Parses a fixed-position reply with fields of two characters each: unlock type, stage, admin,
     * lock user id, sn, times and status. For example, "01ff01050a00ff" gives type 1, stage 255,
     * admin true, user 5, sn 10 (snHex "0a"), times 0 and status 255. Shorter input throws.
     */
    private void dealLockResponse(String data, String type) {
        // The first field is parsed as decimal while all the others are hex. Values such as "00"
        // and "01" read the same either way.
        int unlockType = Integer.parseInt(data.substring(0, 2));
        L.d(TAG, "add unlock mode type: " + unlockType);
        // A stage of "ff" reads as 255, the value the create branch treats as finished.
        int stage = Integer.parseInt(data.substring(2, 4), 16);
        boolean admin = Integer.parseInt(data.substring(4, 6), 16) == 1;
        int lockUserId = Integer.parseInt(data.substring(6, 8), 16);
        String snHex = data.substring(8, 10);
        int sn = Integer.parseInt(snHex, 16);
        int times = Integer.parseInt(data.substring(10, 12), 16);
        int status = Integer.parseInt(data.substring(12, 14), 16);

        // The type id comes from OpModeUtils using the decimal unlock type. It can be empty when
        // the device has no match, which stage 255 rejects with 13004.
        String unlockTypeCode = OpModeUtils.parseUnlockTypeId(mDevId, unlockType);
        // The unlockId joins the type id and the raw sn hex with a dash, for example "12-0a".
        // modifyUnlockOpModeForMember later splits this same form at the dash.
        String unlockId = unlockTypeCode + "-" + snHex;

        L.d(TAG, "==================================================");
        L.d(TAG, "stage:" + stage);
        L.d(TAG, "admin:" + admin);
        L.d(TAG, "lockUserId:" + lockUserId);
        L.d(TAG, "sn:" + sn);
        L.d(TAG, "times:" + times);
        L.d(TAG, "status:" + status);
        L.d(TAG, "unlockId:" + unlockId);
        L.d(TAG, "==================================================");
        // 锁解锁方式，密码，卡片，指纹，用户删除，添加，更新
        if (TextUtils.equals(type, "unlock_method_create")) {
            // Every create stage, including the cancel stage 254, is dropped when no add is
            // pending.
            if (mOpModeAddRequest == null) {
                L.w(TAG, "mOpModeAddRequest is null");
                return;
            }
            // Only stages 252 to 255 act; any other stage, such as a progress step, leaves the add
            // and its timer running.
            switch (stage) {
                // 指纹录入不完整
                case 252:
                    // Stage 252 fails the add only when status is 1. Other statuses leave it
                    // pending until a later stage or the timeout.
                    if (status == 1) {
                        opModeAddOnError("13005", "fingerprint incomplete");
                    }
                    break;
                // 录入失败
                case 253:
                    // Fails the add whatever the status.
                    opModeAddOnError("13006", "Entry failed");
                    break;
                case 255: //创建完成
                    L.d(TAG, "BleLockConstant.STAGE_SUCCESS");
                    // Both checks fail the add after the lock has already accepted the new method.
                    if (TextUtils.isEmpty(unlockTypeCode)) {
                        opModeAddOnError("13004", "device unlockTypeCode is not");
                        return;
                    }
                    // A user id is required because both cloud add calls attach the method to that
                    // user.
                    if (TextUtils.isEmpty(mOpModeAddRequest.getUserId())) {
                        opModeAddOnError("13007", "userId is empty");
                        return;
                    }
                    // Applies the hijack setting queued by addUnlockOpModeForMember. The called
                    // method resets the flag, so it is applied once.
                    if (requestHijackFlag == 1) {
                        addHijackingConfig(unlockTypeCode, unlockId, null);
                    } else if (requestHijackFlag == -1) {
                        removeHijackingConfig(unlockTypeCode, unlockId, null);
                    }
                    // The pro call takes the whole request plus the unlockId. The non-pro call
                    // takes only the user id, the unlockId and the name.
                    if (isProDevice()) {
                        L.d(TAG, "addProUnlockOpModeForMember");
                        bleV2OpModeBusiness.addProUnlockOpModeForMember(mDevId, mOpModeAddRequest, unlockId, new IThingResultCallback<AddOpmodeResult>() {
                            @Override
                            public void onSuccess(AddOpmodeResult result) {
                                opModeAddOnSuccess(result);
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                opModeAddOnError(errorCode, errorMessage);
                            }
                        });
                    } else {
                        L.d(TAG, "addUnlockOpModeForMember");
                        bleV2OpModeBusiness.addUnlockOpModeForMember(mDevId, mOpModeAddRequest.getUserId(), unlockId, mOpModeAddRequest.getUnlockName(), new IThingResultCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                L.d(TAG, "addUnlockOpModeForMember result:" + result);
                                // The non-pro result is a bare id string, wrapped here so both
                                // device kinds return AddOpmodeResult.
                                AddOpmodeResult addOpmodeResult = new AddOpmodeResult();
                                try {
                                    // A non-numeric result is logged, and the add still succeeds
                                    // with opModeId left at its default.
                                    int opModId = Integer.parseInt(result);
                                    addOpmodeResult.opModeId = opModId;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                opModeAddOnSuccess(addOpmodeResult);
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                L.d(TAG, "addUnlockOpModeForMember onError:" + errorMessage);
                                opModeAddOnError(errorCode, errorMessage);
                            }
                        });
                    }
                    break;
                // 取消添加开门方式，其实就是取消按指纹
                case 254:
                    // The cancel callback succeeds first. Then the pending add fails, so both
                    // waiters end on the same reply.
                    if (cancelOpModeCallback != null) {
                        cancelOpModeCallback.onSuccess();
                        cancelOpModeCallback = null;
                        stopTimer(10);
                    }
                    // The error code is the literal "130013", as passed here.
                    opModeAddOnError("130013", "The user cancels adding an unlock method");
                    break;
                default:
                    break;
            }
        } else if (TextUtils.equals(type, "unlock_method_modify")) {
            // Unlock type 1 with status 255 confirms an op mode update. Unlock type 0 with status
            // 255 confirms a member schedule update. Anything else counts as a failure.
            if (unlockType == 1 && status == 255) {
                if (updateOpModeRequest == null) {
                    L.w(TAG, "updateOpModeRequest is null");
                    return;
                }

                // A request with no unlockId or with opModeId 0 cannot be saved, so it fails with
                // 13003 after the lock has applied the change.
                if (TextUtils.isEmpty(updateOpModeRequest.getUnlockId()) || updateOpModeRequest.getOpModeId() == 0) {
                    opModeUpdateOnError("13003", "UnlockMode is null");
                    return;
                }

                // Applies the flag queued by the password branch of modifyUnlockOpModeForMember,
                // using the unlockId rebuilt from this reply.
                if (requestHijackFlag == 1) {
                    addHijackingConfig(unlockTypeCode, unlockId, null);
                } else if (requestHijackFlag == -1) {
                    removeHijackingConfig(unlockTypeCode, unlockId, null);
                }

                if (isProDevice()) {
                    bleV2OpModeBusiness.modifyProUnlockOpModeForMember(mDevId, updateOpModeRequest, new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            opModeUpdateOnSuccess(result);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            opModeUpdateOnError(errorCode, errorMessage);
                        }
                    });
                } else {
                    bleV2OpModeBusiness.modifyUnlockOpModeForMember(mDevId, updateOpModeRequest.getUserId(), updateOpModeRequest.getUnlockName(), updateOpModeRequest.getOpModeId(), new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            opModeUpdateOnSuccess(result);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            opModeUpdateOnError(errorCode, errorMessage);
                        }
                    });
                }
            } else if (unlockType == 0 && status == 255) {
                // A schedule reply with no pending member update is ignored.
                if (upDateMemberInfoBean == null) {
                    L.w(TAG, "updateOpModeRequest is null");
                    return;
                }
                // The cloud schedule is saved with the stored user id, offline flag and schedule.
                // On success only the callback and timer 12 are cleared.
                bleV2MemberBusiness.onUpdateMemberSchedule(mDevId, upDateMemberInfoBean.getUserId(), upDateMemberInfoBean.isOfflineUnlock(), upDateMemberInfoBean.getTimeScheduleInfo(), new IThingResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (upDateMemberCallback != null) {
                            upDateMemberCallback.onSuccess(result);
                            upDateMemberCallback = null;
                        }
                        stopTimer(12);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        onUpdateMemberTimeOnError(errorCode, errorMessage);
                    }
                });
            } else {
                // Any other reply fails both the pending op mode update and the pending member
                // schedule update. Each helper only stops its timer when its slot has no callback.
                opModeUpdateOnError("13008", "lock response failed");
                onUpdateMemberTimeOnError("13008", "lock response failed");
            }
        } else if (TextUtils.equals(type, "unlock_method_delete")) {
            // Unlock type 0 means a whole member was removed, and the home member is then deleted
            // by its user id parsed as a long.
            if (unlockType == 0 && status == 255) { // 删除成员
                if (removeMemberInfoBean == null) {
                    return;
                }
                // A user id that is not numeric makes Long.parseLong throw here.
                ThingHomeSdk.getMemberInstance().removeMember(Long.parseLong(removeMemberInfoBean.getUserId()), new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        onRemoveMemberOnError(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        if (removeMemberCallback != null) {
                            removeMemberCallback.onSuccess();
                            removeMemberCallback = null;
                        }
                        removeMemberInfoBean = null;
                        stopTimer(13);
                    }
                });
            } else if (status == 255) {    // 删除开门方式
                // Any other type with status 255 is an unlock method removal, ignored when none is
                // pending.
                if (removeUnlockMode == null) {
                    return;
                }

                // The cloud removal needs both the user id and the opModeId; either one missing
                // fails with 13003.
                if (TextUtils.isEmpty(removeUnlockMode.getUserId()) || removeUnlockMode.getOpModeId() == null) {
                    opModeRemoveOnError("13003", "UnlockMode is null");
                    return;
                }

                // Both device kinds remove the method by opModeId only.
                if (isProDevice()) {
                    bleV2OpModeBusiness.removeProUnlockOpModeForMember(mDevId, removeUnlockMode.getOpModeId(), new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            opModeRemoveOnSuccess(result);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            opModeRemoveOnError(errorCode, errorMessage);
                        }
                    });
                } else {
                    bleV2OpModeBusiness.removeUnlockOpModeForMember(mDevId, removeUnlockMode.getOpModeId(), new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            opModeRemoveOnSuccess(result);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            opModeRemoveOnError(errorCode, errorMessage);
                        }
                    });
                }
            } else {
                // A status other than 255 fails both pending removals at once, since the reply
                // alone cannot tell which one it answers.
                opModeRemoveOnError("13008", "lock response failed");
                onRemoveMemberOnError("13008", "lock response failed");
            }
        }
    }

    /**
     * The three success helpers fire and clear their callback once, drop the stored request and
     * stop the slot's timer. A later duplicate reply then finds a null request and is ignored.
     */
    private void opModeUpdateOnSuccess(Boolean result) {
        if (upDateOpModeCallback != null) {
            upDateOpModeCallback.onSuccess(result);
            upDateOpModeCallback = null;
        }
        updateOpModeRequest = null;
        stopTimer(11);
    }

    /**
     * Clears mOpModeAddRequest, so further create stages are dropped by the null check in
     * dealLockResponse.
     */
    private void opModeAddOnSuccess(AddOpmodeResult result) {
        if (opModeAddCallback != null) {
            opModeAddCallback.onSuccess(result);
            opModeAddCallback = null;
        }
        mOpModeAddRequest = null;
        stopTimer(8);
    }

    /**
     * Clears removeUnlockMode, so further delete replies for a method are ignored.
     */
    private void opModeRemoveOnSuccess(Boolean result) {
        if (removeOpModeCallback != null) {
            removeOpModeCallback.onSuccess(result);
            removeOpModeCallback = null;
        }
        removeUnlockMode = null;
        stopTimer(9);
    }

    /**
     * Wraps one DP id for the public syncData and discards the outcome; both callbacks are empty.
     */
    private void syncData(String dpId) {
        List<String> dpIds = new ArrayList<>();
        dpIds.add(dpId);
        syncData(dpIds, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Turns a 30-second timeout into error 10204 for the slot named by msg.what. Each error helper
     * clears its callback and request, so a late lock reply is ignored. Unknown values do nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        L.i(TAG, "handleMessage msg:" + JSONObject.toJSONString(msg.what));
        switch (what) {
            // 连接超时
            case 0:
                // The connect timeout errors only while the device still reads as offline;
                // otherwise the listener is left waiting for onStatusChanged.
                if (!isOnline()) {
                    connectOnError("10204", "connect time out");
                }
                break;
            // 触碰开锁
            case 1:
                // Types 1 to 13 always fail their slot. Each helper does nothing beyond stopping
                // the timer when that slot has already finished.
                unLockOnError("10204", "unlock time out");
                break;
            // 触碰关锁
            case 2:
                manualOnError("10204", "manual time out");
                break;
            // 远程关锁
            case 3:
                remoteLockOnError("10204", "remote lock time out");
                break;
            // 远程开锁
            case 4:
                remoteUnLockOnError("10204", "remote unlock time out");
                break;
            // 新增密码
            case 5:
                passcodeCreateOnError("10204", "passcode create time out");
                break;
            // 更新密码
            case 6:
                passcodeUpdateOnError("10204", "passcode update time out");
                break;
            // 删除密码
            case 7:
                passcodeDeleteOnError("10204", "passcode delete time out");
                break;
            // 新增开门方式
            case 8:
                opModeAddOnError("10204", "opMode add time out");
                break;
            // 删除开门方式
            case 9:
                opModeRemoveOnError("10204", "opMode remove time out");
                break;
            // 取消开门方式
            case 10:
                opModeCancelOnError("10204", "opMode cancel time out");
                break;
            // 更新开门方式
            case 11:
                opModeUpdateOnError("10204", "opMode update time out");
                break;
            // 更新成员时间
            case 12:
                onUpdateMemberTimeOnError("10204", "member update aging time out");
                break;
            // 删除成员
            case 13:
                onRemoveMemberOnError("10204", "member remove time out");
                break;
            default:
                break;
        }
        // Returns false, so under the Handler.Callback contract the message is not marked as
        // consumed.
        return false;
    }
}
