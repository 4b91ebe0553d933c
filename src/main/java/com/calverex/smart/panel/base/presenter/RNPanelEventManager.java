/*
 * Turns native panel notifications into named React Native JS events. Each sender returns silently
 * when no ReactContext has been set or the context has no active Catalyst instance, so events that
 * arrive before setup or after teardown are dropped. Otherwise it builds a WritableMap payload and
 * sends it with TRCTCommonUtil.sendEvent. publishDps also hands the raw dp JSON to the
 * device-change callback before the JS event is sent. publishDpCode is the one sender without
 * these checks; it passes the context straight to PanelUtil.
 */
package com.calverex.smart.panel.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.panel.base.event.GeneralEventModel;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.PanelUtil;
import com.calverex.smart.rnplugin.trctpanelmanager.view.IDeviceChangeCallback;
import com.calverex.stencil.event.type.ScanEventModel;

import java.util.Map;

/**
 * Handling panel interface refresh events
 */
public class RNPanelEventManager extends BasePresenter implements IRNPanelEvent {
    /**
     * React context for building the event module in rn
     */
    private ReactContext mReactContext;

    /**
     * Tag for the logInLocal calls on state changes and sub-device dps.
     */
    private static final String TAG = "RNPanelEventManager ggg";

    /**
     * Receives the raw dp JSON in publishDps ahead of the JS event.
     */
    private IDeviceChangeCallback mDeviceChangeCallback;

    public void setDeviceChangeCallback(IDeviceChangeCallback deviceChange) {
        this.mDeviceChangeCallback = deviceChange;
    }

    /**
     * The dp data changes
     *
     * @param json Json format string
     */
    @Override
    public void publishDps(String json) {
        // The same two guards open almost every sender: no context, or a context whose JS runtime
        // is not active, means there is no receiver, and the event is dropped.
        if (mReactContext == null) {
            return;
        }
        if (!mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        L.i("<==>", "dpDataChange dps：" + json);
        // The callback is called without a null check, so setDeviceChangeCallback must run before
        // publishDps is reached with an active context.
        mDeviceChangeCallback.dpUpdate(json);
        WritableMap writableMap = TRCTCommonUtil.parseToWritableMap(json);
        TRCTCommonUtil.sendEvent(mReactContext, "dpDataChange", writableMap);
    }

    public void publishDpCode(Map<String, Object> dpCodes){
        // No guard here: the context, which may still be null, goes straight to PanelUtil, which
        // decides how to deliver dp codes.
        PanelUtil.publishDpCode(mReactContext,dpCodes);
    }

    /**
     * The dp data changes
     *
     * @param json  Json format string
     * @param dpsTime  The timestamp
     * @param dpsSource Source
     */
    @Override
    public void publishDpsWithTime(String json, Map<String, Long> dpsTime, int dpsSource) {
        if (mReactContext == null) {
            return;
        }
        if (!mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        L.i("<==>", "dpsWithTimeChange dps：" + json + ", dpsTime: " + dpsTime+", dpsSource: " + dpsSource );
        // The payload has three keys: the parsed dps, a per-dp time map and the source int.
        WritableMap map = Arguments.createMap();
        map.putMap("dps", TRCTCommonUtil.parseToWritableMap(json));

        WritableMap dpsTimeMap = Arguments.createMap();
        if(dpsTime != null) {
            for (Map.Entry<String, Long> entry : dpsTime.entrySet()) {
                // WritableMap has no long setter, so each Long is stored as a double. Values
                // convert exactly while below 2^53. A null dpsTime still sends an empty map.
                dpsTimeMap.putDouble(entry.getKey(), entry.getValue());
            }
        }
        map.putMap("dpsTime", dpsTimeMap);
        map.putInt("dpsSource", dpsSource);

        TRCTCommonUtil.sendEvent(mReactContext, "dpsWithTimeChange", map);
    }

    /**
     * Device information changes
     */
    @Override
    public void deviceChanged() {
        if (mReactContext == null) {
            return;
        }
        if (!mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        // The payload is empty; the event name alone tells JS to reload device info.
        WritableMap writableMap = Arguments.createMap();
        TRCTCommonUtil.sendEvent(mReactContext, "deviceChanged", writableMap);
    }

    /**
     * Device internet connection status change callback
     */
    @Override
    public void notifyDevOnline(boolean isOnline) {
        if (mReactContext == null) {
            return;
        }
        if (!mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        L.logInLocal(TAG, "deviceStateChange:" + isOnline);
        WritableMap writableMap = Arguments.createMap();
        // The same single-key payload {state: boolean} is used for cloud, local, network and
        // bluetooth status, and only the event name tells them apart.
        writableMap.putBoolean("state", isOnline);
        TRCTCommonUtil.sendEvent(mReactContext, "deviceStateChange", writableMap);
    }

    /**
     * Device intranet status changes
     */
    @Override
    public void notifyDevLocalOnline(boolean isOnline) {
        if (mReactContext == null) {
            return;
        }
        if (!mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        L.logInLocal(TAG, "deviceLocalStateChange:" + isOnline);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("state", isOnline);
        TRCTCommonUtil.sendEvent(mReactContext, "deviceLocalStateChange", writableMap);
    }

    /**
     * The network status is changed
     */
    @Override
    public void networkChanged(boolean isOnline) {
        if (mReactContext == null) {
            return;
        }
        if (!mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        L.logInLocal(TAG, "networkChanged:" + isOnline);

        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("state", isOnline);
        // The event name is "networkStateChange", not the method name.
        TRCTCommonUtil.sendEvent(mReactContext, "networkStateChange", writableMap);
    }

    /**
     * Timing changes
     */
    @Override
    public void alarmTimerUpdate() {
        if (mReactContext == null) {
            return;
        }
        if (!mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        WritableMap writableMap = Arguments.createMap();
        // Timer updates go out under the event name "linkageTimeUpdate".
        TRCTCommonUtil.sendEvent(mReactContext, "linkageTimeUpdate", writableMap);
    }

    /**
     * The scanning results of function
     *
     * @param event Scan the result
     */
    @Override
    public void scanResult(ScanEventModel event) {
        if (mReactContext == null) {
            return;
        }
        if (!mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        WritableMap params = Arguments.createMap();
        // Passes the scan result and its source as strings.
        params.putString("result", event.getResult());
        params.putString("source", event.getSource());
        TRCTCommonUtil.sendEvent(mReactContext, "scanResult", params);
    }

    /**
     * bluetooth
     */
    @Override
    public void notifyBluetoothChanged(boolean isOnline) {
        if (mReactContext == null) {
            return;
        }
        if (!mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        L.logInLocal(TAG, "bluetoothChanged:" + isOnline);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("state", isOnline);
        TRCTCommonUtil.sendEvent(mReactContext, "bluetoothChange", writableMap);
    }

    /**
     * send Enter Foreground Event
     */
    public void sendEnterForegroundEvent() {
        if (mReactContext == null) {
            return;
        }
        if (!mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        // Sent with null params; the event name is the whole message.
        TRCTCommonUtil.sendEvent(mReactContext, "enterForegroundEvent", null);
    }

    /**
     * send Enter Background Event
     */
    public void sendEnterBackgroundEvent() {
        if (mReactContext == null) {
            return;
        }
        if (!mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        TRCTCommonUtil.sendEvent(mReactContext, "enterBackgroundEvent", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A generic page refresh event
     */
    @Override
    public void generalEvent(GeneralEventModel eventModel) {
        if (mReactContext == null) {
            return;
        }
        if (!mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        WritableMap writableMap = Arguments.createMap();
        // Only the "createFamilyMember" and "linkMember" actions send anything; any other action
        // or a null bundle sends no event. Ids are sent as strings, so a missing long key becomes
        // "0". In addMember, the + "" on headPic and account turns a missing value into the text
        // "null", while linkMember passes account as-is and may send null.
        Bundle bundle = eventModel.getBundle();
        if (bundle != null) {
            if (TextUtils.equals(bundle.getString("action"), "createFamilyMember")) {
                writableMap.putString("homeId", bundle.getLong("homeId") + "");
                writableMap.putString("nickName", bundle.getString("nickName"));
                writableMap.putBoolean("admin", bundle.getBoolean("admin"));
                writableMap.putString("memberId", bundle.getLong("memberId") + "");
                writableMap.putString("headPic", bundle.getString("headPic") + "");
                writableMap.putString("account", bundle.getString("account") + "");
                TRCTCommonUtil.sendEvent(mReactContext, "addMember", writableMap);
            } else if (TextUtils.equals(bundle.getString("action"), "linkMember")) {
                writableMap.putBoolean("admin", bundle.getBoolean("admin"));
                writableMap.putString("memberId", bundle.getLong("memberId") + "");
                writableMap.putString("account", bundle.getString("account"));
                TRCTCommonUtil.sendEvent(mReactContext, "linkMember", writableMap);
            }
        }
    }

    public void setReactContext(ReactContext reactContext) {
        this.mReactContext = reactContext;
    }

    public void publishWifiSubDevDpDataChange(String subDevId, String data) {
        try {
            if (mReactContext == null) {
                return;
            }
            if (!mReactContext.hasActiveCatalystInstance()) {
                return;
            }
            WritableMap dps = Arguments.createMap();
            // The data is parsed with fastjson and then converted. Any exception, such as
            // malformed JSON, ends the method without sending an event.
            WritableMap map = TRCTCommonUtil.parseToWritableMap(JSON.parseObject(data));
            dps.putString("devId", subDevId);
            dps.putMap("dps", map);

            TRCTCommonUtil.sendEvent(mReactContext, "wifiSubDevDpDataChange", dps);
        } catch (Exception e) {
        }

    }

    public void publishSubDevAddOrRemove(String subDevId, String action, WritableMap devInfo) {
        if (mReactContext == null) {
            return;
        }
        if (!mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        WritableMap dps = Arguments.createMap();
        dps.putString("devId", subDevId);
        dps.putString("action", action);
        // devInfo is left out of the payload when it is null, rather than sent as a null value.
        if (devInfo != null) {
            dps.putMap("devInfo", devInfo);
        }

        TRCTCommonUtil.sendEvent(mReactContext, "subDevAddOrRemove", dps);
    }

    /**
     * Uses the same "subDevAddOrRemove" event as publishSubDevAddOrRemove, but devInfo here is a
     * plain string instead of a map.
     */
    public void publishSubDevRemove(String subDevId, String action, String info) {
        if (mReactContext == null) {
            return;
        }
        if (!mReactContext.hasActiveCatalystInstance()) {
            return;
        }

        WritableMap dps = Arguments.createMap();
        dps.putString("devId", subDevId);
        dps.putString("action", action);
        dps.putString("devInfo", info);
        TRCTCommonUtil.sendEvent(mReactContext, "subDevAddOrRemove", dps);
    }

    public void publishSubInfoUpdate(String devId, WritableMap info) {
        if (mReactContext == null) {
            return;
        }
        if (!mReactContext.hasActiveCatalystInstance()) {
            return;
        }

        WritableMap dps = Arguments.createMap();
        dps.putString("devId", devId);
        dps.putMap("devInfo", info);

        TRCTCommonUtil.sendEvent(mReactContext, "subDevInfoUpdate", dps);
    }

    public void publishSubDevDps(String devId, String dps) {
        // Logged before the guards, so dps are logged even when the event is then dropped.
        L.logInLocal(TAG, "dps " + dps);
        if (mReactContext == null) {
            return;
        }
        if (!mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        WritableMap info = Arguments.createMap();
        info.putString("devId", devId);
        // dps are sent as the raw string without parsing, unlike publishWifiSubDevDpDataChange,
        // which sends a parsed map.
        info.putString("dps", dps);

        TRCTCommonUtil.sendEvent(mReactContext, "subDevDpDataChange", info);
    }
}
