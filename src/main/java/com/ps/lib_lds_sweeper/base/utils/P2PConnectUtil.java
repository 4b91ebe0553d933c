/*
 * Keeps one peer-to-peer data link to the sweeper named by CheckDevice.DEVICE_ID and passes its
 * data and connection state on to registered P2PConnectCallback listeners. init connects through
 * the SDK's P2P instance and then starts observing data. Retries for both steps share one counter,
 * and each path ends either in onP2PData or in connectDeviceByP2PFail. onP2PData drops repeats,
 * reports success on the first accepted packet and forwards each packet it keeps. A connectivity
 * receiver tears the link down when offline and re-runs init when the network returns; destroy
 * unregisters it and drops pending posts.
 */
package com.ps.lib_lds_sweeper.base.utils;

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

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperP2P;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.calverex.smart.sweepe.p2p.manager.DownloadType;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements P2PConnectCallback itself, so the same method names serve both as the events it
 * receives and as the ones it passes on to listeners.
 */
public class P2PConnectUtil implements P2PConnectCallback {
    private Activity mActivity;

    private Handler mHandler;

    private List<P2PConnectCallback> mP2PConnectCallbacks;

    /**
     * Most recent accepted bean of type 0 and of type 1. These are kept across failures so they
     * can be replayed once observing restarts.
     */
    private SweeperP2PBean mLastMapBean;
    private SweeperP2PBean mLastPathBean;

    private IThingSweeperP2P mTuyaSweeperP2P;

    /**
     * Payload strings used to drop repeats in onP2PData. They are set to empty on failure or
     * teardown, so the next identical payload, or a replay, is passed on again.
     */
    private String mLastMapJson;
    private String mLastPathJson;

    /**
     * Set on the first accepted data and cleared by connectDeviceByP2PFail, so
     * connectDeviceByP2PSuccess fires once per connection.
     */
    private boolean mIsCallBackP2pConnectSuccess = false;
    private boolean mIsP2pConnectSuccess;

    private BroadcastReceiver mConnectionReceiver; // 网络连接监听
    /**
     * Static, so it is shared by every instance; the retry paths read it to stop retrying while
     * offline.
     */
    public static boolean mIsNetworkConnected = true;

    /**
     * Shared by the connect and observe retries, and reset only by init and by a successful
     * observe start.
     */
    private int mP2pRetryCount;

    public P2PConnectUtil() {
        mHandler = new Handler(Looper.getMainLooper());
        mP2PConnectCallbacks = new ArrayList<>();
        LogUtils.d("getInstance :" + this.hashCode());

        // The receiver is registered only when an activity is current. With none, there is no
        // network monitoring, and destroy skips unregistering.
        mActivity = ActivityManager.getInstance().currentActivity();
        if (mActivity != null) {
            mConnectionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ConnectivityManager connectionManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mobInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // Counts as offline when neither the mobile nor the Wi-Fi entry is connected.
                    // A null entry counts as not connected.
                    if ((mobInfo == null || !mobInfo.isConnected()) && (wifiInfo == null || !wifiInfo.isConnected())) {
                        LogUtils.d("网络断开");
                        mIsNetworkConnected = false;
                        destroyP2P();
                    } else {
                        LogUtils.d("网络已连接");
                        mIsNetworkConnected = true;
                        if (mTuyaSweeperP2P == null && mHandler != null) {
                            // Re-creates the link half a second after the network returns, and
                            // only when no P2P instance exists.
                            mHandler.postDelayed(() -> P2PConnectUtil.this.init(), 500);
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mActivity.registerReceiver(mConnectionReceiver, filter);
        }
    }

    /**
     * Resets the retry budget and starts a fresh connect. Incoming data goes to onP2PData, and a
     * failure reported through the data callback tears the link down and notifies listeners.
     */
    public void init() {
        mP2pRetryCount = 0;
        connectDeviceByP2P(CheckDevice.DEVICE_ID, new SweeperP2PDataCallback() {
            @Override
            public void receiveData(int i, SweeperP2PBean sweeperP2PBean) {
                onP2PData(sweeperP2PBean);
            }

            @Override
            public void onFailure(int i) {
                LogUtils.d("init connectDeviceByP2P onFailure i:" + i);
                destroyP2P();
                P2PConnectUtil.this.connectDeviceByP2PFail();
            }
        });
    }

    /**
     * True only after the first accepted data packet, not merely after the SDK connect succeeds.
     */
    public boolean isP2pConnectSuccess() {
        return mIsP2pConnectSuccess;
    }

    /**
     * Reuses the current P2P instance or fetches one for devId. Code -9006 gives up at once
     * without counting. Code -9002 drops the instance, so the retry fetches a new one. Other codes
     * retry after 500 ms while online: the counter goes 0 to 1 and retries, then 2 and retries,
     * then 3 and stops, so a fresh init makes at most three attempts.
     */
    public void connectDeviceByP2P(String devId, SweeperP2PDataCallback callback) {
        if (null == mTuyaSweeperP2P) {
            mTuyaSweeperP2P = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperP2PInstance(devId);
        }
        LogUtils.d("connectDeviceByP2P start");
        mTuyaSweeperP2P.connectDeviceByP2P(new SweeperP2PCallback() {
            @Override
            public void onSuccess() {
                LogUtils.d("connectDeviceByP2P onSuccess");
                startObserverSweeperDataByP2P(callback);
            }

            @Override
            public void onFailure(int i) {
                LogUtils.d("connectDeviceByP2P onFailure i:" + i);

                if (i == -9006) {
                    connectDeviceByP2PFail();
                    return;
                }
                if (i == -9002) {
                    // 销毁实例,重试时重新获取
                    mTuyaSweeperP2P.onDestroyP2P();
                    mTuyaSweeperP2P = null;
                }
                mP2pRetryCount++;
                if (mIsNetworkConnected && mP2pRetryCount < 3) {
                    LogUtils.d("开始延迟连接");
                    if (mHandler != null) {
                        mHandler.postDelayed(() -> {
                            // Rechecks the network when the retry runs, since it may have dropped
                            // during the delay.
                            if (mIsNetworkConnected) {
                                connectDeviceByP2P(devId, callback);
                            } else {
                                connectDeviceByP2PFail();
                            }
                        }, 500);
                    }
                } else {
                    connectDeviceByP2PFail();
                }
            }
        });
    }

    /**
     * Asks the SDK to stream still-download data into callback, retrying after 200 ms under the
     * same limit of three. Because the counter is shared, failed connect attempts use up part of
     * this budget.
     */
    private void startObserverSweeperDataByP2P(SweeperP2PDataCallback callback) {
        if (mTuyaSweeperP2P != null) {
            LogUtils.d("startObserverSweeperDataByP2P start");
            mTuyaSweeperP2P.startObserverSweeperDataByP2P(DownloadType.P2PDownloadTypeStill, new SweeperP2PCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.d("startObserverSweeperDataByP2P onSuccess");
                    // After a failure the caches are empty, so replaying the stored type 0 and
                    // type 1 beans passes the repeat check and listeners get them again. Otherwise
                    // the replay is dropped as a repeat.
                    mP2pRetryCount = 0;
                    onP2PData(mLastMapBean);
                    onP2PData(mLastPathBean);
                }

                @Override
                public void onFailure(int i) {
                    LogUtils.d("startObserverSweeperDataByP2P onFailure:" + i);
                    mP2pRetryCount++;
                    if (mIsNetworkConnected && mP2pRetryCount < 3) {
                        if (mHandler != null) {
                            mHandler.postDelayed(() -> {
                                if (mIsNetworkConnected) {
                                    startObserverSweeperDataByP2P(callback);
                                } else {
                                    connectDeviceByP2PFail();
                                }
                            }, 200);
                        }
                    } else {
                        connectDeviceByP2PFail();
                    }
                }
            }, callback);
        }
    }

    public void destroyP2P() {
        mIsP2pConnectSuccess = false;
        // Teardown runs off the calling thread. The failure notification below is posted before
        // this thread necessarily finishes. The field is cleared before this returns; the old
        // instance is torn down on the background thread.
        final IThingSweeperP2P sweeperP2P = mTuyaSweeperP2P;
        mTuyaSweeperP2P = null;
        new Thread(() -> {
            if (sweeperP2P != null) {
                LogUtils.d("stopObserverSweeperDataByP2P");
                sweeperP2P.stopObserverSweeperDataByP2P(new SweeperP2PCallback() {

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(int errorCode) {

                    }
                });
                LogUtils.d("stopObserverSweeperDataByP2P onSuccess");
                sweeperP2P.onDestroyP2P();
            }

            mLastMapJson = "";
            mLastPathJson = "";
        }).start();

        connectDeviceByP2PFail();
    }

    /**
     * Ignores null beans and empty payloads. Types 0 and 1 are dropped when their payload equals
     * the last one stored for that type. Type 3 is always dropped. Any other type passes with no
     * repeat check. For example, with two type 0 beans carrying the same string, the first is
     * forwarded and the second returns early.
     */
    @Override
    public void onP2PData(SweeperP2PBean sweeperP2PBean) {
        if (sweeperP2PBean == null) {
            return;
        }
        String data = sweeperP2PBean.getData();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        switch (sweeperP2PBean.getType()) {
            case 0:
                if (TextUtils.equals(mLastMapJson, data)) {
                    LogUtils.d("重复地图数据");
                    return;
                }
                mLastMapJson = data;
                mLastMapBean = sweeperP2PBean;
                break;
            case 1:
                if (TextUtils.equals(mLastPathJson, data)) {
                    return;
                }
                mLastPathJson = data;
                mLastPathBean = sweeperP2PBean;
                break;
            case 3:
                return;
            default:
                break;
        }

        // The first accepted packet after a connect or a failure signals success to listeners
        // once.
        if (!mIsCallBackP2pConnectSuccess) {
            connectDeviceByP2PSuccess();
        }
        LogUtils.d("type:" + sweeperP2PBean.getType() + ",len:" + data.length() + "," + data);

        P2PConnectCallback p2PConnectCallback;
        // Data is forwarded on the caller's thread, unlike the success and failure events, which
        // are posted to the main thread.
        for (int i = 0; i < mP2PConnectCallbacks.size(); i++) {
            p2PConnectCallback = mP2PConnectCallbacks.get(i);
            if (p2PConnectCallback != null) {
                p2PConnectCallback.onP2PData(sweeperP2PBean);
            }
        }
    }

    /**
     * Clears the repeat caches and the state flags, then notifies listeners on the main thread.
     * Once destroy has nulled the handler, only the caches are cleared.
     */
    @Override
    public void connectDeviceByP2PFail() {
        mLastMapJson = "";
        mLastPathJson = "";
        if (mHandler != null) {
            mIsCallBackP2pConnectSuccess = false;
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

    @Override
    public void connectDeviceByP2PSuccess() {
        if (mHandler != null) {
            mIsCallBackP2pConnectSuccess = true;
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
     * Null listeners and ones already registered (compared by equals) are ignored.
     */
    public void addP2PConnectCallback(P2PConnectCallback p2PConnectCallback) {
        if (p2PConnectCallback != null && !mP2PConnectCallbacks.contains(p2PConnectCallback)) {
            mP2PConnectCallbacks.add(p2PConnectCallback);
        }
    }

    public void removeP2PConnectCallback(P2PConnectCallback p2PConnectCallback) {
        mP2PConnectCallbacks.remove(p2PConnectCallback);
    }

    /**
     * Clears listeners before destroyP2P, so none hear the final failure. Because the handler is
     * nulled first, that failure is not posted at all, and pending retries or init runs are
     * dropped.
     */
    public void destroy() {
        mP2PConnectCallbacks.clear();
        if (mActivity != null) {
            mActivity.unregisterReceiver(mConnectionReceiver);
            mActivity = null;
            mConnectionReceiver = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        destroyP2P();
        LogUtils.d("destroy :" + this.hashCode());
    }
}
