/*
 * Tracks one robot vacuum's state through the device SDK and sends it commands. The constructor
 * registers this object as the device listener and seeds the shared fields from cached data points
 * through resolveData. After that, onDpUpdate and onStatusChanged update those fields. checkState
 * then turns them into a DeviceStateBean for the attached DeviceStateCallback, using the subclass
 * hooks getDeviceState and getStateTip. Each command builds a one-entry map keyed by data point
 * "25", serializes it with fastjson and publishes it, with start and stop loading calls around the
 * request. recycle, which also runs on device removal, detaches the callback and unregisters the
 * listener.
 */
package com.caldator.rg.sweeper;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.bean.DeviceStateBean;
import com.ps.app.main.lib.utils.DeviceCtrlInterface;
import com.ps.app.main.lib.utils.DeviceCtrlManager;
import com.ps.app.main.lib.utils.DeviceStateCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public abstract class RgSweeperInterface implements DeviceCtrlInterface, IDevListener {
    /**
     * After checkState has run, this holds work_type_default, work_type_pause or
     * work_type_working, and autoWork switches on it.
     */
    public String mCurrState = "work_type_default";
    public String mChargeState = "charge_type_default";
    /**
     * Battery level read from the data point; it stays -1 until one arrives.
     */
    public int mElectricity = -1;
    public String mCurrStateTip = "";
    /**
     * Raw device status from the data point. This class and most subclasses compare it with digit
     * strings, while SweeperT7Interface stores words here instead.
     */
    public String equipmentState = "";
    /**
     * True when the last status update changed equipmentState. It is reset to false on online or
     * offline changes so that those are not shown as a work type change.
     */
    public boolean needToast;
    public boolean isFullElectricity;
    public boolean isMop;
    public boolean mIsOnline = false;
    private String mDeviceId;
    private final IThingDevice iTuyaDevice;
    private DeviceStateCallback mStateCallback;

    public RgSweeperInterface(String devId) {
        LogUtils.d("RgSweeperInterface");
        mDeviceId = devId;
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        iTuyaDevice.registerDevListener(this);

        // No callback is attached yet, so the checkState call inside resolveData returns early.
        // resolveData can be overridden, and Java runs the subclass version here, before the
        // subclass constructor body.
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            mIsOnline = deviceBean.getIsOnline();

            Map<String, Object> map = deviceBean.getDps();
            resolveData(map);
        }


    }

    @Override
    public void autoWork() {
        // Any other state does nothing. mCurrState is refreshed only in checkState, which needs an
        // attached callback, so without one this acts on the state from the last refresh.
        switch (mCurrState) {
            case "work_type_default": //全局清扫
                globalCleaning();
                break;
            case "work_type_pause": //继续清扫
                continueCleaning();
                break;
            case "work_type_working": //暂停清扫
                pauseCleaning();
                break;
        }
    }

    @Override
    public void autoCharge() {
        globalCharging();
    }

    /**
     * Shows loading before the publish and stops it on both success and error; an error also shows
     * a toast.
     */
    private void publishDps(String dps) {
        if (mStateCallback != null) {
            mStateCallback.startLoading(mDeviceId);
        }
        if (iTuyaDevice != null) {
            iTuyaDevice.publishDps(dps, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (mStateCallback != null) {
                        mStateCallback.stopLoading(mDeviceId);
                    }
                    ToastUtils.getDefaultMaker().show(R.string.lib_rg_sweeper_t0_a_02_21);
                }

                @Override
                public void onSuccess() {
                    if (mStateCallback != null) {
                        mStateCallback.stopLoading(mDeviceId);
                    }
                }
            });
        }
    }

    /**
     * 全局清扫
     */
    public void globalCleaning() {
        // Produces the payload {"25":"smart"}.
        Map map = new HashMap();
        map.put("25", RgConstant.TYPE_MODE_SMART);
        publishDps(JSON.toJSONString(map));
    }

    /**
     * Publishes the same payload as globalCleaning.
     */
    public void continueCleaning() { //智能 全屋
        Map map = new HashMap();
        map.put("25", RgConstant.TYPE_MODE_SMART);
        publishDps(JSON.toJSONString(map));
    }

    /**
     * Publishes the same payload as globalCleaning.
     */
    public void pauseCleaning() {
        Map map = new HashMap();
        map.put("25", RgConstant.TYPE_MODE_SMART);
        publishDps(JSON.toJSONString(map));
    }

    /**
     * 回充
     */
    public void globalCharging() {
        // Produces the payload {"25":"chargego"}.
        Map map = new HashMap();
        map.put("25", RgConstant.TYPE_MODE_CHARGEGO);
        publishDps(JSON.toJSONString(map));
    }

    abstract public String getDeviceState();

    abstract public String getStateTip();

    /**
     * Detaches the callback and unregisters the device listener.
     */
    @Override
    public void recycle() {
        // The callback is cleared first, so checkState stops reporting even if an update arrives
        // before the listener is removed.
        setDeviceStateCallback(null);
        if (iTuyaDevice != null) {
            iTuyaDevice.unRegisterDevListener();
        }
        Log.d("lsdlfsdf", "recycle  A900DeviceCtrlInterface");
    }

    public String getChargeState() {
        // Only the digit codes "4" and "5" match. Any other value, including the words
        // SweeperT7Interface stores, gives charge_type_default.
        if (TextUtils.equals(equipmentState, "4")) { //返回充电
            return "charge_type_pause";
        }
        if (TextUtils.equals(equipmentState, "5")) {
            return "charge_type_charging";
        }
        return "charge_type_default";
    }


    public int getBattery() {
        return mElectricity;
    }

    @Override
    public void setDeviceStateCallback(DeviceStateCallback callback) {
        // Attaching a callback pushes the current state to it at once; passing null only detaches
        // it.
        mStateCallback = callback;
        if (mStateCallback != null) {
            checkState();
        }
    }

    public void checkState() {
        if (mStateCallback == null) {
            return;
        }
        // getDeviceState runs before getStateTip. Subclasses also write mCurrState inside
        // getDeviceState and keep the old value for codes they don't know.
        mCurrState = getDeviceState();
        mCurrStateTip = getStateTip();
        DeviceStateBean bean = new DeviceStateBean();
        bean.mIsOnLine = mIsOnline;
        bean.mIsShowWorkTypeChangeTip = needToast;
        bean.mStateTipStr = mCurrStateTip;
        bean.mWorkStateType = mCurrState;
        bean.mChargeStateType = getChargeState();
        bean.electricity = getBattery();
        mStateCallback.onDeviceStateChange(mDeviceId, bean);

        LogUtils.d("checkState --- bean = " + JSON.toJSONString(bean));
    }

    @Override
    public void onDpUpdate(String s, String dps) {
        LogUtils.d("freshDps = " + dps);
        // Empty payloads are ignored. The JSON object is parsed into a plain map, so resolveData
        // reads raw values by key.
        if (!TextUtils.isEmpty(dps)) {
            Map map = JSON.parseObject(dps, Map.class);
            if (map != null) {
                resolveData(map);
            }
        }
    }

    @Override
    public void onRemoved(String s) {
        recycle();
        // recycle runs first, so this object stops listening before the manager drops it.
        DeviceCtrlManager.getInstance().removeDevice(mDeviceId);
    }

    @Override
    public void onStatusChanged(String s, boolean online) {
        // Acts only for this device's id. needToast is cleared so that a connectivity change is
        // not reported as a work type change.
        if (TextUtils.equals(mDeviceId, s)) {
            mIsOnline = online;
            needToast = false;
            checkState();
        }
    }

    @Override
    public void onNetworkStatusChanged(String s, boolean b) {

    }

    @Override
    public void onDevInfoUpdate(String s) {

    }


    /**
     * Reads status from "38", battery from "39" and mop mode from "49", and ignores other keys.
     * checkState runs once after the loop, and only if one of the three keys was present. Example:
     * {"38":"5","39":100} sets equipmentState to "5" (needToast is true if it was something else
     * before), sets mElectricity to 100 and isFullElectricity to true, then reports once.
     */
    public void resolveData(Map<String, Object> map) {
        if (map != null) {
            for (String key : map.keySet()) {
                if ("38".equals(key)) {
                    String state = (String) map.get(key);
                    needToast = !TextUtils.equals(state, equipmentState);
                    equipmentState = state;
                } else if ("39".equals(key)) {
                    // A value that is not an Integer throws ClassCastException here.
                    mElectricity = (Integer) map.get(key);
                    isFullElectricity = mElectricity == 100;
                } else if ("49".equals(key)) {
                    String mopMode = (String) map.get(key);
                    isMop = "mop".equals(mopMode);
                }
            }
            if (map.containsKey("38") || map.containsKey("39") || map.containsKey("49")) {
                checkState();
            }
        }
    }

}
