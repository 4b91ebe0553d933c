package com.calverex.smart.optimus.lock.api;

import androidx.annotation.Nullable;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.bean.OfflineTempPassword;
import com.calverex.smart.optimus.lock.api.bean.OfflineTempPasswordItem;
import com.calverex.smart.optimus.lock.api.bean.Record;
import com.calverex.smart.optimus.lock.api.callback.ConnectListener;
import com.calverex.smart.optimus.lock.api.callback.TemporaryPasswordListener;
import com.calverex.smart.optimus.lock.api.callback.UnlockModeListener;
import com.calverex.smart.optimus.lock.api.enums.OfflineTempPasswordStatus;
import com.calverex.smart.optimus.lock.api.enums.OfflineTempPasswordType;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.ScheduleBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.TempPasswordBeanV3;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The interface is mainly used for controlling the lock or bluetooth communication features
 *
 */
public interface IThingBleLock extends IThingDevice {

    /**
     * Connect to the lock
     * @see #unlock
     * @see #setUnlockModeListener
     * @see #setTemporaryPasswordListener
     */
    void connect(ConnectListener listener);

    /**
     * Lock operation
     */
    void lock();

    /**
     * Remote unlock operations
     * @param password
     */
    void unlock(String password);

    /**
     * Add unlock mode
     * @param uuid
     * @param user lock user
     * @param unlockMode unlock mode
     * @param unlockValue The value of unlocking mode
     * @param resultFlag Operating status
     * @param isNeedOfflineOperate whether an offline operation is needed
     */
    void addUnlockMode(final String uuid, final BLELockUser user, String unlockMode, String unlockValue, int resultFlag, boolean isNeedOfflineOperate);

    /**
     * Delete unlock mode
     * @param unlockModeBean unlock mode
     */
    void deleteUnlockMode(UnlockMode unlockModeBean);

    /**
     * Get time-limited password list
     * @param temporaryPasswordType temporaryPasswordType
     * @param callback
     */
    void getTempPasswordList(int temporaryPasswordType, final IThingDataCallback<List<TempPasswordBeanV3>> callback);

    /**
     * Get unlock mode list
     * @param lockUserId
     * @param callback
     */
    void getUnlockModeList(String lockUserId, final IThingResultCallback<ArrayList<UnlockMode>> callback);

    /**
     * Create a temporary password
     * @param temporaryPasswordType temporaryPasswordType
     * @param temporaryPassword temporaryPassword
     * @param name password name
     */
    void createTempPassword(int temporaryPasswordType, String temporaryPassword, String name, ScheduleBean weeklyScheduleBean, String effectivePeriodBegin, String effectivePeriodEnd,
                            long times, long intervalTime);

    /**
     * Modify the temporary password
     * @param temporaryPasswordId temporaryPasswordId
     * @param temporaryPasswordType temporaryPasswordType
     * @param temporaryPassword temporaryPassword
     * @param effectivePeriodBegin effectivePeriodBegin
     * @param effectivePeriodEnd effectivePeriodEnd
     */
    void modifyTempPassword(int temporaryPasswordId, int temporaryPasswordType, int timesType, String temporaryPassword, ScheduleBean weeklyScheduleBean, String effectivePeriodBegin, String effectivePeriodEnd,
                            long times, long intervalTime);

    /**
     * Delete the temporary password
     * @param ids
     * @param type Operation type
     */
    void deleteTempPassword(int ids, int type);

    /**
     * Delete expired temporary passwords
     * @param ids
     * @param callback callback
     */
    void deleteInvalidTempPassword(int ids, final IThingDataCallback<Boolean> callback);

    /**
     * Unlock history
     * @param offset The offset of the logged data
     * @param limit how many pieces of data to query
     * @param callback
     */
    void getUnlockRecords(int offset, int limit, final IThingResultCallback<Record> callback);

    /**
     * Alarm history
     * @param offset offset
     * @param limit limit
     * @param callback callback
     */
    void getAlarmRecords(int offset, int limit, final IThingResultCallback<Record> callback);

    /**
     * Lockdown history
     * @param offset offset
     * @param limit limit
     * @param callback callback
     */
    void getHijackRecords(int offset, int limit, final IThingResultCallback<Record> callback);

    /**
     * Obtain the list of lock users, that is, the list of small door lock users
     * @param callback lock users
     */
    void getLockUsers(final IThingResultCallback<List<BLELockUser>> callback);

    /**
     * Gets the current user of the lock
     */
    void getCurrentUser(final IThingResultCallback<BLELockUser> callback);

    /**
     * Obtain the lock user under the home, that is, the member of the lock home
     */
    void getHomeUsers(final IThingResultCallback<List<BLELockUser>> callback);

    /**
     * Gets the user's information based on userId
     * @param userId userId
     * @param callback callback
     */
    void getUser(String userId, final IThingResultCallback<BLELockUser> callback);

    /**
     * Gets the user's unlock history based on the format userId
     * @param userIds userIds
     * @param offset offset
     * @param limit limit
     * @param callback callback
     */
    void getRecords(List<String> userIds, int offset, int limit, final IThingResultCallback<Record> callback);

    /**
     * The interface is used to add users
     *
     * @param nickName nickName
     * @param isAdmin isAdmin
     * @param limited limited
     * @param startTime startTime
     * @param endTime endTime
     * @param avatar avatar
     */
    void addLockUser(final String nickName, boolean isAdmin, boolean limited, long startTime, long endTime, File avatar, final IThingResultCallback<Boolean> callback);

    /**
     * Update user rights
     *
     * @param userId userId
     * @param isAdmin isAdmin
     * @param nickName nickName
     * @param limited limited
     * @param startTime startTime
     * @param endTime endTime
     * @param avatar avatar
     */
    void updateLockUser(final String userId, boolean isAdmin, final String nickName, final boolean limited, long startTime, long endTime, File avatar, final IThingResultCallback<Boolean> callback);

    /**
     * Obtain dynamic password based on the corresponding SN
     * @param callback dynamic password
     */
    void getDynamicPassword(final IThingResultCallback<String> callback);

    /**
     * Publish the password offline time
     * @param callback callback
     */
    void publishPasswordOfflineTime(IResultCallback callback);

    /**
     * The result arrives through the callback as a Boolean.
     */
    void deleteLockUser(BLELockUser lockUser, final IThingResultCallback<Boolean> callback);

    /**
     * monitor unlock mode status
     * @param listener UnlockModeListener
     */
    void setUnlockModeListener(UnlockModeListener listener);

    /**
     * monitor temporary password status
     * @param listener TemporaryPasswordListener
     */
    void setTemporaryPasswordListener(TemporaryPasswordListener listener);

    /**
     * Return if the module supports the API interface lock operation
     */
    boolean supportManualLock();

    /**
     * Reports the Bluetooth link state only; isOnline() is a separate check.
     */
    boolean isBLEConnected();

    /**
     * The uuid and sync flag are paired with the given unlock mode record.
     */
    void updateUnlockModeServerInfo(UnlockMode unlockModeBean, String uuid, boolean isServerSynced);

    /**
     * Kept separate from isBLEConnected, so one can be true while the other is false.
     */
    boolean isOnline();

    /**
     * Cancels an ongoing fingerprint enrollment for the given user.
     */
    void cancelFingerprintUnlockMode(BLELockUser lockUser);

    /**
     * Update your password
     * @param unlockModeBean unlock mode
     * @param uuid uuid
     * @param unlockValue Unlock the value of the mode
     * @param resultFlag Operating status
     * @param isServerSync iSServerSync
     */
    void updatePasswordUnlockMode(UnlockMode unlockModeBean, String uuid, String unlockValue, int resultFlag, boolean isServerSync);

    /**
     * Validate temporary password
     * @param temporaryPasswordID ID of the temporary password
     * @param temporaryPassword Temporary password
     * @param name password name
     */
    void validateTempPassword(int temporaryPasswordID,
                              String temporaryPassword,
                              String name,
                              ScheduleBean schedule,
                              String effectivePeriodBegin,
                              String effectivePeriodEnd,
                              long times, long intervalTime, IResultCallback callback);

    /**
     * @return IBLEExtendManager
     * when other function consider as extend, add at here
     */
    IBLEExtendManager getExtendAbilityManager();

    /**
     * Get an offline temporary password
     * @param effectivePeriodBegin effective period begin
     * @param effectivePeriodEnd effective period end
     * @param offlineTempPasswordType offline password type
     * @param offlineTempPassword offline password
     * @param name offline password name
     * @param remark offline password description
     */
    void getOfflineTempPassword(long effectivePeriodBegin,
                                long effectivePeriodEnd,
                                OfflineTempPasswordType offlineTempPasswordType,
                                String offlineTempPassword,
                                String name,
                                String remark,
                                IThingResultCallback<OfflineTempPassword> callback);

    /**
     * Takes the offline password itself, not an id, and returns the clear code through the
     * callback.
     */
    void getOfflineTempPasswordClearCode(String offlineTempPassword, IThingResultCallback<OfflineTempPassword> callback);


    /**
     * The answer comes only through the callback's success or error.
     */
    void isRemoteUnlockAvailable(IResultCallback callback);

    /**
     * Paging and status are nullable boxed values; null means the parameter is left unset.
     */
    void getOfflineTempPasswordList(OfflineTempPasswordType passwordType,
            @Nullable Integer pageNo, @Nullable Integer pageSize, @Nullable OfflineTempPasswordStatus status,
            IThingResultCallback<ArrayList<OfflineTempPasswordItem>> callback);

    /**
     * Identifies the offline password by its string id.
     */
    void setOfflineTempPasswordName(String id, String name,String remark, IResultCallback callback);

    /**
     * Redeclared from IThingDevice so lock-specific resources are released as well.
     */
    @Override
    void onDestroy();
}
