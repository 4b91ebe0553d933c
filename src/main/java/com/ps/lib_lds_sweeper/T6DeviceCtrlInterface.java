/*
 * Controls one T6 robot identified by its device id. UI commands become maps of data-point codes
 * to values, which are sent with publishDps. Device reports arrive through the IDeviceListener
 * callbacks and are merged into mRobotInfo, the one cache that every getter reads through T6Util.
 * The derived work state, charge state, tip text and battery value are copied into the inherited
 * mDeviceStateBean and pushed to mStateCallback in three cases: a watched point changes, the
 * online status changes, or a listener is set. The constructor attaches the instance as its own
 * view.
 */
package com.ps.lib_lds_sweeper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ps.app.main.lib.utils.DeviceCtrlManager;
import com.ps.app.main.lib.utils.DeviceStateCallback;
import com.ps.lib_lds_sweeper.base.BaseLDSDeviceCtrl;
import com.ps.lib_lds_sweeper.t6.bean.ChargeState;
import com.ps.lib_lds_sweeper.t6.model.T6MapMsgUtilModel;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
import com.ps.lib_lds_sweeper.t6.view.T6MapMsgUtilView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class T6DeviceCtrlInterface extends BaseLDSDeviceCtrl<T6MapMsgUtilModel, T6MapMsgUtilView> implements IDeviceListener, T6MapMsgUtilView {

    /**
     * Latest value of each reported data point, keyed by code, plus an "isOnline" entry. Reports
     * are merged in with putAll, so a key keeps its last value and nothing here ever removes one.
     */
    public Map<String, Object> mRobotInfo;

    public T6DeviceCtrlInterface(String devId) {
        super(devId);
        mRobotInfo = new HashMap<>();
        attach(this);
        initDevice(devId);
    }

    @Override
    public void intDevice(DeviceBean bean) {
        if (bean != null) {
            mDeviceStateBean.mIsOnLine = bean.getIsOnline();
            mRobotInfo.put("isOnline", mDeviceStateBean.mIsOnLine);
            onDpUpdate(mDeviceId, bean.getDps());
        }
    }

    @Override
    public void globalCleaning() {
        Map<String, Object> map = new HashMap<>();
        map.put("41", getStartCleanMode());
        publishDps(map, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
            }

            @Override
            public void onSuccess() {
                map.clear();
                map.put("1", true);
                map.put("4", "smart");
                publishDps(JSON.toJSONString(map));
            }
        });
    }

    @Override
    public void continueCleaning() {
        globalCleaning();
    }

    @Override
    public void pauseCleaning() {
        Map<String, Object> map = new HashMap<>();
        map.put("2", true);
        publishDps(JSON.toJSONString(map));
    }

    @Override
    public void globalCharging() {
        Map<String, Object> map = new HashMap<>();
        ChargeState chargeState = T6Util.getChargeState(mRobotInfo);
        if (chargeState == ChargeState.NULL ||
                chargeState == ChargeState.RECHARGE_PAUSE) {
            map.put("3", true);
        } else {
            map.put("2", true);
        }
        publishDps(JSON.toJSONString(map));
    }

    @Override
    public int getBattery() {
        if (mRobotInfo.containsKey("8")) {
            return Double.valueOf(mRobotInfo.get("8").toString()).intValue();
        }
        return -1;
    }

    public String getStateTip() {
        return T6Util.getRobotStateStr(mRobotInfo);
    }

    public String getDeviceState() {
        return T6Util.isCleaning(mRobotInfo) ?
                "work_type_working" :
                T6Util.isPause(mRobotInfo) ? "work_type_pause" : "work_type_default";
    }

    public String getChargeState() {
        ChargeState state = T6Util.getChargeState(mRobotInfo);
        if (state == ChargeState.CHARGING || state == ChargeState.FULLY_CHARGED) {
            return "charge_type_charging";
        } else if (state == ChargeState.RECHARGING) {
            return "charge_type_pause";
        } else {
            return "charge_type_default";
        }
    }

    @Override
    public void setDeviceStateCallback(DeviceStateCallback listener) {
        mStateCallback = listener;
        if (mStateCallback != null) {
            checkState();
        }
    }

    protected void checkState() {
        if (mStateCallback != null) {
            mDeviceStateBean.mWorkStateType = getDeviceState();
            mDeviceStateBean.mStateTipStr = getStateTip();
            mDeviceStateBean.mIsShowWorkTypeChangeTip = false;
            mDeviceStateBean.mChargeStateType = getChargeState();
            mDeviceStateBean.electricity =  getBattery();
            mStateCallback.onDeviceStateChange(mDeviceId, mDeviceStateBean);
        }
    }

    @Override
    public T6MapMsgUtilModel initModel() {
        return new T6MapMsgUtilModel(mContext);
    }

    @Override
    public void onDpUpdate(String s, Map<String, Object> map) {
        // Every point is cached, but state is recomputed and pushed only when the batch contains
        // 4, 5, 41 or 8. Any other point updates mRobotInfo silently.
        mRobotInfo.putAll(map);
        if (map.containsKey("4")
                || map.containsKey("5")
                || map.containsKey("41")
                || map.containsKey("8")) {
            String workType = getDeviceState();
            String stateTip = getStateTip();
            // Compares the new work type with the previous one before overwriting it, so these two
            // lines must stay in this order. For example, going from pause to working sets the
            // flag true, while a battery-only report sets it false.
            mDeviceStateBean.mIsShowWorkTypeChangeTip = !TextUtils.equals(workType, mDeviceStateBean.mWorkStateType);
            mDeviceStateBean.mWorkStateType = workType;
            mDeviceStateBean.mStateTipStr = stateTip;
            mDeviceStateBean.mChargeStateType = getChargeState();
            mDeviceStateBean.electricity =  getBattery();
            if (mStateCallback != null) {
                mStateCallback.onDeviceStateChange(mDeviceId, mDeviceStateBean);
            }
        }
    }

    @Override
    public void onRemoved(String devId) {
        recycle();
        DeviceCtrlManager.getInstance().removeDevice(mDeviceId);
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        mRobotInfo.put("isOnline",online);
        // Going from offline to online reloads the SDK's current device bean through intDevice,
        // which re-merges all its points. The listener below then gets only a fresh tip and online
        // flag.
        if (!isOnline() && online) {
            //update device online status
            intDevice(ThingHomeSdk.getDataInstance().getDeviceBean(mDeviceId));
        }
        mDeviceStateBean.mIsOnLine = online;
        if (mStateCallback != null) {
            mDeviceStateBean.mIsShowWorkTypeChangeTip = false;
            mDeviceStateBean.mStateTipStr = getStateTip();
            mStateCallback.onDeviceStateChange(devId, mDeviceStateBean);
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    public void onDevInfoUpdate(String devId) {
    }

    /**
     * Chooses only_sweep when mopInstalled is false or waterIsClose is true. Otherwise it chooses
     * only_mop when windIsClose is true, and both_work in the remaining case. For example, mop
     * installed, water on and wind off gives only_mop.
     */
    private String getStartCleanMode() {
        return (!T6Util.mopInstalled(mRobotInfo) || T6Util.waterIsClose(mRobotInfo))
                ? "only_sweep"
                : T6Util.windIsClose(mRobotInfo)
                ? "only_mop"
                : "both_work";
    }
}
