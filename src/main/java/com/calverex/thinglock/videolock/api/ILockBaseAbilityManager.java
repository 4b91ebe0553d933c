/*
 * Declares the lock's account-level operations: managing users and their unlock methods, reading
 * the latest log or a page of logs, and syncing data points by code. Every method returns void.
 * Methods that yield data use a typed IThingResultCallback, and the rest use a plain
 * IResultCallback.
 */
package com.calverex.thinglock.videolock.api;

import android.util.Pair;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.thinglock.videolock.bean.LatestLogBean;
import com.calverex.thinglock.videolock.bean.LogsListBean;
import com.calverex.thinglock.videolock.bean.SyncDataBean;
import com.calverex.thinglock.videolock.bean.WifiLockUserBean;
import com.calverex.thinglock.videolock.bean.WifiLockUserDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 门锁基本能力
 */
public interface ILockBaseAbilityManager {

    //--------------------User--------------------

    void addUser(String userName, File avatar, String phone, Long validFrom, Integer timeMask, Integer role, String devId, IThingResultCallback<String> addResultCallback);

    /**
     * Keyed by userId. It can change only the name and avatar, not the phone, validity window,
     * time mask or role that addUser accepts.
     */
    void updateUser(String userId, String userName, File avatar, IResultCallback updateCallback);

    void deleteUser(String userId, IResultCallback deleteUserResultCallback);

    /**
     * unlockWays is an array, so several unlock methods can be bound to one user in a single call.
     */
    void bindUnlockWaysToUser(String userId, String[] unlockWays, IResultCallback bindCallback);

    void getUsersList(IThingResultCallback<ArrayList<WifiLockUserBean>> userListResultCallback);

    /**
     * The result is a Pair of two Integers. Nothing here states which count each element holds.
     */
    void getUserCount(IThingResultCallback<Pair<Integer, Integer>> userCountCallback);

    /**
     * The last parameter, though named deviceId, is the callback, and it delivers a
     * WifiLockUserDetail.
     */
    void getUserDetail(String userId, IThingResultCallback<WifiLockUserDetail> deviceId);

    //--------------------Log--------------------

    void getLatestLog(int type, String devId, IThingResultCallback<LatestLogBean> LatestLogCallback);

    /**
     * The time bounds are boxed Long, so they can be null. Here type is a String, while
     * getLatestLog takes an int. The result type LogsListBean itself carries a lastRowKey and a
     * hasMore flag next to the records.
     */
    void getLogList(String devId, String type, boolean showCurrentUser, Long startTime, Long endTime, String lastRowKey, int pageSize,
                    int relateOpMode, String category, IThingResultCallback<LogsListBean> logListCallback);

    /**
     * The requested data point codes go in as a List of Strings, and the reply comes back as a
     * single SyncDataBean.
     */
    void syncData(List<String> dpCodes, IThingResultCallback<SyncDataBean> syncDataCallback);

    //--------------------Release--------------------

    void onDestroy();

}
