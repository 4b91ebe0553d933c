/*
 * Keeps one peer-to-peer session for each device in the device list whose tag matches a sweeper
 * pattern, and forwards each session's map and path data to registered listeners. The singleton is
 * itself a thread. onDevices creates and updates the per-device P2PConnect objects and queues
 * those that are idle. The thread then hands one queued connection to the main looper every 3 s,
 * and startCheck wakes it early. Each P2PConnect connects through the SDK, starts data observation
 * and marks itself connected on the first map packet, with timers and retries at each stage. A
 * connectivity receiver tears every session down on network loss and reconnects them when the
 * network returns.
 */
package com.ps.lib_lds_sweeper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.DeviceListenerBean;
import com.ps.app.main.lib.utils.DevicesListListener;
import com.ps.app.main.lib.utils.DevicesListUtil;
import com.ps.app.main.lib.utils.WriteLogUtil;
import com.ps.lib_lds_sweeper.base.utils.P2PConnectCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperP2P;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.calverex.smart.sweepe.p2p.manager.DownloadType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The manager is both the dispatcher thread and the device-list listener; its monitor guards the
 * wait/notify pair and the queue additions in addConnect.
 */
public class P2PManager extends Thread implements DevicesListListener {

    private static P2PManager sP2PManager;
    /**
     * Fetched once in the static initializer and shared by every connection to create its
     * per-device P2P instance.
     */
    private static IThingSweeperKitSdk mIThingSweeperKitSdk;

    static {
        mIThingSweeperKitSdk = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class);
    }

    /**
     * Shared network state written by the connectivity receiver and read by every connection
     * before it schedules a retry.
     */
    public static boolean mIsNetworkConnected = true;
    private Context mContext;
    private BroadcastReceiver mConnectionReceiver;
    /**
     * Keyed by device id, one connection per id; entries are created by createConnect and removed
     * by the list check or destroy.
     */
    private HashMap<String, P2PConnect> mP2PConnectHashMap = new HashMap<>();
    /**
     * Created on the thread that builds the manager, so the delayed list check runs on that
     * thread's looper.
     */
    private Handler mHandler = new Handler();
    /**
     * The most recent list from onDevices; the list check below compares connections against it.
     */
    private List<DeviceListenerBean> mList;
    /**
     * Drops connections whose device id is missing from the latest list. Ids are gathered first
     * and removed in a second pass so the map is not changed while it is iterated. A connection
     * created by addP2PConnectCallback for an id absent from the list is removed here too.
     */
    private Runnable mCheckListRunnable = () -> {
        List<String> delDev = new ArrayList<>();
        for (Map.Entry<String, P2PConnect> stringP2PConnectEntry : mP2PConnectHashMap.entrySet()) {
            String mDevicesId = stringP2PConnectEntry.getValue().mDeviceListenerBean.mDevicesId;
            boolean isHave = false;
            for (DeviceListenerBean bean : mList) {
                isHave = TextUtils.equals(mDevicesId, bean.mDevicesId);
                if (isHave) {
                    break;
                }
            }
            if (!isHave) {
                delDev.add(mDevicesId);
            }
        }
        for (String id : delDev) {
            P2PConnect remove = mP2PConnectHashMap.remove(id);
            if (remove != null) {
                remove.destroy();
            }
        }
    };
    /**
     * FIFO queue of connections waiting to start; filled by addConnect and drained one entry per
     * loop pass on the main thread.
     */
    private List<P2PConnect> mConnectTask = new ArrayList<>();
    /**
     * True while run is blocked in wait, so startCheck only notifies a waiting thread.
     */
    private boolean mIsWait = false;

    /**
     * Starting the thread here means the dispatch loop is running as soon as getInstance first
     * returns.
     */
    private P2PManager() {
        start();
    }

    /**
     * The connect call itself is posted to the main looper; this loop only paces it. With an empty
     * queue it waits until startCheck notifies. Otherwise it posts one removal and waits 3 s, so
     * three queued connections start at about 0, 3 and 6 s unless a notify wakes it sooner. The
     * posted block checks for an empty queue again because the queue may have been drained before
     * it runs.
     */
    @Override
    public void run() {
        super.run();
        Handler handler = new Handler(Looper.getMainLooper());
        // Hands queued connections to the main thread one at a time, pausing between them
        while (true) {
            mIsWait = false;
            if (mConnectTask.isEmpty()) {
                startWait();
                continue;
            }
            handler.post(() -> {
                if (!mConnectTask.isEmpty()) {
                    P2PConnect remove = mConnectTask.remove(0);
                    remove.connectDeviceByP2P();
                }
            });
            startWait(3000);
        }

    }

    private synchronized void startWait() {
        startWait(0);
    }

    /**
     * A time of zero or less waits with no timeout; an interrupt is logged and treated like a
     * wakeup, so the loop simply checks the queue again.
     */
    private synchronized void startWait(long time) {
        try {
            mIsWait = true;
            if (time > 0) {
                wait(time);
            } else {
                wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after a connection has been queued or has connected, to wake run from a wait.
     */
    private synchronized void startCheck() {
        if (mIsWait) {
            notify();
        }
    }


    /**
     * Double-checked lazy creation; the first call constructs the manager and so starts its
     * thread.
     */
    public static P2PManager getInstance() {
        if (sP2PManager == null) {
            synchronized (DevicesListUtil.class) {
                if (sP2PManager == null) {
                    sP2PManager = new P2PManager();
                }
            }
        }
        return sP2PManager;
    }

    /**
     * 添加P2P通讯回调监听
     *
     * @param p2PConnectCallback
     */
    public void addP2PConnectCallback(String devicesId, P2PConnectCallback p2PConnectCallback) {
        // An unknown id gets a new connection marked online, and the method then calls itself once
        // so the callback is attached through the existing-entry branch. The new connection is not
        // queued here; it joins the queue on the next onDevices call if it is online and idle.
        LogUtils.d("addP2PConnectCallback 1 " + devicesId);
        if (mP2PConnectHashMap.containsKey(devicesId)) {
            P2PConnect p2PConnect = mP2PConnectHashMap.get(devicesId);
            if (p2PConnect != null) {
                p2PConnect.addP2PConnectCallback(p2PConnectCallback);
            }
        } else {
            DeviceListenerBean deviceListenerBean = new DeviceListenerBean();
            deviceListenerBean.mIsOnline = true;
            deviceListenerBean.mDevicesId = devicesId;
            createConnect(deviceListenerBean);
            addP2PConnectCallback(devicesId, p2PConnectCallback);
        }
    }

    /** Connects the device now, without waiting for its turn in the queue. */
    public void connectDeviceByP2P(String devicesId) {
        P2PConnect p2PConnect = mP2PConnectHashMap.get(devicesId);
        if (p2PConnect != null) {
            p2PConnect.connectDeviceByP2P();
        }
    }

    /**
     * Unknown ids are ignored.
     */
    public void removeP2PConnectCallback(String devicesId, P2PConnectCallback p2PConnectCallback) {
        if (mP2PConnectHashMap.containsKey(devicesId)) {
            P2PConnect p2PConnect = mP2PConnectHashMap.get(devicesId);
            if (p2PConnect != null) {
                p2PConnect.removeP2PConnectCallback(p2PConnectCallback);
            }
        }
    }

    /**
     * Returns false for unknown ids; for known ones it is true while connecting as well as after
     * data has arrived, as P2PConnect.isP2pConnectSuccess defines it.
     */
    public boolean isP2pConnectSuccess(String devicesId) {
        boolean isP2pConnectSuccess = false;
        if (mP2PConnectHashMap.containsKey(devicesId)) {
            P2PConnect p2PConnect = mP2PConnectHashMap.get(devicesId);
            if (p2PConnect != null) {
                isP2pConnectSuccess = p2PConnect.isP2pConnectSuccess();
                LogUtils.d("isP2pConnectSuccess : " + isP2pConnectSuccess);
            }
        }
        return isP2pConnectSuccess;
    }

    /**
     * A matching device that already has a connection gets its online flag updated; an unknown one
     * gets a new connection only if it is online. Then every online connection that is neither
     * connecting nor connected is queued, and the dispatcher is woken. The list check is pushed
     * back 3 s on each call, so a burst of lists leads to one check after the last.
     */
    @Override
    public void onDevices(List<DeviceListenerBean> list) {
        LogUtils.d("onDevices :"+list.size());
        this.mList = list;
        for (DeviceListenerBean deviceListenerBean : list) {
            if (isP2PDevice(deviceListenerBean)) {
                if (mP2PConnectHashMap.containsKey(deviceListenerBean.mDevicesId)) {
                    P2PConnect p2PConnect = mP2PConnectHashMap.get(deviceListenerBean.mDevicesId);
                    if (p2PConnect != null) {
                        p2PConnect.check(deviceListenerBean.mIsOnline);
                    }
                } else {
                    if (deviceListenerBean.mIsOnline) {
                        createConnect(deviceListenerBean);
                    }
                }
            }
        }
        Set<Map.Entry<String, P2PConnect>> entries = mP2PConnectHashMap.entrySet();
        for (Map.Entry<String, P2PConnect> entry : entries) {
            addConnect(entry.getValue());
        }
        startCheck();
        mHandler.removeCallbacks(mCheckListRunnable);
        mHandler.postDelayed(mCheckListRunnable, 3000);
        // The connectivity receiver is registered once, on the application of the first activity
        // available when a device list arrives, so it outlives that activity until destroy(); if
        // none exists yet, a later onDevices call tries again.
        if (mContext == null) {
            Activity activity = ActivityManager.getInstance().currentActivity();
            if (activity != null) {
                mContext = activity.getApplicationContext();
                mConnectionReceiver = new BroadcastReceiver() {
                    // Runs for each connectivity broadcast, but only a change of state acts, so
                    // repeated broadcasts with the same state do nothing.
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        ConnectivityManager connectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        // Counts as offline when neither mobile nor Wi-Fi is connected; a missing
                        // NetworkInfo for either type counts as not connected.
                        if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                            //网络断开
                            if (mIsNetworkConnected) {
                                LogUtils.d("网络断开");
                                writeLog("网络断开");
                                mIsNetworkConnected = false;
                                // On loss, every session is torn down and its listeners are told
                                // the connection failed.
                                destroyP2P();
                            }
                        } else {
                            //网络连接
                            if (!mIsNetworkConnected) {
                                LogUtils.d("网络已连接");
                                writeLog("网络已连接");
                                mIsNetworkConnected = true;
                                // On regain, each connection whose device is online reconnects
                                // directly, bypassing the queue.
                                Set<Map.Entry<String, P2PConnect>> entries = mP2PConnectHashMap.entrySet();
                                for (Map.Entry<String, P2PConnect> entry : entries) {
                                    P2PConnect value = entry.getValue();
                                    if (value != null) {
                                        if (value.mDeviceListenerBean.mIsOnline) {
                                            value.connectDeviceByP2P();
                                        }
                                    }
                                }
                            }
                        }
                    }
                };
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                mContext.registerReceiver(mConnectionReceiver, intentFilter);
            }
        }
    }

    /**
     * Queues an online connection unless it is already connecting, already connected or already
     * queued. contains uses P2PConnect.equals, so an entry for the same device bean counts as a
     * duplicate. Null and offline connections are skipped.
     */
    private synchronized void addConnect(P2PConnect connect) {
        if (connect == null) {
            return;
        }
        if (!connect.mDeviceListenerBean.mIsOnline) {
            return;
        }
        if (!connect.isP2pConnectSuccess()) {
            if (mConnectTask.contains(connect)) {
                return;
            }
            mConnectTask.add(connect);
        }
    }

    /**
     * Tears down each connection's session and SDK instance and reports failure to its listeners,
     * but keeps the map entries so they can reconnect.
     */
    private void destroyP2P() {
        Set<Map.Entry<String, P2PConnect>> entries = mP2PConnectHashMap.entrySet();
        for (Map.Entry<String, P2PConnect> entry : entries) {
            P2PConnect value = entry.getValue();
            if (value != null) {
                value.destroyP2P();
                value.connectDeviceByP2PFail();
            }
        }
    }

    /**
     * put replaces any entry for the same id without destroying it; the callers in this class
     * reach it only when the id is absent.
     */
    private P2PConnect createConnect(DeviceListenerBean deviceListenerBean) {
        LogUtils.d("create :" + deviceListenerBean.mDevicesId);
        P2PConnect p2PConnect = new P2PConnect(deviceListenerBean);
        mP2PConnectHashMap.put(deviceListenerBean.mDevicesId, p2PConnect);
        return p2PConnect;
    }

    /**
     * Requires a non-empty tag and id, a tag containing the sweeper pattern, and a tag ending in
     * _t4, _t6, _t7 or _t8. For example, lib_lds_sweeper_uA_t6 passes, while lib_lds_sweeper_uA_t5
     * matches the pattern but fails the suffix test.
     */
    private boolean isP2PDevice(DeviceListenerBean deviceListenerBean) {
        if (TextUtils.isEmpty(deviceListenerBean.mTag)
                || TextUtils.isEmpty(deviceListenerBean.mDevicesId)) {
            return false;
        }
        Pattern pattern = Pattern.compile("lib_lds_sweeper_u(.)+_t(.){1,2}");
        Matcher matcher = pattern.matcher(deviceListenerBean.mTag);
        if (matcher.find()) {
            if (deviceListenerBean.mTag.endsWith("_t4")
                    || deviceListenerBean.mTag.endsWith("_t6")
                    || deviceListenerBean.mTag.endsWith("_t7")
                    || deviceListenerBean.mTag.endsWith("_t8")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unregisters the receiver, cancels the list check, destroys every connection and clears the
     * singleton, so the next getInstance builds a new manager with a new thread. The handler and
     * map are set to null, so this instance must not receive further onDevices calls.
     */
    @Override
    public void destroy() {
        if (mConnectionReceiver != null) {
            mContext.unregisterReceiver(mConnectionReceiver);
            mConnectionReceiver = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mP2PConnectHashMap != null) {
            Set<Map.Entry<String, P2PConnect>> entries = mP2PConnectHashMap.entrySet();
            for (Map.Entry<String, P2PConnect> entry : entries) {
                P2PConnect value = entry.getValue();
                value.destroy();
            }
            mP2PConnectHashMap.clear();
            mP2PConnectHashMap = null;
        }
        sP2PManager = null;
    }

    /**
     * Holds one device's connection state and listeners. The session moves from connect, to data
     * observation, to a connected state once a map packet arrives. A timer guards each stage, and
     * SDK callbacks drive the moves between stages.
     */
    public class P2PConnect implements P2PConnectCallback {

        /**
         * The same bean object passed in on creation; check updates its online flag, and the
         * retries read it.
         */
        public DeviceListenerBean mDeviceListenerBean;

        /**
         * Set when the SDK connect succeeds; it decides whether adding a listener starts
         * observation.
         */
        private boolean mIsP2PConnectSuccess;
        /**
         * True once observation has been requested; it keeps a repeated connect success from
         * starting observation twice.
         */
        private boolean mIsStartObserverSweeperDataByP2P;
        /**
         * True from a connect request until teardown. While true, the connection counts as busy
         * and is not queued again; while false, onP2PData drops data.
         */
        private boolean mIsConnecting;
        private SweeperP2PDataCallback mSweeperP2PDataCallback;
        /**
         * Set by the first map packet or a success notice and cleared on failure; this is the
         * connected state reported to callers.
         */
        private boolean mIsP2pConnectSuccess;
        private IThingSweeperP2P mTuyaSweeperP2P;
        /**
         * Main-looper handler for timers and retries. destroy sets it to null, and callbacks
         * return early once it is null.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper());
        private List<P2PConnectCallback> mP2PConnectCallbacks = new ArrayList<>();
        /**
         * The last map and path payloads and beans, used to skip repeated data and to replay the
         * latest state to newly added listeners.
         */
        private String mLastMapJson;
        private SweeperP2PBean mLastMapBean;
        private SweeperP2PBean mLastPathBean;

        /**
         * Counts connect and observation failures; every tenth one, such as the 10th or the 20th,
         * forces a full teardown. It is reset on success and when a listener is added.
         */
        private int mRetryCount = 0;
        /**
         * Counts data-callback failures; every tenth one reports failure to listeners. Any
         * received packet resets it.
         */
        private int mConnectRetryCount = 0;
        private String mLastPathJson;
        /**
         * True while an SDK connect is outstanding; the delayed retry after a failure runs only
         * when it is false.
         */
        private boolean mStartConnectP2P;
        private SweeperP2PCallback mSweeperP2PCallback;
        /**
         * Seconds allowed for a connect, or for the first map after observation starts. It grows
         * by one each time the no-data timer fires and returns to 10 on the first map packet, so
         * two silent sessions stretch the next wait from 10 to 12 s.
         */
        private int mListenDataTime = 10;

        public P2PConnect(DeviceListenerBean deviceListenerBean) {
            mDeviceListenerBean = deviceListenerBean;
            writeLog("创建p2p对象");
        }

        /**
         * Does nothing while already connecting or connected. Otherwise it reuses one data
         * callback across attempts and marks the connection busy before starting.
         */
        public void connectDeviceByP2P() {
            if (!isP2pConnectSuccess()) {
                if (mSweeperP2PDataCallback == null) {
                    mSweeperP2PDataCallback = new MySweeperP2PDataCallback();
                }
                mIsConnecting = true;
                connectDeviceByP2P(mDeviceListenerBean.mDevicesId, mSweeperP2PDataCallback);
            }
        }

        /**
         * Receives the SDK connect result; it keeps the device id and data callback so a retry can
         * repeat the same request.
         */
        class MySweeperP2PCallback implements SweeperP2PCallback {
            private final String mDevId;
            private final SweeperP2PDataCallback mCallback;

            public MySweeperP2PCallback(String devId, SweeperP2PDataCallback callback) {
                mDevId = devId;
                mCallback = callback;
            }

            /**
             * A success after observation has already started is ignored. With no listeners, the
             * session stays connected but idle until addP2PConnectCallback starts observation.
             */
            @Override
            public void onSuccess() {
                if (mHandler == null) {
                    return;
                }
                if (!mIsStartObserverSweeperDataByP2P) {
                    writeLog("p2p连上了");
                    mIsP2PConnectSuccess = true;
                    mHandler.removeCallbacks(mConnectTime);
                    LogUtils.d("connectDeviceByP2P onSuccess " + mDeviceListenerBean.mDevicesId);
                    if (!mP2PConnectCallbacks.isEmpty()) {
                        startObserverSweeperDataByP2P();
                    }
                }
            }

            /**
             * Codes -9002 and -9006 tear the session down at once, as does every tenth failure. A
             * retry runs after 1 s if the device is online, the network is up and no connect is
             * outstanding. After a teardown mIsConnecting is false, so that retry goes through the
             * public entry and creates a fresh SDK instance.
             */
            @Override
            public void onFailure(int mI) {
                mStartConnectP2P = false;
                if (mHandler == null) {
                    return;
                }
                LogUtils.d("connectDeviceByP2P onFailure i:" + mI);
                writeLog("p2p连接断开 " + mI);
                if (mI == -9002 || mI == -9006) {
                    destroyP2P();
                }
                LogUtils.d("开始延迟连接 " +mDeviceListenerBean.mDevicesId);
                mRetryCount++;
                if (mRetryCount > 0 && mRetryCount % 10 == 0) {
                    destroyP2P();
                }
                if (mHandler != null) {
                    mHandler.removeCallbacks(mConnectTime);
                    mHandler.removeCallbacks(mNoDataReConnect);
                    mHandler.postDelayed(() -> {
                        if (mDeviceListenerBean.mIsOnline && mIsNetworkConnected && !mStartConnectP2P) {
                            if (mIsConnecting) {
                                connectDeviceByP2P(mDevId, mCallback);
                            } else {
                                connectDeviceByP2P();
                            }
                        }
                    }, 1000);
                }
            }
        }

        /**
         * Fires when a connect has not succeeded within mListenDataTime seconds. It tears down,
         * then after 500 ms requeues the connection and wakes the dispatcher if the network is up.
         */
        private Runnable mConnectTime = () -> {
            writeLog("p2p连接超时");
            destroyP2P();
            if (mHandler != null) {
                mHandler.postDelayed(() -> {
                    if (mIsNetworkConnected) {
                        addConnect(P2PConnect.this);
                        startCheck();
                    }
                },500);
            }
        };

        /**
         * The SDK instance is created lazily and kept until teardown. If creation throws, it stays
         * null and no connect is made, but the timeout is still armed, so mConnectTime later tears
         * down and requeues. Each call rearms the timeout, replacing any pending one.
         */
        private void connectDeviceByP2P(String devId, SweeperP2PDataCallback mISweeperPDataCallback) {
            if (mTuyaSweeperP2P == null) {
                try {
                    mTuyaSweeperP2P = mIThingSweeperKitSdk.getSweeperP2PInstance(devId);
                    mTuyaSweeperP2P.stopReconnect(true);
                } catch (Exception e) {
                    LogUtils.d("初始化p2p对象异常 id：" + mDeviceListenerBean.mDevicesId);
                }
            }
            if (mSweeperP2PCallback == null) {
                mSweeperP2PCallback = new MySweeperP2PCallback(devId, mISweeperPDataCallback);
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(mConnectTime);
                mHandler.postDelayed(mConnectTime, mListenDataTime * 1000);
            }
            if (mTuyaSweeperP2P != null) {
                mStartConnectP2P = true;
                mIsP2PConnectSuccess = false;
                writeLog("开始连接p2p");
                mIsStartObserverSweeperDataByP2P = false;
                LogUtils.d("connectDeviceByP2P start " + mDeviceListenerBean.mDevicesId);
                mTuyaSweeperP2P.connectDeviceByP2P(mSweeperP2PCallback);
            }
        }

        /**
         * Asks the SDK for continuous data pushes, delivered to the shared data callback.
         */
        private void startObserverSweeperDataByP2P() {
            if (mTuyaSweeperP2P != null) {
                mIsStartObserverSweeperDataByP2P = true;
                writeLog("开启数据推送");
                LogUtils.d("startObserverSweeperDataByP2P start " + mDeviceListenerBean.mDevicesId);
                mTuyaSweeperP2P.startObserverSweeperDataByP2P(DownloadType.P2PDownloadTypeStill, new SweeperP2PCallback() {
                    // Arms the no-data timer for mListenDataTime seconds, then replays the cached
                    // map and path. When a cached map exists and the connection is busy, the
                    // replay passes through onP2PData, which cancels that timer before its
                    // duplicate check.
                    @Override
                    public void onSuccess() {
                        if (mHandler == null) {
                            return;
                        }
                        writeLog("p2p连接成功");
                        if (mHandler != null) {
                            mHandler.removeCallbacks(mNoDataReConnect);
                            mHandler.postDelayed(mNoDataReConnect, mListenDataTime * 1000);
                        }
                        LogUtils.d("startObserverSweeperDataByP2P onSuccess " + mDeviceListenerBean.mDevicesId);
                        onP2PData(mLastMapBean);
                        onP2PData(mLastPathBean);

                    }

                    // Shares the retry counter with connect failures. Every tenth failure tears
                    // the session down, reconnects after 500 ms and reports failure to listeners;
                    // other failures retry observation after 500 ms on the same session.
                    @Override
                    public void onFailure(int mI) {
                        mStartConnectP2P = false;
                        LogUtils.d("startObserverSweeperDataByP2P onFailure:" + mI);
                        if (mHandler == null) {
                            return;
                        }
                        if (mHandler != null) {
                            mHandler.removeCallbacks(mNoDataReConnect);
                        }
                        mRetryCount++;
                        if (mRetryCount > 0 && mRetryCount % 10 == 0) {
                            writeLog("p2p连接断开 data " + mI);
                            destroyP2P();
                            if (mHandler != null) {
                                mHandler.postDelayed(() -> {
                                    if (mIsNetworkConnected) {
                                        connectDeviceByP2P();
                                    }
                                },500);
                            }
                            connectDeviceByP2PFail();
                        } else {
                            writeLog("数据推送失败 " + mI);
                            if (mHandler != null) {
                                mHandler.postDelayed(() -> {
                                    if (mIsNetworkConnected) {
                                        startObserverSweeperDataByP2P();
                                    }
                                }, 500);
                            }
                        }
                    }
                }, mSweeperP2PDataCallback);

            }
        }

        /**
         * Any received packet resets the data-failure count. A data failure always tears the
         * session down and retries after 500 ms if the device is online and the network up;
         * failures 10, 20 and so on also report failure to listeners.
         */
        class MySweeperP2PDataCallback implements SweeperP2PDataCallback {
            @Override
            public void receiveData(int i, SweeperP2PBean sweeperP2PBean) {
                if (mHandler == null) {
                    return;
                }
                mConnectRetryCount = 0;
                onP2PData(sweeperP2PBean);
            }

            @Override
            public void onFailure(int i) {
                mStartConnectP2P = false;
                if (mHandler == null) {
                    return;
                }
                LogUtils.d("init connectDeviceByP2P onFailure i:" + i);
                mConnectRetryCount++;
                destroyP2P();
                if (mConnectRetryCount > 0 && mConnectRetryCount % 10 == 0) {
                    connectDeviceByP2PFail();
                }
                if (mHandler != null) {
                    mHandler.postDelayed(() -> {
                        if (mDeviceListenerBean.mIsOnline && mIsNetworkConnected) {
                            connectDeviceByP2P();
                        }
                    }, 500);
                }
            }
        }

        /**
         * Full teardown, including the SDK instance.
         */
        public void destroyP2P() {
            destroyP2P(true);
        }

        /**
         * Clears every connection flag and timer and detaches the SDK instance before stopping it,
         * so a later connect creates a fresh instance while the old one is shut down in the
         * background.
         */
        public void destroyP2P(boolean destroySDK) {
            mIsP2pConnectSuccess = false;
            mIsP2PConnectSuccess = false;
            mIsConnecting = false;
            mStartConnectP2P = false;
            if (mHandler != null) {
                mHandler.removeCallbacks(mConnectTime);
                mHandler.removeCallbacks(mNoDataReConnect);
            }
            IThingSweeperP2P tuyaSweeperP2P = mTuyaSweeperP2P;
            mTuyaSweeperP2P = null;
            stopDownloadData(tuyaSweeperP2P, destroySDK);
        }

        /**
         * Resets observation state and the caches, so later replays and duplicate checks start
         * empty. The SDK stop and the optional destroy run on a new thread, and the stop callbacks
         * do nothing.
         */
        private void stopDownloadData(IThingSweeperP2P p2PInstance, boolean destroySDK) {
            mIsStartObserverSweeperDataByP2P = false;
            mLastMapJson = "";
            mLastPathJson = "";
            mLastMapBean = null;
            mLastPathBean = null;
            writeLog("关闭数据推送");
            if (mHandler != null) {
                mHandler.removeCallbacks(mNoDataReConnect);
            }
            new Thread(() -> {
                if (p2PInstance != null) {
                    try {
                        writeLog("destroyP2P");
                        LogUtils.d("stopObserverSweeperDataByP2P " + mDeviceListenerBean.mDevicesId);
                        p2PInstance.stopObserverSweeperDataByP2P(new SweeperP2PCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure(int i) {
                            }
                        });
                        LogUtils.d("stopObserverSweeperDataByP2P onSuccess " + mDeviceListenerBean.mDevicesId);
                        if (destroySDK) {
                            p2PInstance.onDestroyP2P();
                        }
                        writeLog("destroyP2P success");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        /**
         * Fires when observation succeeded but no map packet arrived in time. It lengthens the
         * next wait by a second, tears down, and after 500 ms requeues the connection and wakes
         * the dispatcher if the network is up.
         */
        private Runnable mNoDataReConnect = () -> {
            writeLog("连接成功,但是没有获取到地图数据重连 " + mListenDataTime);
            mListenDataTime++;
            destroyP2P();
            if (mHandler != null) {
                mHandler.postDelayed(() -> {
                    if (mIsNetworkConnected) {
                        addConnect(P2PConnect.this);
                        startCheck();
                    }
                },500);
            }
        };

        /**
         * A change of the online flag acts at once: coming online connects, going offline tears
         * down and reports failure. With no change, an online device is reconnected if the network
         * is up, and connectDeviceByP2P skips that while already busy.
         */
        public void check(boolean isOnline) {
            if (mDeviceListenerBean.mIsOnline != isOnline) {
                mDeviceListenerBean.mIsOnline = isOnline;
                if (mDeviceListenerBean.mIsOnline) {
                    writeLog("设备上线");
                    connectDeviceByP2P();
                } else {
                    destroyP2P();
                    connectDeviceByP2PFail();
                    writeLog("设备离线");
                    if (mHandler != null) {
                        mHandler.removeCallbacks(mNoDataReConnect);
                    }

                }
            } else {
                if (isOnline) {
                    if (mIsNetworkConnected) {
                        connectDeviceByP2P();
                    }
                }
            }
        }

        /**
         * Drops null or empty packets and any packet that arrives while the connection is not
         * busy. The first map packet (type 0) marks the connection connected, resets the wait to
         * 10 s, wakes the dispatcher and notifies listeners. Any accepted packet cancels the
         * no-data timer. A map or path identical to the previous one is dropped, type 3 is never
         * forwarded, and other types pass through unchecked. A listener that throws ends delivery
         * of that packet, and the exception is swallowed.
         */
        @Override
        public void onP2PData(SweeperP2PBean sweeperP2PBean) {
            if (sweeperP2PBean == null) {
                return;
            }
            String mapJson = sweeperP2PBean.getData();
            if (TextUtils.isEmpty(mapJson)) {
                return;
            }
            if (!mIsConnecting) {
                return;
            }
            if (!mIsP2pConnectSuccess) {
                if (sweeperP2PBean.getType() == 0) {
                    startCheck();
                    writeLog("接收到数据");
                    mListenDataTime = 10;
                    connectDeviceByP2PSuccess();
                    mIsP2pConnectSuccess = true;
                }
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(mNoDataReConnect);
            }
            switch (sweeperP2PBean.getType()) {
                case 1:
                    if (TextUtils.equals(mLastPathJson, mapJson)) {
                        return;
                    }
                    mLastPathJson = mapJson;
                    mLastPathBean = sweeperP2PBean;
                    break;
                case 0:
                    if (TextUtils.equals(mLastMapJson, mapJson)) {
                        LogUtils.d("重复地图数据");
                        return;
                    }
                    mLastMapJson = mapJson;
                    mLastMapBean = sweeperP2PBean;
                    break;
                case 3:
                    return;
            }
            try {
                for (int i = 0; i < mP2PConnectCallbacks.size(); i++) {
                    P2PConnectCallback p2PConnectCallback = mP2PConnectCallbacks.get(i);
                    if (p2PConnectCallback != null) {
                        p2PConnectCallback.onP2PData(sweeperP2PBean);
                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * True while connecting as well as once data has arrived; callers use it to avoid starting
         * a second connect.
         */
        public boolean isP2pConnectSuccess() {
            return mIsP2pConnectSuccess || mIsConnecting;
        }

        /**
         * Clears the caches so stale data is not replayed, and notifies listeners on the main
         * thread; after destroy the handler is null and nothing is sent.
         */
        @Override
        public void connectDeviceByP2PFail() {
            mLastMapJson = "";
            mLastPathJson = "";
            mLastMapBean = null;
            mLastPathBean = null;
            if (mHandler != null) {
                mIsP2pConnectSuccess = false;
                mHandler.post(() -> {
                    for (int i = 0; i < mP2PConnectCallbacks.size(); i++) {
                        P2PConnectCallback p2PConnectCallback = mP2PConnectCallbacks.get(i);
                        if (p2PConnectCallback != null) {
                            p2PConnectCallback.connectDeviceByP2PFail();
                        }
                    }
                });
            }
        }

        /**
         * Resets the failure count; the notification is delivered later on the main thread rather
         * than inside the calling code.
         */
        @Override
        public void connectDeviceByP2PSuccess() {
            mRetryCount = 0;
            if (mHandler != null) {
                mIsP2pConnectSuccess = true;
                mHandler.post(() -> {
                    for (int i = 0; i < mP2PConnectCallbacks.size(); i++) {
                        P2PConnectCallback p2PConnectCallback = mP2PConnectCallbacks.get(i);
                        if (p2PConnectCallback != null) {
                            p2PConnectCallback.connectDeviceByP2PSuccess();
                        }
                    }
                });
            }
        }

        /**
         * Ignores null and already-registered listeners. A new listener resets both failure
         * counts, starts observation if connected but not yet observing, and receives the cached
         * map, then the path. When the network is down, all listeners are told of failure at once.
         */
        public void addP2PConnectCallback(P2PConnectCallback p2PConnectCallback) {
            LogUtils.d("addP2PConnectCallback");
            if (p2PConnectCallback != null && !mP2PConnectCallbacks.contains(p2PConnectCallback)) {
                mRetryCount = 0;
                mConnectRetryCount = 0;
                mP2PConnectCallbacks.add(p2PConnectCallback);
                if (mIsP2PConnectSuccess) {
                    if (!mIsStartObserverSweeperDataByP2P) {
                        startObserverSweeperDataByP2P();
                    }
                }
                if (mLastMapBean != null) {
                    p2PConnectCallback.onP2PData(mLastMapBean);
                }
                if (mLastPathBean != null) {
                    p2PConnectCallback.onP2PData(mLastPathBean);
                }
                if (!mIsNetworkConnected) {
                    connectDeviceByP2PFail();
                }
            }
        }

        /**
         * When the last listener leaves, observation stops but the SDK instance and connected
         * state are kept, so a later listener can restart observation without reconnecting.
         */
        public void removeP2PConnectCallback(P2PConnectCallback p2PConnectCallback) {
            LogUtils.d("removeP2PConnectCallback");
            mP2PConnectCallbacks.remove(p2PConnectCallback);
            if (mP2PConnectCallbacks.isEmpty()) {
                stopDownloadData(mTuyaSweeperP2P, false);
            }
        }

        /**
         * Listeners are cleared and the handler nulled before teardown, so the failure and retry
         * paths that check the handler do nothing for this connection afterwards.
         */
        public void destroy() {
            mP2PConnectCallbacks.clear();
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            destroyP2P();
            writeLog("销毁p2p对象");
            LogUtils.d("destroy :" + mDeviceListenerBean.mDevicesId);
        }


        /**
         * Prefixes each entry with the device name so sessions can be told apart in the shared
         * log.
         */
        private void writeLog(String text) {
            P2PManager.writeLog(mDeviceListenerBean.mName + " : " + text);
        }

        /**
         * Equality follows the device bean, so the queue's contains check treats two entries for
         * the same bean as one.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            P2PConnect connect = (P2PConnect) obj;
            return mDeviceListenerBean.equals(connect.mDeviceListenerBean);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mDeviceListenerBean);
        }
    }

    /**
     * Synchronized so that entries from the main thread and the teardown threads are written one
     * at a time, both to the "p2p" log file and to logcat.
     */
    public static synchronized void writeLog(String text) {
        WriteLogUtil.write("p2p", text);
        Log.d("ldjlsfsd", text);
    }
}
