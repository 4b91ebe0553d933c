package com.calverex.smart.optimus.lock.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.bean.Record;
import com.calverex.smart.optimus.lock.api.bean.TempPassword;
import com.calverex.smart.optimus.lock.api.bean.UnlockRelation;
import com.calverex.smart.optimus.lock.api.bean.WifiLockUser;
import com.calverex.smart.optimus.lock.api.callback.RemoteUnlockListener;
import com.calverex.smart.sdk.api.IThingDevice;

import java.io.File;
import java.util.List;

/**
 * Wi-Fi lock device API. Every operation reports its result asynchronously through the given
 * callback rather than returning it.
 */
public interface IThingWifiLock extends IThingDevice {


    /**
     * 更新锁用户
     *
     * @param lockUserId
     * @param userName
     * @param pic
     * @param dpCode
     * @param callBack
     */
    void updateLockUser(final String lockUserId, final String userName, File pic, final List<UnlockRelation> dpCode, final IThingResultCallback<Boolean> callBack);

    /**
     * 开关反劫持功能设置
     *
     * @param dpCode
     * @param callBack
     */
    void setHijackingConfig(UnlockRelation dpCode
            , final IThingResultCallback<Boolean> callBack);

    /**
     * 移除反劫持功能配置
     * @param callBack
     */
    void removeHijackingConfig(UnlockRelation dpCode, final IThingResultCallback<Boolean> callBack);

    /**
     * 获取报警记录
     *
     * @param callBack
     * @param pageNo
     * @param pageSize
     */
    void getHijackRecords(int pageNo, int pageSize, final IThingResultCallback<Record> callBack);

    /**
     * 获取锁用户列表
     *
     * @param callBack
     */
    void getLockUsers(final IThingResultCallback<List<WifiLockUser>> callBack);

    /**
     * 删除用户
     *
     * @param unLockId
     * @param callBack
     */
    void deleteLockUser(String unLockId, final IThingResultCallback<Boolean> callBack);

    /**
     * 新增自定义用户
     *
     * @param userName
     * @param pic
     * @param dpCode
     * @param callBack
     */
    void addLockUser(final String userName, File pic, final List<UnlockRelation> dpCode, final IThingResultCallback<String> callBack);

    /**
     * 获取日志
     *
     * @param dpIds
     * @param pageNo
     * @param pageSize
     * @param callBack
     */
    void getRecords(List<String> dpIds, int pageNo, int pageSize, final IThingResultCallback<Record> callBack);

    /**
     * 动态密码
     * @param callback
     */
    void getDynamicPassword(final IThingResultCallback<String> callback);

    /**
     * 修改临时密码
     * @param builder
     * @param callback
     */
    void upDateTempPasswords(TempPasswordBuilder builder, final IThingResultCallback<Boolean> callback);
        /**
     * 临时密码
     * @param builder
     * @param callback
     */
    void createTempPassword(TempPasswordBuilder builder, final IThingResultCallback<Boolean> callback);

    /**
     * 删除临时密码
     * @param unlockId
     * @param callback
     */
    void deleteTempPassword(int unlockId, final IThingResultCallback<Boolean> callback);

    /**
     * 查询临时密码列表
     * @param callback
     */
    void getTempPasswords(final IThingResultCallback<List<TempPassword>> callback);

    /**
     * Answers a pending remote unlock request; allow chooses whether the lock is told to open or
     * to refuse.
     */
    void replyRemoteUnlock(boolean allow, final IThingResultCallback<Boolean> callback);

    /**
     * Registers the listener that is told of remote unlock requests, which are then answered
     * through replyRemoteUnlock.
     */
    void setRemoteUnlockListener(RemoteUnlockListener listener);

    /**
     * 修改家庭用户开锁方式
     *
     * @param uid      用户Id
     * @param unlocks  解锁方式 以及对应解锁方式下的数量
     * @param callBack
     */
    void updateFamilyUserUnlockMode(final String uid, final List<UnlockRelation> unlocks, final IThingResultCallback<Boolean> callBack);

    /**
     * Pages through unlock records; pageNo and pageSize are passed on as given, and the callback
     * receives one Record page.
     */
    void getUnlockRecords(int pageNo, int pageSize, final IThingResultCallback<Record> callback);

    /**
     * Overrides the device teardown so that lock resources, such as the remote unlock listener,
     * can be released with the device.
     */
    @Override
    void onDestroy();
}
