/*
 * Connects a Bluetooth mesh device to a React Native panel, in both directions. initDevice records
 * the mesh id and pushes the starting online state. It then registers a listener that turns device
 * callbacks into panel events: dp updates, online changes, network changes, removals and info
 * updates. Panel commands come in through send and take one of three paths: virtual, this SDK's
 * own mesh, or sig mesh. The mesh flag, the pending offline message and the local status query
 * flag are shared between the listener and these command paths.
 */
package com.calverex.smart.panel.base.presenter.v2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.blemesh.IMeshCommonControl;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.panel.base.event.RNPanelLoadSuccessEvent;
import com.calverex.smart.panel.base.event.SelfRemove;
import com.calverex.smart.panel.base.presenter.RNPanelEventManager;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.panel.base.utils.ParseMeshUtils;
import com.calverex.smart.rnplugin.trctpanelmanager.R;
import com.calverex.smart.rnplugin.trctpanelmanager.action.OTAUpgradeManager;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IExtDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DpsInfoBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Expects initDevice to run before send, the listener callbacks or getMenuType, because those read
 * deviceBean, mMeshId and isThingMesh as they are set there.
 */
public class RNMeshDevicePanelPresenter extends BaseDeviceRNPanelPresenter {
    private static final String TAG = "RNMeshDevicePanelPresenterV2";
    private OTAUpgradeManager mUpgradeManager;

    private boolean isThingMesh;
    private MyHandler mHandler;
    /**
     * Dp ids read by updateCache: a command that contains dp 1, dp 49 or any dp from 42 through 47
     * is not echoed to the panel or cache after sending.
     */
    private static final String BLE_SWITCH = "1";
    private static final String BLE_ELE_SET_TIMER = "48";
    private static final String BLE_ELE_GET_TIMER = "49";
    private static final String BLE_ELE_SUB_SWITCH_1 = "42";
    private static final String BLE_ELE_SUB_SWITCH_6 = "47";

    /**
     * Holds the mesh id compared in onNetworkStatusChanged; initDevice sets it and replaces a null
     * value with an empty string.
     */
    private String mMeshId;

    /**
     * Static and holding the manager only weakly, so a delayed message that arrives after the
     * manager is gone does nothing.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<RNPanelEventManager> mManager;

        public MyHandler(WeakReference<RNPanelEventManager> manager) {
            mManager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Acts only on the delayed offline message; when the device comes back online first,
            // that message is removed, so no offline notice follows.
            if (what == MSG_OFFLINE_WHAT && mManager.get() != null) {
                mManager.get().notifyDevOnline(false);
            }
        }
    }

    private static final int MSG_OFFLINE_WHAT = 0xf1;
    /**
     * Becomes true after a local status query succeeds and false when the query fails or the
     * device goes offline, so each reconnect queries at most until one query succeeds.
     */
    private boolean isAlreadyRequestStatus = false;

    public RNMeshDevicePanelPresenter(Activity activity, String devId) {
        super(activity, devId);
    }

    @Override
    public boolean needInitGateWay() {
        // Returns true only when a bean is loaded and it reports sig mesh over Wi-Fi.
        return null != deviceBean && deviceBean.isSigMeshWifi();
    }

    @Override
    public void initDevice() {
        if (deviceBean != null) {
            mMeshId = deviceBean.getMeshId();
            L.e(TAG, "request MeshDeviceInfo===>" + deviceBean.getIsOnline());
            // Pushes the bean's online state right away, before any status callback arrives.
            mManager.notifyDevOnline(deviceBean.getIsOnline());
        }
        if (mMeshId == null) {
            mMeshId = "";
        }
        initDeviceListener();
        requestDeviceInfo();
        isThingMesh = deviceBean.isBlueMesh();
        // Only this SDK's own mesh uses the handler; for other devices the handler stays null, and
        // status changes are passed straight to the panel.
        if (isThingMesh) {
            mHandler = new MyHandler(new WeakReference<>(mManager));
        }
        L.i("initDevice", TAG + " initDevice => {deviceBean:" + deviceBean + ",mMeshId:" + mMeshId
                + ",mIsTasteDevice:" + mIsTasteDevice + ",isThingMesh:" + isThingMesh + "}");
    }


    /**
     * Ignores load events for other devices, and catches any Throwable while setting up the
     * upgrade so that a failure does not reach the event sender.
     */
    public void onEvent(RNPanelLoadSuccessEvent event) {
        String devId = event.getDevId();
        if(devId == null || !devId.equals(mDevId)){
            return;
        }
        try {
            initUpgrade();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initUpgrade() {
        // Returns when the OTA check is disabled; otherwise the upgrade manager is made once and
        // reused on later load events.
        if (isOTACheckDisabled()) {
            return;
        }
        if (mUpgradeManager == null) {
            mUpgradeManager = new OTAUpgradeManager();
        }
        // Runs the mesh upgrade check on the UI thread, because this event may arrive on another
        // thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUpgradeManager.upgradeMeshDevice(mContext, mDevId);
            }
        });
    }

    private void initDeviceListener() {
        IDevListener devListener;
        // Virtual devices get only a dp listener that forwards raw dp strings; real devices get
        // the extended listener below.
        if (deviceBean.isVirtual()) {
            devListener = new IDevDpUpdateListener() {
                @Override
                public void onDpUpdate(String devId, String dpStr) {
                    publishDpsToPanel(dpStr);
                }
            };
        } else {
            devListener = new IExtDevListener() {
                @Override
                public void onDpUpdate(String devId, DpsInfoBean dpsInfoBean) {
                    L.d(TAG, "devId:" + devId + " now nodeId:" + deviceBean.getNodeId() + "  dps:" + dpsInfoBean.getDps());
                    // Dps with source 0 always reach the panel. Other sources reach it for sig
                    // mesh, or for this SDK's mesh when the device is not locally online; all
                    // other cases are dropped.
                    if (dpsInfoBean.getDpsSource() == 0) {
                        publishDpsToPanel(dpsInfoBean.getDps());
                    } else {
                        if (deviceBean.isSigMesh()) {
                            //sig mesh
                            publishDpsToPanel(dpsInfoBean.getDps());
                        } else if (isThingMesh && !deviceBean.getIsLocalOnline()) {
                            publishDpsToPanel(dpsInfoBean.getDps());
                        }
                    }
                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                    // The bean is refetched here, shadowing the field, and falls back to the field
                    // when it is no longer in the cache.
                    DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
                    if (deviceBean == null) {
                        deviceBean = RNMeshDevicePanelPresenter.this.deviceBean;
                    }
                    // Going online cancels any pending delayed offline notice, so a drop and
                    // reconnect within two seconds never shows offline on the panel.
                    if (online) {
                        L.d(TAG, "notify panel online:" + deviceBean.getIsOnline());
                        if (isThingMesh && mHandler != null) {
                            mHandler.removeMessages(MSG_OFFLINE_WHAT);
                            mManager.notifyDevOnline(true);
                        } else {
                            mManager.notifyDevOnline(ParseMeshUtils.isMeshOnline(deviceBean));
                        }
                        // Asks for the current status again after reconnecting, unless a local
                        // query has already succeeded.
                        if (!isAlreadyRequestStatus) {
                            requestDeviceInfo();
                        }

                    } else {
                        L.d(TAG, "notify panel online:" + deviceBean.getIsOnline());
                        // Clears the flag so that the next online event queries the status again.
                        isAlreadyRequestStatus = false;
                        if (isThingMesh && mHandler != null) {
                            L.d(TAG, "delay 2s to notify offline");
                            // Delays the offline notice by 2000 ms for this SDK's mesh; an online
                            // event within that time removes it.
                            mHandler.sendEmptyMessageDelayed(MSG_OFFLINE_WHAT, 2000L);
                        } else {
                            mManager.notifyDevOnline(deviceBean.getIsOnline());
                        }
                    }
                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean status) {
                    // Network changes are matched against the mesh id, not the device id.
                    if (TextUtils.equals(devId, mMeshId)) {
                        mManager.networkChanged(status);
                    }
                }

                @Override
                public void onRemoved(String devId) {
                    L.e(TAG, "onRemoved currentId:" + mDevId + "  removeId" + devId);
                    // When this device is removed, the router shows the unbinding dialog. It does
                    // not when the presenter got a SelfRemove event or the activity is already
                    // finishing.
                    if (devId.equals(mDevId)) {
                        if (!isSelfRemove && !mContext.isFinishing()) {
                            UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
                            urlBuilder.putString("event_type", "show_dialog");
                            urlBuilder.putString("dialog_id", "devRemove");
                            InnerDeviceCoreProxy.getDeviceBean(devId);
                            urlBuilder.putString("dialog_txt", mContext.getString(R.string.device_has_unbinded));
                            UrlRouter.execute(urlBuilder);
                        }
                    } else {
                        // A removal with another id is passed on as a sub-device "rm" event, but
                        // only when the device is not this SDK's mesh and is a BLE mesh Wi-Fi
                        // device.
                        if (!isThingMesh && deviceBean.isBleMeshWifi()) {
                            // ble mesh remove
                            L.e(TAG, "publishSubDevAddOrRemove " + devId);
                            mManager.publishSubDevAddOrRemove(devId, "rm", null);
                        }
                    }
                }

                @Override
                public void onDevInfoUpdate(String devId) {
                    mManager.deviceChanged();
                }
            };

        }
        L.i("DeviceListener", TAG + " start registerDevListener => mDevId:" + mDevId);
        mDevice.registerDevListener(devListener);
    }

    @Override
    public void send(final String command, final IResultCallback callback) {
        L.d(TAG, "rn sendCommand:" + command + "  nodeId" + deviceBean.getNodeId());
        // Virtual devices take the plain publish. This SDK's mesh also echoes the change to the
        // panel and cache on success. Sig mesh first filters out an unchanged work mode.
        if (deviceBean.isVirtual()) {
            L.d(TAG, "control vdevo");
            mDevice.publishDps(command, callback);
        } else {
            if (isThingMesh) {
                publishDpsForThingMesh(command, callback);
            } else {
                publishDpsForSigMesh(command, callback);
            }
        }

    }

    private void publishDpsForThingMesh(final String command, final IResultCallback callback) {
        if (mDevice != null) {
            mDevice.publishDps(command, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.e(TAG, "rn send onError :" + code + "  " + error);
                    callback.onError(code, error);
                    // The error always reaches the caller first; only code 13002 also marks the
                    // panel offline.
                    if (code.equals("13002")) {
                        mManager.notifyDevOnline(false);
                    }
                }

                @Override
                public void onSuccess() {
                    L.e(TAG, "rn send onSuccess ");
                    callback.onSuccess();
                    // Runs after the caller's callback, so the panel learns of success before the
                    // echoed dps arrive.
                    updateCache(command);
                }
            });
        }
    }

    private void publishDpsForSigMesh(String command, final IResultCallback callback) {
        LinkedHashMap<String, Object> dpsMap = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();

        // Checks only the first dp whose schema code is work_mode, then breaks, so removing from
        // the map inside the loop is followed at once by leaving it.
        for (Map.Entry<String, Object> entry : dpsMap.entrySet()) {
            String key = entry.getKey();
            if (!TextUtils.equals("work_mode", schemaMap.get(key).getCode())) {
                continue;
            }
            DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
            // For example, with command {"1":true,"2":"white"}, dp 2 as work_mode, and "white"
            // already cached: {"2":"white"} goes to the panel, and only {"1":true} is sent.
            if (deviceBean != null && TextUtils.equals((String) entry.getValue(), (String) deviceBean.getDps().get(key))) {
                // unchanged work mode: report it to the panel directly instead of sending it
                LinkedHashMap<String, Object> modeMap = new LinkedHashMap<>();
                modeMap.put(key, entry.getValue());
                mManager.publishDps(new JSONObject(modeMap).toJSONString());
                dpsMap.remove(key);
            }
            break;
        }
        // When the work mode was the only dp, nothing is sent and the caller gets success right
        // away.
        if (dpsMap.size() == 0) {
            L.d(TAG, "no effective data send");
            callback.onSuccess();
            return;
        }
        // Serialises the remaining dps again, keeping null values, so a dp set to null is still
        // sent.
        command = JSONObject.toJSONString(dpsMap, SerializerFeature.WriteMapNullValue);
        mDevice.publishDps(command, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "rn send onError :" + code + "  " + error);
                callback.onError(code, error);
                if (code.equals("13002")) {
                    // sig mesh
                    mManager.notifyDevOnline(false);
                }
            }

            @Override
            public void onSuccess() {
                L.e(TAG, "rn send onSuccess ");
                callback.onSuccess();
            }
        });
    }

    @Override
    public void gotoDpAlarmActivity(String params, String taskName, int repeat, int background) {
        Bundle bundle = new Bundle();
        // The gateway id and the device id are both the device id here, and the mesh id is added
        // for the alarm page.
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", params);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", repeat);
        bundle.putInt("extra_title_background_color", background);
        bundle.putString("extra_mesh_id", mMeshId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshAlarm", bundle));
    }


    @Override
    public void gotoBleAlarmActivity(String params, String taskName, int repeat, int background) {

    }

    @Override
    public boolean isTasteDeviceMoreClick() {
        return false;
    }

    private void publishDpsToPanel(String dpsStr) {
        // With no schema map, nothing is published.
        Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
        if (schemaMap != null) {
            LinkedHashMap<String, Object> dpsMap = JSONObject.parseObject(dpsStr, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            Map<String, Object> map = new HashMap<>();
            // Keeps only dps whose ids are in the schema: {"1":true,"99":5} with schema {1}
            // publishes {"1":true}. The HashMap does not keep the input order.
            for (Map.Entry<String, Object> entry : dpsMap.entrySet()) {
                if (schemaMap.containsKey(entry.getKey())) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject json = new JSONObject(map);
            mManager.publishDps(json.toJSONString());
        }
    }

    private void requestDeviceInfo() {
        IMeshCommonControl control = InnerDeviceCoreProxy.getMeshControl(mDevId);
        if (null != control) {
            // Queries the status by category and node id through the local mesh control; if no
            // control is found, the flag stays as it is.
            control.querySubDevStatusByLocal(deviceBean.getCategory(), deviceBean.getNodeId(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    isAlreadyRequestStatus = false;
                }

                @Override
                public void onSuccess() {
                    isAlreadyRequestStatus = true;
                }
            });
        }
    }

    @Override
    public int getMenuType() {
        L.d(TAG, "rn getMenuType");
        // Sharing wins over group support: a shared device returns 4 even if it supports groups, a
        // group device returns 6, and every other device returns 8.
        if (isShare()) {
            return 4;
        } else if (deviceBean.isSupportGroup()) {
            return 6;
        }
        return 8;
    }

    @Override
    public void onEvent(SelfRemove model) {
        // Set before the removal callback, this stops the unbinding dialog for a removal the user
        // started.
        isSelfRemove = true;
    }

    private void updateCache(String dpsStr) {
        LinkedHashMap<String, Object> dpsMap = JSONObject.parseObject(dpsStr, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Map<String, Object> dps = InnerDeviceCoreProxy.getDeviceRespBean(mDevId).getDps();
        for (Map.Entry<String, Object> entry : dpsMap.entrySet()) {
            String key = entry.getKey();
            // Leaves the method on the first matching key, so a command that mixes dp 1 with other
            // dps echoes and caches none of them. Keys other than 1 and 49 are parsed as integers
            // for the range test.
            if (TextUtils.equals(key, BLE_SWITCH) ||
                    TextUtils.equals(key, BLE_ELE_GET_TIMER) ||
                    (Integer.parseInt(key) >= Integer.parseInt(BLE_ELE_SUB_SWITCH_1) &&
                            Integer.parseInt(key) <= Integer.parseInt(BLE_ELE_SUB_SWITCH_6)
                    )) {
                return;
            }
        }
        JSONObject json = new JSONObject(dpsMap);
        mManager.publishDps(json.toJSONString());
        // Merges the sent dps into the cached response bean, so later reads see the new values
        // without a device report.
        if (dps != null) {
            dps.putAll(dpsMap);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes a pending delayed offline message so that it cannot fire after the presenter
            // is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public WritableMap getDevInfo() {
        // Reads a fresh bean from the cache rather than the field, and returns null once the
        // device is no longer cached.
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        if (deviceBean == null) {
            return null;
        }
        return getDevInfo(deviceBean);
    }
}
