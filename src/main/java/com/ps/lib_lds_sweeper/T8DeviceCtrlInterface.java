/*
 * Controls one T8 robot identified by its device id. It writes its cleaning mode to point 107,
 * where the sibling T6 and T7 controllers use point 41. Listener reports are merged into
 * mRobotInfo and read back through T8Util, except the goto_charge check, which reads point 4
 * through T7Util.getStringDp. Cleaning starts with a mode message and sends the start only from
 * that message's success callback. Derived work state, charge state, tip and battery are copied
 * into mDeviceStateBean and pushed to mStateCallback after relevant reports, online changes or
 * listener registration.
 */
package com.ps.lib_lds_sweeper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ps.app.main.lib.utils.DeviceCtrlManager;
import com.ps.app.main.lib.utils.DeviceStateCallback;
import com.ps.lib_lds_sweeper.base.BaseLDSDeviceCtrl;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
import com.ps.lib_lds_sweeper.t8.bean.ChargeState;
import com.ps.lib_lds_sweeper.t8.model.T8MapMsgUtilModel;
import com.ps.lib_lds_sweeper.t8.util.T8Util;
import com.ps.lib_lds_sweeper.t8.view.T8MapMsgUtilView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class T8DeviceCtrlInterface extends BaseLDSDeviceCtrl<T8MapMsgUtilModel, T8MapMsgUtilView>
        implements IDeviceListener, T8MapMsgUtilView {

    public Map<String, Object> mRobotInfo;

    public T8DeviceCtrlInterface(String devId) {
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
        // Both branches pick clean_mop when mopInstalled holds and clean otherwise. The result
        // goes into point 107.
        if (T8Util.isCustomModel(mRobotInfo)) {
            map.put("107", T8Util.mopInstalled(mRobotInfo)
                    ? "clean_mop"
                    : "clean");
        } else {
            map.put("107", getStartCleanMode());
        }
        // Point 1 false rides with the mode. Only a successful publish leads to point 1 true and
        // point 4 "smart"; a failure stops the sequence silently.
        map.put("1", false);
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
        // Resuming sends just point 2 false and leaves the mode in 107 unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("2", false);
        publishDps(JSON.toJSONString(map));
    }

    @Override
    public void pauseCleaning() {
        Map<String, Object> map = new HashMap<>();
        map.put("2", true);
        publishDps(JSON.toJSONString(map));
    }

    @Override
    public void globalCharging() {
        // Dock command sets point 3 either way: true for NULL or RECHARGE_PAUSE, false for any
        // other charge state. No point 2 message is sent here.
        Map<String, Object> map = new HashMap<>();
        ChargeState chargeState = T8Util.getChargeState(mRobotInfo);
        if (chargeState == ChargeState.NULL || chargeState == ChargeState.RECHARGE_PAUSE) {
            map.put("3", true);
        } else {
            map.put("3", false);
        }
        publishDps(JSON.toJSONString(map));
    }

    @Override
    public int getBattery() {
        // Point 8 parsed as Double and truncated, for example "50.0" gives 50. Returns -1 when it
        // has never been reported.
        if (mRobotInfo.containsKey("8")) {
            return Double.valueOf(mRobotInfo.get("8").toString()).intValue();
        }
        return -1;
    }

    public String getStateTip() {
        return T8Util.getRobotStateStr(mRobotInfo);
    }

    public String getDeviceState() {
        // goto_charge in point 4 wins over the cleaning and pause checks and yields
        // work_type_default.
        if (TextUtils.equals(T7Util.getStringDp(mRobotInfo, "4"), "goto_charge")) {
            return "work_type_default";
        } else {
            return T8Util.isCleaning(mRobotInfo) ?
                    "work_type_working" :
                    T8Util.isPause(mRobotInfo) ? "work_type_pause" : "work_type_default";
        }
    }

    public String getChargeState() {
        ChargeState state = T8Util.getChargeState(mRobotInfo);
        // Collapses charge states into three keys. CHARGING and FULLY_CHARGED become charging,
        // RECHARGING becomes pause, and everything else, NULL included, becomes default.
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
    public T8MapMsgUtilModel initModel() {
        return new T8MapMsgUtilModel(mContext);
    }

    @Override
    public void onDpUpdate(String s, Map<String, Object> map) {
        mRobotInfo.putAll(map);
        // Point 107 is watched here because it is where globalCleaning writes the mode. Batches
        // without 4, 5, 107 or 8 are cached without notifying.
        if (map.containsKey("4")
                || map.containsKey("5")
                || map.containsKey("107")
                || map.containsKey("8")) {
            String workType = getDeviceState();
            String stateTip = getStateTip();
            // Compares against the previous work type before overwriting it, so a battery-only
            // report gives false.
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
        // Reloads the SDK device bean through intDevice only on an offline-to-online change. The
        // listener then gets the new online flag and tip.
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
     * Default start mode: clean_mop with a mop installed, clean without.
     */
    private String getStartCleanMode() {
        return T8Util.mopInstalled(mRobotInfo) ? "clean_mop" : "clean";
    }
}
