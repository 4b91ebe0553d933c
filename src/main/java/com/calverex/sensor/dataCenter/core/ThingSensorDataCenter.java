/*
 * Runs one sensor's temperature and humidity data sync and serves range queries from the local
 * database. startSyncDataWithMemoryCache queues the caller's callback in a shared combined
 * callback. If no run is active, it starts one background task that reports the local latest
 * timestamps, starts two cloud requests and one device request, waits on latches, writes device
 * data to the database and sends a final report. Two atomic flags stop overlapping runs and block
 * work after onExit, which tears everything down only once.
 */
package com.calverex.sensor.dataCenter.core;

import android.content.Context;
import android.os.SystemClock;

import com.calverex.sensor.dataCenter.ble.ThingSensorDataCenterDeviceManager;
import com.calverex.sensor.dataCenter.callback.CombinedRequestDataCallback;
import com.calverex.sensor.dataCenter.callback.RequestDataCallback;
import com.calverex.sensor.dataCenter.cloud.ThingSensorDataCenterCloudManager;
import com.calverex.sensor.dataCenter.db.ThingSensorDataCenterDbManager;
import com.calverex.sensor.dataCenter.db.dao.SensorDataResult;
import com.calverex.sensor.dataCenter.util.LogUtil;
import com.calverex.sensor.dataCenter.util.SensorThreadPoolUtil;
import com.calverex.smart.android.base.utils.PreferencesUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance serves a single device id, and its database, cloud and device managers share the
 * same thread pool and optimization manager.
 */
public class ThingSensorDataCenter implements IThingSensorDataCenter {


    private static final String TAG = "ThingSensorDataCenter";

    /**
     * Collects every callback added through startSyncDataWithMemoryCache, so callers who join
     * while a run is active get that run's events.
     */
    private final CombinedRequestDataCallback mBridgeCallback = new CombinedRequestDataCallback();
    /**
     * Set with compareAndSet when a run starts and cleared when it ends, so only one sync task
     * runs at a time.
     */
    private final AtomicBoolean isLoadSdkAndCloudRunning = new AtomicBoolean(false);
    /**
     * Turns true only once, in onExit; after that, sync requests are ignored and queries return
     * null.
     */
    private final AtomicBoolean isDestroy = new AtomicBoolean(false);

    private final SensorThreadPoolUtil mThingSensorThreadPoolUtil;
    private final ThingSensorDataOptimizationManager mThingSensorDataOptimizationManager;
    private final ThingSensorDataCenterDbManager mThingSensorDataCenterDbManager;
    private final ThingSensorDataCenterCloudManager mThingSensorDataCenterCloudManager;
    private final ThingSensorDataCenterDeviceManager mThingSensorDataCenterDeviceManager;
    //设备id
    private final String mDevId;


    /**
     * The database manager is built before the cloud and device managers because both take it,
     * together with the shared pool and optimization manager.
     */
    public ThingSensorDataCenter(Context appContext, String devId) {
        LogUtil.i(TAG + "--ThingSensorDataCenterManager init devId=" + devId);
        mDevId = devId;
        mThingSensorThreadPoolUtil = new SensorThreadPoolUtil();
        //初始化数据清洗组件
        mThingSensorDataOptimizationManager = new ThingSensorDataOptimizationManager();
        //初始化数据库组件
        mThingSensorDataCenterDbManager = new ThingSensorDataCenterDbManager(appContext, devId);
        //初始化云端请求组件
        mThingSensorDataCenterCloudManager = new ThingSensorDataCenterCloudManager(devId, mThingSensorThreadPoolUtil, mThingSensorDataCenterDbManager, mThingSensorDataOptimizationManager);
        //初始化蓝牙请求组件
        mThingSensorDataCenterDeviceManager = new ThingSensorDataCenterDeviceManager(devId, mThingSensorThreadPoolUtil, mThingSensorDataCenterDbManager, mThingSensorDataOptimizationManager);
    }



    @Override
    public void startSyncDataWithMemoryCache(int splitTime, RequestDataCallback callback) {
        LogUtil.i(TAG + "--startSyncDataWithMemoryCache isRunning=" + isLoadSdkAndCloudRunning.get() + " isDestroy=" + isDestroy.get());
        if (isDestroy.get()) {
            LogUtil.i(TAG + "--startSyncDataWithMemoryCache destroy");
            return;
        }
        // The callback is queued before the running check, so a call made during an active run
        // still receives that run's later events.
        mBridgeCallback.addCallback(callback);
        // Exactly one concurrent caller wins the false-to-true switch and starts the task; the
        // others return after queuing their callbacks.
        if (!isLoadSdkAndCloudRunning.compareAndSet(false, true)) {
            LogUtil.i(TAG + "--startSyncDataWithMemoryCache isLoadSdkAndCloudRunning");
            return;
        }
        //初始化状态信息
        mThingSensorDataCenterCloudManager.resetRequestStatus();
        // Both managers' failure flags are reset before the run, so the checks in the finally
        // block reflect only this run.
        mThingSensorDataCenterDeviceManager.resetRequestStatus();
        //设置清洗配置参数
        mThingSensorDataOptimizationManager.setSplitTimeConfig(splitTime);
        // Each run gets a fresh Runnable with its own latches, so a new run never sees counts left
        // over from an earlier run.
        mThingSensorThreadPoolUtil.startThread(new Runnable() {
            // Sized 2 for the two cloud requests, TEM and HUM, that both receive this latch.
            final CountDownLatch cloudDataRequestCountDownLatch = new CountDownLatch(2);
            final CountDownLatch deviceDataRequestCountDownLatch = new CountDownLatch(1);
            // Holds the result of the latest await; it stays false if an exception happens before
            // any await finishes.
            boolean mIsAwaitSuccess;

            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                LogUtil.i(TAG + "--\uD83D\uDD59 startSyncDataWithMemoryCache  start");
                try {
                    //如果传入的分割时间和sp中存储的分割时间不一致，需要清理数据库中所有数据，重新缓存。
                    String splitTimeKey = "SENSOR_DATA_SPLIT_TIME_" + mDevId;
                    // The split time used last time is saved per device under a key that includes
                    // mDevId.
                    String savedSplitTime = PreferencesUtil.getString(splitTimeKey);
                    String newSplitTime = String.valueOf(splitTime);
                    // Cached rows were built with the old split time, so a change clears every
                    // table. For example, saved "30" and new "60" stores "60" and deletes all
                    // data. A null saved value skips this block.
                    if (savedSplitTime != null && !savedSplitTime.equals(newSplitTime)) {
                        LogUtil.i(TAG + "--clear db data because of splitTime change old:" + savedSplitTime + " new:" + newSplitTime);
                        PreferencesUtil.set(splitTimeKey, newSplitTime);
                        //清除所有数据。
                        mThingSensorDataCenterDbManager.syncDeleteAllTableData();
                    }
                    //通知外部当前db中的数据
                    HashMap<ThingSensorTemHumDBType, Long> timeStamp = new HashMap<>();
                    timeStamp.put(ThingSensorTemHumDBType.TEM, mThingSensorDataCenterDbManager.syncQueryLatestTimestamp(ThingSensorTemHumDBType.TEM));
                    timeStamp.put(ThingSensorTemHumDBType.HUM, mThingSensorDataCenterDbManager.syncQueryLatestTimestamp(ThingSensorTemHumDBType.HUM));
                    // Reports the newest cached TEM and HUM timestamps before any network work, so
                    // callers can show local data right away.
                    mBridgeCallback.onLocalDataReady(timeStamp);
                    //开启云端数据获取
                    mThingSensorDataCenterCloudManager.startRequestCloudData(cloudDataRequestCountDownLatch, ThingSensorTemHumDBType.TEM, mBridgeCallback);
                    // Both cloud requests and the device request start before any waiting, so all
                    // three run at the same time.
                    mThingSensorDataCenterCloudManager.startRequestCloudData(cloudDataRequestCountDownLatch, ThingSensorTemHumDBType.HUM, mBridgeCallback);
                    //开启设备数据获取
                    mThingSensorDataCenterDeviceManager.startRequestDeviceData(deviceDataRequestCountDownLatch, mBridgeCallback);
                    //等待云端数据完成
                    mIsAwaitSuccess = cloudDataRequestCountDownLatch.await(20, TimeUnit.MINUTES);
                    LogUtil.i(TAG + "--startSyncDataWithMemoryCache cloud data mIsAwaitSuccess:" + mIsAwaitSuccess);
                    // The cloud success event is sent only if both cloud counts reached zero
                    // within 20 minutes, and it carries the latest timestamps after the cloud data
                    // arrives.
                    if (mIsAwaitSuccess) {
                        //通知云端数据完成
                        timeStamp = new HashMap<>();
                        timeStamp.put(ThingSensorTemHumDBType.TEM, mThingSensorDataCenterDbManager.syncQueryLatestTimestamp(ThingSensorTemHumDBType.TEM));
                        timeStamp.put(ThingSensorTemHumDBType.HUM, mThingSensorDataCenterDbManager.syncQueryLatestTimestamp(ThingSensorTemHumDBType.HUM));
                        mBridgeCallback.onCloudDataRequestSuccess(timeStamp);
                    }
                    //等待设备端通知完成
                    mIsAwaitSuccess = deviceDataRequestCountDownLatch.await(20, TimeUnit.MINUTES);
                    //写入缓存db
                    LogUtil.i(TAG + "--startSyncDataWithMemoryCache device data mIsAwaitSuccess:" + mIsAwaitSuccess);
                    // Runs after the device wait even if that wait timed out, so any device data
                    // already received is still written.
                    mThingSensorDataCenterDeviceManager.insertDeviceDataToDb();
                } catch (Exception e) {
                    // An InterruptedException or any other failure skips the remaining steps, and
                    // control goes to the finally block, which still reports and resets.
                    e.printStackTrace();
                    LogUtil.e(TAG + "--❌❌❌❌  startSyncDataWithMemoryCache  InterruptedException  errMsg=" + e.getLocalizedMessage());
                } finally {
                    try {
                        boolean allRequestFailed = mThingSensorDataCenterCloudManager.isAllRequestFailed();
                        boolean requestIsFailed = mThingSensorDataCenterDeviceManager.isRequestIsFailed();
                        // The data counts as full only if not every cloud request failed, the
                        // device request did not fail, and the last await (the device latch)
                        // finished in time.
                        boolean isFullData = !allRequestFailed && !requestIsFailed && mIsAwaitSuccess;
                        LogUtil.i(TAG + "--startSyncDataWithMemoryCache  isFullData=" + isFullData + ",allRequestFailed=" + allRequestFailed + ",requestIsFailed=" + requestIsFailed + ",mIsAwaitSuccess=" + mIsAwaitSuccess);
                        boolean isShutdown = mThingSensorThreadPoolUtil.isShutdown();
                        LogUtil.e(TAG + "--startSyncDataWithMemoryCache  shutdown=" + isShutdown);
                        // If the pool has been shut down, as onExit does, the final event is not
                        // sent.
                        if (!isShutdown) {
                            HashMap<ThingSensorTemHumDBType, Long> timeStamp = new HashMap<>();
                            timeStamp.put(ThingSensorTemHumDBType.TEM, mThingSensorDataCenterDbManager.syncQueryLatestTimestamp(ThingSensorTemHumDBType.TEM));
                            timeStamp.put(ThingSensorTemHumDBType.HUM, mThingSensorDataCenterDbManager.syncQueryLatestTimestamp(ThingSensorTemHumDBType.HUM));
                            mBridgeCallback.onAllRequestSuccess(false, isFullData, timeStamp);
                        }
                        //重置运行状态
                        isLoadSdkAndCloudRunning.set(false);
                        LogUtil.i(TAG + "--\uD83D\uDD59  startSyncDataWithMemoryCache  expend time=" + (System.currentTimeMillis() - startTime) + "，isAwaitSuccess=" + mIsAwaitSuccess);
                    } catch (Exception e) {
                        // If the final reporting fails, the running flag is still cleared so a
                        // later call can start a new run, and callers get an error-flagged event
                        // with an empty timestamp map.
                        isLoadSdkAndCloudRunning.set(false);
                        e.printStackTrace();
                        mBridgeCallback.onAllRequestSuccess(true, false, Collections.<ThingSensorTemHumDBType, Long>emptyMap());
                        LogUtil.e(TAG + "--❌❌❌❌  startSyncDataWithMemoryCache  errMsg=" + e.getLocalizedMessage());
                    }
                }
            }
        });

    }


    /**
     * Reads the database on the calling thread and does not wait for or affect any active sync.
     */
    @Override
    public SensorDataResult queryData(ThingSensorTemHumDBType type, long startTime, long endTime, List<Long> loadDataNotes) {
        // After onExit the database is closed, so callers get null and must handle it.
        if (isDestroy.get()) {
            LogUtil.d(TAG, "query data destroy type: " + type + " startTime: " + startTime + " endTime:" + endTime);
            return null;
        }
        long start = SystemClock.elapsedRealtimeNanos();
        LogUtil.d(TAG, "query data type: " + type + " startTime: " + startTime + " endTime:" + endTime);
        SensorDataResult sensorDataResult = mThingSensorDataCenterDbManager.syncQuery(type, startTime, endTime, loadDataNotes);
        // Converts nanoseconds to milliseconds for the log. For example, 2,500,000 ns divided by
        // 1,000,000 gives 2.5 ms.
        LogUtil.d(TAG, "query data type: " + type + " cost:" + (SystemClock.elapsedRealtimeNanos() - start) * 1.0f / TimeUnit.MILLISECONDS.toNanos(1));
        return sensorDataResult;
    }


    @Override
    public void onExit() {
        LogUtil.i(TAG + "--onExit isDestroy=" + isDestroy.get());
        // Only the first onExit call gets past this check, so repeat calls do not shut down or
        // close anything twice.
        if (!isDestroy.compareAndSet(false, true)) {
            LogUtil.i(TAG + "--onExit destroy");
            return;
        }
        // Clears the running flag, and clearing the callbacks next means any task still running
        // has no listeners left.
        isLoadSdkAndCloudRunning.set(false);
        mBridgeCallback.clear();
        if (mThingSensorThreadPoolUtil != null) {
            // Shutting the pool down first makes an active task's finally block skip its final
            // event.
            mThingSensorThreadPoolUtil.shutdown();
        }
        if (mThingSensorDataCenterCloudManager != null) {
            mThingSensorDataCenterCloudManager.onDestroy();
        }
        if (mThingSensorDataCenterDeviceManager != null) {
            mThingSensorDataCenterDeviceManager.onDestroy();
        }
        if (mThingSensorDataOptimizationManager != null) {
            mThingSensorDataOptimizationManager.onDestroy();
        }
        if (mThingSensorDataCenterDbManager != null) {
            // The database is closed last, after the managers that read and write it have been
            // destroyed.
            mThingSensorDataCenterDbManager.closeDb();
        }
    }

}
