/*
 * Process-wide hub for one sweeper's live data, reached through getInstance. Device data-point
 * updates under key "102" are parsed into typed records and routed by infoType to every registered
 * OnMapMsgListener, while status-type records are also merged into mRobotInfo. RequestMapDataUtil
 * polls the realtime map every getMapTime seconds; polling runs while the device is online and the
 * app is in the foreground, and stops when either goes away. The latest map and the merged status
 * are replayed to each newly added listener, and the query helpers read mRobotInfo. destroy tears
 * everything down and clears the singleton so the next getInstance builds a fresh one.
 */
package com.ps.lib_lds_sweeper.a900.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.utils.BackstageUtil;
import com.ps.app.main.lib.utils.OnBackstageListener;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.model.A900MapMsgUtilModel;
import com.ps.lib_lds_sweeper.a900.view.A900MapMsgUtilView;
import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;
import com.ps.lib_lds_sweeper.m7.util.LDTransport21001Or21002;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class A900MapMsgUtil  extends BaseLdsPresenter<A900MapMsgUtilModel, A900MapMsgUtilView> implements A900MapMsgUtilView, OnBackstageListener {
    private static volatile A900MapMsgUtil sA900MapMsgUtil;
    private RequestMapDataUtil mRequestMapDataUtil;
    private final ArrayList<OnMapMsgListener> mOnMapMsgListeners = new ArrayList<>();
    /**
     * Last map received, kept so addOnMapMsgListener can replay it; a null map also overwrites it.
     */
    private LdsMapTransferData mData20002;
    /**
     * True until the first polled map has been forwarded; initMap sets it back so the next map is
     * again marked first.
     */
    private boolean mIsFirst = true;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Accumulated robot status from 20001, 21002 and 21015 records; entries are added or
     * overwritten here, never removed.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private boolean mIsOnline = false;

    @Override
    public A900MapMsgUtilModel initModel() {
        return new A900MapMsgUtilModel(mContext);
    }

    /**
     * Double-checked locking. The field is volatile.
     */
    public static A900MapMsgUtil getInstance() {
        if (sA900MapMsgUtil == null) {
            synchronized (A900MapMsgUtil.class) {
                if (sA900MapMsgUtil == null) {
                    sA900MapMsgUtil = new A900MapMsgUtil(BaseApplication.getInstance());
                }
            }
        }
        return sA900MapMsgUtil;
    }

    private A900MapMsgUtil(Context context) {
        super(context);
        attach(this);
        // Adapter between the poller and the listeners: a one-argument 21011 callback is forwarded
        // with isFirst false, and 20002 uses this class's own mIsFirst rather than the poller's
        // flag, then clears it so only one map per init is marked first.
        mRequestMapDataUtil = new RequestMapDataUtil(new OnMapMsgListener() {
            @Override
            public void onSweeperMapData21011(TyTransferDataR21011 tyTransferDataR21011) {
                onSweeperMapData21011(tyTransferDataR21011, false);
            }

            @Override
            public void onSweeperMapData21011(TyTransferDataR21011 tyTransferDataR21011, boolean isFirst) {
                for (OnMapMsgListener mapMsgListener : mOnMapMsgListeners) {
                    if (mapMsgListener != null) {
                        mapMsgListener.onSweeperMapData21011(tyTransferDataR21011, isFirst);
                    }
                }
            }

            @Override
            public void onSweeperMapData20002(LdsMapTransferData mapData, boolean isFirst) {
                A900MapMsgUtil.this.onSweeperMapData20002(mapData, mIsFirst);
                mIsFirst = false;
            }
        });
        // The poll period comes from getMapTime, which returns 3 seconds.
        mRequestMapDataUtil.setGetMapTime(getMapTime());
        BackstageUtil.getInstance().addOnBackstageListener(this);
    }

    public void init(String deviceId) {
        initDevice(deviceId);
        //初始化地图后，需要startLoopGetMap()启动
        mRequestMapDataUtil.getMap();
    }


    @Override
    public void intDevice(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return;
        }
        this.mIsOnline = deviceBean.getIsOnline();
        if (mIsOnline) {
            mRequestMapDataUtil.startLoopGetMap();
        }
    }

    /** Seconds between two fetches of the realtime map while the device is online. */
    public int getMapTime() {
        return 3;
    }

    public boolean isOnline() {
        return this.mIsOnline;
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        mIsOnline = online;
        if (mIsOnline) {
            mRequestMapDataUtil.startLoopGetMap();
        } else {
            mRequestMapDataUtil.stopLoopGetMap();
        }
    }

    /**
     * Resets the first-map flag before asking the sweeper SDK to set up its cloud config; both
     * outcomes are only logged.
     */
    public void initMap() {
        mIsFirst = true;
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().initCloudConfig(
                CheckDevice.DEVICE_ID,
                new IThingCloudConfigCallback() {
                    @Override
                    public void onConfigSuccess(String bucket) {
                        LogUtils.d("initCloudConfig  bucket  :" + bucket);
                    }

                    @Override
                    public void onConfigError(String bucket, String errorMessage) {
                        LogUtils.d("initCloudConfig  onConfigError  :" + bucket + "   errorMessage :" + errorMessage);
                    }
                }
        );
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> map) {
        A900Utlis.i("t3_onDpUpdate", new Gson().toJson(map));
        for (Map.Entry<String, Object> stringObjectEntry : map.entrySet()) {
            String key = stringObjectEntry.getKey();
            switch (key) {
                case "102":
                    Object value = stringObjectEntry.getValue();
                    TyTransferData data =  toTyTransferData((String) value);
                    if (data != null) {
                        distributionRawData(data.getInfoType(), data.getData().toString());
                    }
                    break;
            }
        }
    }

    /**
     * Routes one record by infoType; unknown types are ignored. For 21004, 21011 and 21015 a
     * failed parse or empty result returns early, which inside a 30000 batch only ends that nested
     * call and the loop goes on.
     */
    private void distributionRawData(int infoType, String value) {
        switch (infoType) {
            case 20001:
                // A null or empty status map is skipped, so listeners never get an empty
                // onRAW20001 from this branch.
                Map<String, Object> stringObjectMap = fromJson(value, Map.class);
                if (stringObjectMap == null || stringObjectMap.isEmpty()) {
                    break;
                }
                mRobotInfo.putAll(stringObjectMap);
                LogUtils.d( "onRAW20001");
                for (OnMapMsgListener onMapMsgListener : mOnMapMsgListeners) {

                    if (onMapMsgListener != null) {
                        onMapMsgListener.onRAW20001(stringObjectMap);
                    }
                }
                break;
            case 21002:
                LDTransport21001Or21002 transport21002 = fromJson(value, LDTransport21001Or21002.class);
                LogUtils.d( "onRAW21002");
                // The raw 21002 text is stored under the key "onRAW21002", and listeners get it
                // twice: typed through onRAW21002 and as a one-entry status map through
                // onRAW20001.
                Map<String, Object> map = new HashMap<>();
                map.put("onRAW21002", value);
                mRobotInfo.putAll(map);
                for (OnMapMsgListener onMapMsgListener : mOnMapMsgListeners) {
                    if (onMapMsgListener != null) {
                        onMapMsgListener.onRAW21002(value, transport21002);
                        onMapMsgListener.onRAW20001(map);
                    }
                }
                break;
            case 21001:
                LogUtils.d( "onRAW21001" );
                for (OnMapMsgListener onMapMsgListener: mOnMapMsgListeners) {
                    if (onMapMsgListener != null) {
                        onMapMsgListener.onRAW21001(value);
                    }
                }
                break;
            case 21004:
                com.ps.lib_lds_sweeper.m7.util.TyTransferDataR21004 transferDataR21004 = fromJson(value,
                        com.ps.lib_lds_sweeper.m7.util.TyTransferDataR21004.class);
                if (transferDataR21004 == null) {
                    return;
                }
                // Null area lists are replaced with empty lists, so listeners can iterate without
                // null checks.
                if (transferDataR21004.getValue() == null) {
                    transferDataR21004.setValue(new ArrayList<>());
                }
                if (transferDataR21004.getAutoAreaValue() == null) {
                    transferDataR21004.setAutoAreaValue(new ArrayList<>());
                }
                LogUtils.d( "onRAW21004");
                for (OnMapMsgListener onMapMsgListener: mOnMapMsgListeners) {
                    if (onMapMsgListener != null) {
                        onMapMsgListener.onRAW21004(value, transferDataR21004);
                    }
                }
                break;
            case 21011:
                TyTransferDataR21011 tyTransferDataR21011 = fromJson(value, TyTransferDataR21011.class);
                if (tyTransferDataR21011 == null) {
                    return;
                }
                for (OnMapMsgListener onMapMsgListener: mOnMapMsgListeners) {
                    if (onMapMsgListener != null) {
                        onMapMsgListener.onSweeperMapData21011(tyTransferDataR21011);
                    }
                }
                break;
            case 30000:
                LogUtils.d( "onRAW30000");
                for (OnMapMsgListener onMapMsgListener: mOnMapMsgListeners) {
                    if (onMapMsgListener != null) {
                        onMapMsgListener.onRAW30000(value);
                    }
                }
                // 逐条分发 cmds 中的子指令
                try {
                    // A 30000 batch is also split into its commands: each element of "cmds"
                    // supplies an infoType and data that are routed again through this method. For
                    // example, {"cmds":[{"infoType":20001,"data":{...}}]} is handled as a 20001
                    // record. A JSONException stops the remaining commands.
                    JSONObject jsonObject = new JSONObject(value);
                    JSONArray cmdsArray = JSONArray.parseArray(jsonObject.getString("cmds"));
                    for (int i = 0; i < cmdsArray.size(); i++) {
                        String jsonStr = cmdsArray.get(i).toString();
                        JSONObject object = new JSONObject(jsonStr);
                        int newInfoType =  object.getInt("infoType");
                        String date = object.getString("data");;
                        distributionRawData(newInfoType, date);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 21015:
                Map<String, Object> stringObjectMap1 = fromJson(value, Map.class);
                if (stringObjectMap1 == null || stringObjectMap1.isEmpty()) {
                    return;
                }
                mRobotInfo.putAll(stringObjectMap1);
                for (OnMapMsgListener onMapMsgListener: mOnMapMsgListeners) {
                    if (onMapMsgListener != null) {
                        onMapMsgListener.onRAW20001(stringObjectMap1);
                    }
                }
                break;
        }
    }

    public void onSweeperMapData20002(LdsMapTransferData mapData, boolean isFirst) {
        // The cache is overwritten even with null, which stops later replays, but listeners are
        // only called for a non-null map.
        this.mData20002 = mapData;
        if (mapData != null) {
            for (OnMapMsgListener mapMsgListener : mOnMapMsgListeners) {
                if (mapMsgListener != null) {
                    mapMsgListener.onSweeperMapData20002(this.mData20002, isFirst);
                }
            }
        }
    }

    public void onSweeperMapData20002(String value, boolean isFirst) {
        LdsMapTransferData tyTransferData =  fromJson(value, LdsMapTransferData.class);
        onSweeperMapData20002(tyTransferData, isFirst);
    }

    public boolean isCleaning() {
        // Only mode "sweep" counts as cleaning; "pause" returns false.
        if (mRobotInfo.containsKey("mode")){
            return android.text.TextUtils.equals("sweep", mRobotInfo.get("mode").toString());
        }
        return false;
    }

    public boolean windIsClose() {
        if (mRobotInfo.containsKey("workNoisy")){
            return android.text.TextUtils.equals(mRobotInfo.get("workNoisy").toString(), "mop");
        }
        return false;
    }

    /**
     * True only when all four keys exist, mode is sweep or pause, subMode is smart or total, and
     * cleanMode and PathType are both 1. Numbers go through Double first, so "1.0" counts as 1.
     * For example, pause, total, 1.0, 1.0 gives true. Text that is not numeric makes
     * Double.valueOf throw NumberFormatException.
     */
    public boolean isYWordMode() {
        Object mode = mRobotInfo.get("mode");
        Object subMode = mRobotInfo.get("subMode");
        Object cleanMode = mRobotInfo.get("cleanMode");
        Object pathType = mRobotInfo.get("PathType");

        if (mode != null && subMode != null && cleanMode != null && pathType != null) {
            String modeStr = mode.toString();
            String subModeStr = subMode.toString();
            int cleanModeInt = (int) Double.valueOf(cleanMode.toString()).doubleValue();
            int pathTypeInt = (int) Double.valueOf(pathType.toString()).doubleValue();
            // 检查是否满足模式条件
            boolean isSmartOrTotal = android.text.TextUtils.equals(subModeStr, "smart")
                    || android.text.TextUtils.equals(subModeStr, "total");

            if ((android.text.TextUtils.equals(modeStr, "sweep") || android.text.TextUtils.equals(modeStr, "pause")) // 清扫或暂停模式
                    && cleanModeInt == 1 // 清洁模式为 1
                    && isSmartOrTotal // 智能或全局清洁
                    && pathTypeInt == 1) { // 路径类型为 "Y 字形"
                return true; // 满足所有条件，返回 true
            }
        }

        return false;
    }

    /**
     * Needs all four keys present even though only mode and subMode are compared; for example,
     * sweep with curpoint gives true.
     */
    public boolean isCurPointMode() {
        Object mode = mRobotInfo.get("mode");
        Object subMode = mRobotInfo.get("subMode");
        Object cleanMode = mRobotInfo.get("cleanMode");
        Object pathType = mRobotInfo.get("PathType");
        if (mode != null && subMode != null && cleanMode != null && pathType != null) {
            String modeStr = mode.toString();
            String subModeStr = subMode.toString();
            if ((android.text.TextUtils.equals(modeStr, "sweep") || android.text.TextUtils.equals(modeStr, "pause")) // 清扫或暂停模式
                    && android.text.TextUtils.equals(subModeStr, "curpoint") // 定点模式
            ) {
                return true; // 满足所有条件，返回 true
            }
        }

        return false;
    }

    public void addOnMapMsgListener(OnMapMsgListener mapMsgListener) {
        // Duplicates and null are ignored. A new listener immediately receives the cached map with
        // isFirst true and the whole status map, so it does not wait for the next poll.
        if (mapMsgListener != null && !this.mOnMapMsgListeners.contains(mapMsgListener)) {
            this.mOnMapMsgListeners.add(mapMsgListener);
            if (mData20002 != null) {
                mapMsgListener.onSweeperMapData20002(this.mData20002, true);
            }
            if (!mRobotInfo.isEmpty()) {
                mapMsgListener.onRAW20001(this.mRobotInfo);
            }
        }
    }

    public void removeOnMapMsgListener(OnMapMsgListener mapMsgListener) {
        if (mapMsgListener != null) {
            this.mOnMapMsgListeners.remove(mapMsgListener);
        }
    }

    @Override
    public void onBackstage(boolean backstage) {
        if (backstage) {
            mRequestMapDataUtil.stopLoopGetMap();
        } else {
            if (isOnline()) {
                mRequestMapDataUtil.startLoopGetMap();
            }
        }
    }

    public void destroy() {
        // Unregisters, stops the poller, drops listeners and detaches, then clears the singleton
        // so the next getInstance builds a new instance with a new poller.
        BackstageUtil.getInstance().removeOnBackstageListener(this);
        mRequestMapDataUtil.destroy();
        mRequestMapDataUtil = null;
        LogUtils.d("destroy");
        mOnMapMsgListeners.clear();
        detach();
        sA900MapMsgUtil = null;
    }
}
