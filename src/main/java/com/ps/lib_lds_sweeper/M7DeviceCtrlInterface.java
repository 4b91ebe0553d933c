/*
 * Controls a second sweeper family by reusing A900's state plumbing, but it reads plain data
 * points instead of 20001 packets. Commands are JSON maps of data point ids sent with publishDps:
 * 104 takes a clean mode and 102 a boolean pause flag. onDpUpdate copies points 105, 104, 145 and
 * 106 into fields. The overridden getters turn those fields into the bean's work, charge, tip and
 * battery values, which go to the callback. getStateTip hands the tip text to M7Utlis.
 */
package com.ps.lib_lds_sweeper;

import android.text.TextUtils;

import com.ps.lib_lds_sweeper.m7.util.M7Utlis;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class M7DeviceCtrlInterface extends A900DeviceCtrlInterface {

    public M7DeviceCtrlInterface(String devId) {
        super(devId);
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        if (deviceBean != null) {
            mDeviceStateBean.mIsOnLine = deviceBean.getIsOnline();
            onDpUpdate(mDeviceId, deviceBean.getDps());
        }
    }

    @Override
    public void globalCleaning() {
        // Starts a full clean by setting data point 104 to total.
        Map<String, Object> data = new HashMap<>();
        data.put("104", "total");
        publishDps(mGson.toJson(data));
    }

    @Override
    public void continueCleaning() {
        Map<String, Object> data = new HashMap<>();
        // Data point 102 is a pause flag: false resumes, and true pauses in pauseCleaning.
        data.put("102", false);
        publishDps(mGson.toJson(data));
    }

    @Override
    public void pauseCleaning() {
        Map<String, Object> data = new HashMap<>();
        data.put("102", true);
        publishDps(mGson.toJson(data));
    }

    /**
     * 获取设备状态
     */
    public String getDeviceState() {
        // sweep and mop count as working and pause as paused; charge, idle, unknown, null and
        // empty all give work_type_default.
        if (!TextUtils.isEmpty(mStatus)) {
            switch (mStatus) {
                case "sweep":
                case "mop":
                    return "work_type_working";
                case "pause":
                    return "work_type_pause";
                case "charge":
                case "idle":
                default:
                    break;
            }
        }
        return "work_type_default";
    }

    /**
     * These fields are separate from A900's private ones, which is why getDeviceState,
     * getChargeState, getStateTip and getBattery are overridden to read these.
     */
    private String mStatus;
    private String mCleanMode;
    private String mSweepMode;
    private Integer mBattery;

    /** The battery of data point 106 (-1 until it comes); set already while the base class is built. */
    @Override
    public int getBattery() {
        return mBattery == null ? -1 : mBattery;
    }

    /**
     * The charge state of data point 105, as the work state above reads it.
     */
    @Override
    public String getChargeState() {
        return "charge".equals(mStatus) ? "charge_type_charging" : "charge_type_default";
    }

    /**
     * 获取设备状态提示语
     */
    public String getStateTip() {
        // Offline shows a fixed string. Otherwise the text comes from status, clean mode and sweep
        // mode, any of which may still be null before the first update.
        return isOnline() ? M7Utlis.dp5WorkStatus(mContext, mStatus, mCleanMode, mSweepMode) : mContext.getString(R.string.lib_lds_sweeper_t0_a_00_03);
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dpCodeMap) {
        // Any of the four points, battery included, sets the flag, so each update that touches
        // them is followed by one callback.
        boolean isOptFlag = false;
        for (Map.Entry<String, Object> entry : dpCodeMap.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "105":
                    mStatus = (String) entry.getValue();
                    isOptFlag = true;
                    break;
                case "104":
                    mCleanMode = (String) entry.getValue();
                    isOptFlag = true;
                    break;
                case "145":
                    mSweepMode = (String) entry.getValue();
                    isOptFlag = true;
                    break;
                case "106":
                    // Same Double route as A900, so 80 or "80.0" become 80.
                    mBattery = Double.valueOf(entry.getValue().toString()).intValue();
                    isOptFlag = true;
                    break;
                default:
                    break;
            }
        }
        if (isOptFlag) {
            String state = getDeviceState();
            String stateTip = getStateTip();
            // Read before mWorkStateType is replaced, so the change tip shows only when the work
            // type differs from the last stored one.
            mDeviceStateBean.mIsShowWorkTypeChangeTip = !TextUtils.equals(state, mDeviceStateBean.mWorkStateType);
            mDeviceStateBean.mWorkStateType = state;
            mDeviceStateBean.mStateTipStr = stateTip;
            mDeviceStateBean.mChargeStateType = getChargeState();
            mDeviceStateBean.electricity = getBattery();
            if (mStateCallback != null) {
                mStateCallback.onDeviceStateChange(mDeviceId, mDeviceStateBean);
            }
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Only the online flag changes here; the tip keeps its old text until the next data point
        // update, and the change tip is cleared.
        mDeviceStateBean.mIsOnLine = online;
        if (mStateCallback != null) {
            mDeviceStateBean.mIsShowWorkTypeChangeTip = false;
            mStateCallback.onDeviceStateChange(devId, mDeviceStateBean);
        }
    }

}
