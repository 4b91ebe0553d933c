/*
 * Adapts the lock's basic-ability interface onto a LockBaseAbilityModel for one device. Each
 * interface method forwards its arguments to the model method for the same operation with devId
 * added as the first argument, and it hands the caller's callback through unchanged, so results
 * and errors come straight from the model. The only shared state is the device id and the model
 * instance. onDestroy releases the model, but the field stays pointing at it.
 */
package com.calverex.thinglock.videolock.manager;

import android.util.Pair;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.thinglock.videolock.api.ILockBaseAbilityManager;
import com.calverex.thinglock.videolock.bean.LatestLogBean;
import com.calverex.thinglock.videolock.bean.LogsListBean;
import com.calverex.thinglock.videolock.bean.SyncDataBean;
import com.calverex.thinglock.videolock.bean.WifiLockUserBean;
import com.calverex.thinglock.videolock.bean.WifiLockUserDetail;
import com.calverex.thinglock.videolock.model.LockBaseAbilityModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThingLockBaseAbilityManager implements ILockBaseAbilityManager {
    /**
     * Fixed at construction and added to every model call, so one manager instance serves exactly
     * one device.
     */
    public final String devId;
    /**
     * Each manager creates its own model in the constructor rather than receiving a shared one,
     * which is why onDestroy can release it.
     */
    public final LockBaseAbilityModel model;

    public ThingLockBaseAbilityManager(String devId) {
        this.devId = devId;
        this.model = new LockBaseAbilityModel();
    }

    @Override
    public void addUser(String name, File avatar, String sex, Long birthday, Integer height, Integer weight, String heightUnit, IThingResultCallback<String> callback) {
        model.addWifiLockUserWithAvatar(devId, name, avatar, sex, birthday, height, weight, heightUnit, callback);
    }

    @Override
    public void bindUnlockWaysToUser(String userId, String[] unlockIds, IResultCallback callback) {
        model.bindUnlockIds(devId, userId, unlockIds, callback);
    }

    @Override
    public void deleteUser(String userId, IResultCallback callback) {
        model.removeUser(devId, userId, callback);
    }

    @Override
    public void getLatestLog(int userType, String userId, IThingResultCallback<LatestLogBean> callback) {
        model.getLatestLog(devId, userType, userId, callback);
    }

    /**
     * All filters and paging values, including lastRowKey and limit, are forwarded in the same
     * order without checks or defaults; their interpretation is left to the model.
     */
    @Override
    public void getLogList(String logCategories, String userIds, boolean onlyShowMediaRecord, Long startTime, Long endTime, String lastRowKey, int limit, int userType, String userId, IThingResultCallback<LogsListBean> callback) {
        model.getLogsList(devId, logCategories, userIds, onlyShowMediaRecord, startTime, endTime, lastRowKey, limit, userType, userId, callback);
    }

    /**
     * The Pair's two counts come straight from the model's getUserCounts result.
     */
    @Override
    public void getUserCount(IThingResultCallback<Pair<Integer, Integer>> callback) {
        model.getUserCounts(devId, callback);
    }

    @Override
    public void getUserDetail(String userId, IThingResultCallback<WifiLockUserDetail> callback) {
        model.getWifiLockUserDetail(devId, userId, callback);
    }

    @Override
    public void getUsersList(IThingResultCallback<ArrayList<WifiLockUserBean>> callback) {
        model.getWifiLockUsers(devId, callback);
    }

    /**
     * Calls release() on the model, which is the only cleanup this manager does; devId and the
     * model reference are kept.
     */
    @Override
    public void onDestroy() {
        model.release();
    }

    @Override
    public void syncData(List<String> dpIds, IThingResultCallback<SyncDataBean> callback) {
        model.syncData(devId, dpIds, callback);
    }

    @Override
    public void updateUser(String userId, String userName, File avatar, IResultCallback callback) {
        model.updateUserWithAvatar(devId, userId, userName, avatar, callback);
    }
}
