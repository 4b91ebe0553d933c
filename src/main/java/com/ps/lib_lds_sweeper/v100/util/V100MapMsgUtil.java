/*
 * Singleton hub that takes a sweeper's data-point updates and P2P map and path frames, caches the
 * latest state and passes it to registered MapDataListener objects on the main thread. Data points
 * arrive in onDpUpdate, are merged into mRobotInfo and forwarded; key "127" is unwrapped and
 * routed by info type through distributionRawData. P2P frames of type 0 and 1 are parsed from JSON
 * into map and path objects. A newly added listener is at once replayed the cached robot info and
 * map data. init watches connectivity, and destroy tears everything down and clears the singleton
 * so the next getInstance builds a fresh one.
 */
package com.ps.lib_lds_sweeper.v100.util;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.P2PManager;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.base.utils.P2PConnectCallback;
import com.ps.lib_lds_sweeper.m7.util.LDTransport21001Or21002;
import com.ps.lib_lds_sweeper.m7.util.TyTransferDataR21004;
import com.ps.lib_lds_sweeper.v100.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.v100.model.V100MapMsgModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100BasePresenter;
import com.ps.lib_lds_sweeper.v100.view.V100MapMsgView;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own view through attach(this) and as the P2P callback for CheckDevice.DEVICE_ID.
 */
public class V100MapMsgUtil extends V100BasePresenter<V100MapMsgModel, V100MapMsgView> implements V100MapMsgView, P2PConnectCallback {
    private static volatile V100MapMsgUtil sV100MapMsgUtil;
    /**
     * Main-looper handler; every listener dispatch except the replay in addMapDataListener is
     * posted through it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mIsOnline = false;
    private BroadcastReceiver mConnectionReceiver;
    private Activity mActivity;
    private boolean mIsNetworkConnected = true;
    /**
     * Accumulated data points; the first update map is kept as-is and later updates are merged
     * into it.
     */
    private Map<String, Object> mRobotInfo;
    /**
     * Latest parsed map frame, replayed to listeners added later; mData21011 is cached but never
     * replayed.
     */
    private LdsMapTransferData mData20002;
    private TyTransferDataR21011 mData21011;
    private int mP2pRetryCount;

    /**
     * Iterated with for-each during dispatch, so a listener must not add or remove listeners from
     * inside a callback, which would throw ConcurrentModificationException.
     */
    private List<MapDataListener> mMapDataListeners = new ArrayList<>();

    /**
     * Double-checked lazy creation; the field is volatile, and the Context is used only on the
     * first call.
     */
    public static V100MapMsgUtil getInstance(Context context) {
        if (sV100MapMsgUtil == null) {
            synchronized (V100MapMsgUtil.class) {
                if (sV100MapMsgUtil == null) {
                    sV100MapMsgUtil = new V100MapMsgUtil(context);
                    LogUtils.d("getInstance :" + sV100MapMsgUtil.hashCode());
                }
            }
        }
        return sV100MapMsgUtil;
    }

    /**
     * Attaches itself as the view, starts the SDK's cloud configuration for CheckDevice.DEVICE_ID
     * and registers for P2P callbacks; destroy removes that registration.
     */
    public V100MapMsgUtil(Context context) {
        super(context);
        attach(this);
        IThingSweeperKitSdk iThingSweeperKitSdk = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class);

        iThingSweeperKitSdk.getSweeperInstance().initCloudConfig(CheckDevice.DEVICE_ID, new IThingCloudConfigCallback() {
            @Override
            public void onConfigSuccess(String id) {

            }

            @Override
            public void onConfigError(String code, String error) {

            }
        });
        P2PManager.getInstance().addP2PConnectCallback(CheckDevice.DEVICE_ID, this);
    }

    @Override
    public V100MapMsgModel initModel() {
        return new V100MapMsgModel(mContext);
    }

    /**
     * Registers a connectivity receiver on whatever activity is current. A receiver from an earlier
     * call is unregistered first, and destroy() unregisters the current one.
     */
    public void init(String path) {
        unregisterConnectionReceiver();
        mActivity = ActivityManager.getInstance().currentActivity();
        if (mActivity != null) {
            mConnectionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Uses the activity captured in init; destroy nulls mActivity only after
                    // unregistering this receiver.
                    ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo wifiInfo, mobileInfo;
                    mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // Treated as offline when neither mobile nor Wi-Fi is connected; a missing
                    // network type counts as not connected.
                    if ((mobileInfo == null || !mobileInfo.isConnected()) && (wifiInfo == null || !wifiInfo.isConnected())) {
                        LogUtils.d("网络断开");
                        mIsNetworkConnected = false;
                        // Losing every network also tears down P2P.
                        destroyP2P();
                    } else {
                        LogUtils.d("网络已连接");
                        mIsNetworkConnected = true;
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            // Listens for the system connectivity-change broadcast, registered on the captured
            // activity rather than the application context.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            mActivity.registerReceiver(mConnectionReceiver, filter);
        }
    }

    /**
     * A null bean leaves the online flag unchanged; onStatusChanged can overwrite it later.
     */
    @Override
    public void intDevice(DeviceBean deviceBean) {
        if (deviceBean != null) {
            mIsOnline = deviceBean.getIsOnline();
        }
    }

    public boolean isOnline() {
        return mIsOnline;
    }

    /**
     * Reads the state in mRobotInfo key "105": the listed values give false, and any other
     * non-empty value, for example "sweep", gives true.
     */
    public boolean isCleaning() {
        if (mRobotInfo == null || mRobotInfo.isEmpty()) {
            return false;
        }
        // An absent "105" gives null, which counts as not cleaning.
        String workModeValue = Objects.toString(mRobotInfo.get("105"), null);
        if (!TextUtils.isEmpty(workModeValue)) {
            switch (workModeValue) {
                case "tocharge":
                case "fullcharge":
                case "idle":
                case "fault":
                case "pause":
                case "chargring":
                case "dormant":
                    return false;
                default:
                    return true;
            }
        }
        return false;
    }


    /**
     * Both loading hooks map onto CommRawReceive's start and end post calls on the main handler.
     */
    @Override
    public void showTransLoadingView() {
        showLoadingView();
    }

    @Override
    public void onCloudTransportSuccess() {
        hideLoadingView();
    }

    @Override
    public void showLoadingView() {
        CommRawReceive.startPost(mContext, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    /**
     * Runs on the caller's thread: it merges the map into mRobotInfo and logs keys "123" and
     * "127", then posts the listener dispatch to the main thread.
     */
    @Override
    public void onDpUpdate(String deviceId, Map<String, Object> map) {
        Log.d("t4_onDpUpdate", "onDpUpdate :" + JSON.toJSON(map));
        if (this.mRobotInfo == null) {
            // The first map is stored by reference, so later putAll calls write into that caller's
            // original map.
            this.mRobotInfo = map;
        } else {
            this.mRobotInfo.putAll(map);
        }

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String dpId = entry.getKey();
            switch (dpId) {
                case "123":
                case "127":
                    // Values of "123" and "127" are expected to be strings; this pass decodes them
                    // only for logging.
                    String info = (String) entry.getValue();
                    Log.d("t4_onDpUpdate", entry.getKey() + " :" + info);

                    if (!TextUtils.isEmpty(info)) {
                        TyTransferData transferData = A900Utlis.transferData(info);
                        if (transferData != null) {
                            String data = (transferData.getData()).toString();
                            V100Utils.i("t4_onDpUpdate", "127 typeInfo:" + transferData.getInfoType() + ",data:" + data);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // 在主线程中分发数据
        mHandler.post(() -> {
            for (MapDataListener listener : mMapDataListeners) {
                listener.onDpUpdate(map);
            }

            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String dpId = entry.getKey();
                switch (dpId) {
                    case "127": {
                        TyTransferData transferData = toTyTransferData((String) entry.getValue());
                        if (transferData != null) {
                            distributionRawData(transferData.getInfoType(), transferData.getData().toString());
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        this.mIsOnline = online;
    }

    /**
     * Routes one decoded payload by info type. 21001 and 30000 pass the raw string, and 21002,
     * 21004 and 21011 also pass a parsed object; other types are ignored. Null listener entries
     * are skipped here.
     */
    private void distributionRawData(int typeInfo, String data) {
        switch (typeInfo) {
            case 21001:
                LogUtils.d("onRAW21001");
                for (MapDataListener listener : mMapDataListeners) {
                    if (listener != null) {
                        listener.onRAW21001(data);
                    }
                }
                break;
            case 21002:
                // The parsed object may be null; listeners still receive the raw string alongside
                // it.
                LDTransport21001Or21002 clean21002Data = fromJson(data, LDTransport21001Or21002.class);
                LogUtils.d("onRAW21002");
                for (MapDataListener listener : mMapDataListeners) {
                    if (listener != null) {
                        listener.onRAW21002(data, clean21002Data);
                    }
                }
                break;
            case 21004:
                TyTransferDataR21004 tyTransferDataR21004 = fromJson(data, TyTransferDataR21004.class);
                if (tyTransferDataR21004 != null) {
                    // Null area lists are replaced with empty ones so listeners can iterate
                    // without checks; a failed parse sends nothing at all.
                    if (tyTransferDataR21004.getValue() == null) {
                        tyTransferDataR21004.setValue(new ArrayList<>());
                    }
                    if (tyTransferDataR21004.getAutoAreaValue() == null) {
                        tyTransferDataR21004.setAutoAreaValue(new ArrayList<>());
                    }
                    for (MapDataListener listener : mMapDataListeners) {
                        if (listener != null) {
                            listener.onRAW21004(data, tyTransferDataR21004);
                        }
                    }
                }
                break;
            case 21011:
                TyTransferDataR21011 tyTransferDataR21011 = fromJson(data, TyTransferDataR21011.class);
                if (tyTransferDataR21011 != null) {
                    for (MapDataListener listener : mMapDataListeners) {
                        if (listener != null) {
                            listener.onSweeperMapData21011(tyTransferDataR21011);
                        }
                    }
                }
                break;
            case 30000:
                LogUtils.d("onRAW30000");
                for (MapDataListener listener : mMapDataListeners) {
                    if (listener != null) {
                        listener.onRAW30000(data);
                    }
                }
                // A 30000 payload is a batch. Its "cmds" array holds objects with "infoType" and
                // "data", and each is routed recursively, so nested batches are unpacked too. A
                // JSONException stops the remaining entries, after listeners have already received
                // the raw batch.
                try {
                    JSONObject jsonObject1 = new JSONObject(data);
                    String data1 = jsonObject1.getString("cmds");
                    JSONArray value = JSONArray.parseArray(data1);
                    for (int i = 0; i < value.size(); i++) {
                        String s = value.get(i).toString();
                        JSONObject jsonObject = new JSONObject(s);
                        int type = jsonObject.getInt("infoType");
                        // Reuses the data parameter for the child payload; the raw batch was
                        // already dispatched above.
                        data = jsonObject.getString("data");

                        distributionRawData(type, data);//分发子协议消息数据
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Frames are hex-decoded by V100Utils.transferData and parsed on the main thread. Type 0 is
     * map data cached in mData20002, type 1 is path data cached in mData21011, and other types are
     * ignored.
     */
    @Override
    public void onP2PData(SweeperP2PBean bean) {
        if (bean == null) {
            return;
        }
        LogUtils.d(bean.getType() + "," + bean.getData());
        mHandler.post(() -> {
            switch (bean.getType()) {
                case 0: {
                    TyTransferData transferData = V100Utils.transferData(bean.getData());
                    if (transferData != null) {
                        String value = transferData.getData().toString();
                        try {
                            mData20002 = JSON.parseObject(value, LdsMapTransferData.class);
                        } catch (Exception e) {
                            LogUtils.d("地图数据解析异常了:" + e.getMessage());
                            // This break leaves the switch, so a bad map frame notifies nobody.
                            // Because the throwing assignment never completes, mData20002 keeps
                            // its previous value.
                            break;
                        }
                        if (mData20002 != null) {
                            LogUtils.d("分区id：" + mData20002.getAutoAreaId() + ",地图id：" + mData20002.getMapId());
                            V100Utils.i("lsdlfdsf", mGson.toJson(mData20002));
                            for (MapDataListener listener : mMapDataListeners) {
                                listener.onSweeperMapData20002(mData20002);
                            }
                        }
                    }
                }
                break;
                case 1: {
                    TyTransferData transferData = V100Utils.transferData(bean.getData());
                    if (transferData != null) {
                        String value = transferData.getData().toString();
                        try {
                            // Path data is wrapped in try/catch so a malformed payload is logged
                            // rather than thrown on the main thread; map data above is guarded
                            // the same way.
                            mData21011 = JSON.parseObject(value, TyTransferDataR21011.class);
                            // Unlike type 0, an exception thrown by a listener here is also caught
                            // and logged as a parse error.
                            if (mData21011 != null) {
                                for (MapDataListener listener : mMapDataListeners) {
                                    listener.onSweeperMapData21011(mData21011);
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.d("路径数据解析异常了:" + value);
                            LogUtils.d("路径数据解析异常了:" + e.getMessage());
                        }
                    }
                }
                break;
            }
        });
    }

    /**
     * Tears down P2P at once on the calling thread, then notifies listeners on the main thread.
     */
    @Override
    public void connectDeviceByP2PFail() {
        destroyP2P();
        mHandler.post(() -> {
            for (MapDataListener listener : mMapDataListeners) {
                listener.connectDeviceByP2PFail();
            }
        });
    }

    @Override
    public void connectDeviceByP2PSuccess() {
        mHandler.post(() -> {
            for (MapDataListener listener : mMapDataListeners) {
                listener.connectDeviceByP2PSuccess();
            }
        });
    }

    /**
     * Null and duplicates are ignored. Cached robot info and then map data are replayed
     * synchronously on the caller's thread; nothing is replayed if nothing has arrived yet.
     */
    public void addMapDataListener(MapDataListener mapDataListener) {
        if (mapDataListener != null && !mMapDataListeners.contains(mapDataListener)) {
            mMapDataListeners.add(mapDataListener);
            //立即回调一次
            if (mRobotInfo != null) {
                mapDataListener.onDpUpdate(mRobotInfo);
            }

            if (mData20002 != null) {
                mapDataListener.onSweeperMapData20002(mData20002);
            }
        }
    }

    public void removeMapDataListener(MapDataListener mapDataListener) {
        if (mapDataListener != null) {
            mMapDataListeners.remove(mapDataListener);
        }
    }

    /**
     * Order matters. Listeners and pending posts are cleared first so no queued dispatch reaches
     * them. P2P and the receiver are then released before mActivity is nulled, since unregistering
     * needs the activity. Finally the singleton reference is cleared so getInstance creates a new
     * instance.
     */
    public void destroy() {
        LogUtils.d("destory :" + hashCode());
        mMapDataListeners.clear();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        destroyP2P();
        unregisterConnectionReceiver();
        mActivity = null;
        P2PManager.getInstance().removeP2PConnectCallback(CheckDevice.DEVICE_ID, this);
        V100MapMsgUtil.sV100MapMsgUtil = null;
        detach();
    }

    public void destroyP2P() {
    }

    /**
     * An IllegalArgumentException from a receiver that is no longer registered is logged and
     * ignored; the field is cleared either way, so a second call does nothing.
     */
    private void unregisterConnectionReceiver() {
        if (mActivity != null && mConnectionReceiver != null) {
            try {
                mActivity.unregisterReceiver(mConnectionReceiver);
            } catch (IllegalArgumentException e) {
                LogUtils.d("unregisterReceiver: " + e.getMessage());
            }
        }
        mConnectionReceiver = null;
    }
}
