/*
 * Controls one T7 robot identified by its device id. Commands are published as maps of data-point
 * codes to values, and listener reports are merged into the mRobotInfo cache, which the getters
 * read through T7Util. Start and dock commands that change the mode or stop the robot first
 * publish a preparatory message, then send the real command only from that message's success
 * callback. After each relevant report, online change or listener registration, the derived state
 * is copied into mDeviceStateBean and pushed to mStateCallback.
 */
package com.ps.lib_lds_sweeper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ps.app.main.lib.utils.DeviceCtrlManager;
import com.ps.app.main.lib.utils.DeviceStateCallback;
import com.ps.lib_lds_sweeper.base.BaseLDSDeviceCtrl;
import com.ps.lib_lds_sweeper.t7.bean.ChargeState;
import com.ps.lib_lds_sweeper.t7.model.T7MapMsgUtilModel;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
import com.ps.lib_lds_sweeper.t7.view.T7MapMsgUtilView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class T7DeviceCtrlInterface extends BaseLDSDeviceCtrl<T7MapMsgUtilModel, T7MapMsgUtilView>
        implements IDeviceListener, T7MapMsgUtilView {

    public Map<String, Object> mRobotInfo;

    public T7DeviceCtrlInterface(String devId) {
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
        // Both branches give the same result: both_work when mopInstalled reports a mop, and
        // only_sweep otherwise. Only the custom-model branch unboxes the Boolean directly.
        if (T7Util.isCustomModel(mRobotInfo)) {
            Boolean isMopClean = T7Util.mopInstalled(mRobotInfo);
            map.put("41", isMopClean
                    ? "both_work"
                    : "only_sweep");
        } else {
            map.put("41", getStartCleanMode());
        }
        // Point 1 goes out false together with the mode. The success callback then sends point 1
        // true with point 4 "smart", so the start is sent only after the first publish succeeds.
        // On error nothing further is sent.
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
        // Before resuming, aligns the cached mode in point 41 with the mop state. With a mop,
        // only_sweep is raised to both_work. Without a mop, both_work or only_mop drops to
        // only_sweep. Any other value leaves 41 out of the message. For example, a mop with 41 =
        // only_sweep sends {"41":"both_work","2":false}.
        Map<String, Object> map = new HashMap<>();
        String cleanMode = T7Util.getStringDp(mRobotInfo, "41");
        if (T7Util.mopInstalled(mRobotInfo)) {
            if (TextUtils.equals(cleanMode, "only_sweep")) {
                map.put("41", "both_work");
            }
        } else {
            if (TextUtils.equals(cleanMode, "both_work")
                    || TextUtils.equals(cleanMode, "only_mop")) {
                map.put("41", "only_sweep");
            }
        }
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
        Map<String, Object> map = new HashMap<>();
        ChargeState chargeState = T7Util.getChargeState(mRobotInfo);
        if (chargeState == ChargeState.NULL) {
            map.put("1", false);
            publishDps(map, new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                }

                @Override
                public void onSuccess() {
                    map.clear();
                    map.put("3", true);
                    publishDps(JSON.toJSONString(map));
                }
            });
        } else if (chargeState == ChargeState.RECHARGE_PAUSE) {
            map.put("3", true);
            publishDps(JSON.toJSONString(map));
        } else {
            map.put("2", true);
            publishDps(JSON.toJSONString(map));
        }
    }

    @Override
    public int getBattery() {
        // Truncates point 8 parsed as a Double, for example "64.9" gives 64. Returns -1 when the
        // point is absent.
        if (mRobotInfo.containsKey("8")) {
            return Double.valueOf(mRobotInfo.get("8").toString()).intValue();
        }
        return -1;
    }

    public String getStateTip() {
        return T7Util.getRobotStateStr(mRobotInfo);
    }

    public String getDeviceState() {
        // A point 4 value of goto_charge is checked before the cleaning and pause helpers, so that
        // value always maps to work_type_default, never to working or paused.
        if (TextUtils.equals(T7Util.getStringDp(mRobotInfo, "4"), "goto_charge")) {
            return "work_type_default";
        } else {
            String state =
                    T7Util.isCleaning(mRobotInfo) ?
                            "work_type_working" :
                            T7Util.isPause(mRobotInfo) ? "work_type_pause" : "work_type_default";
            return state;
        }
    }

    public String getChargeState() {
        ChargeState state = T7Util.getChargeState(mRobotInfo);
        // CHARGING and FULLY_CHARGED both map to charge_type_charging and RECHARGING maps to
        // charge_type_pause. Every other state, NULL and RECHARGE_PAUSE included, maps to
        // charge_type_default.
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
        // A newly set listener receives the current state straight away through checkState.
        // Setting null only detaches.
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
    public T7MapMsgUtilModel initModel() {
        return new T7MapMsgUtilModel(mContext);
    }

    @Override
    public void onDpUpdate(String s, Map<String, Object> map) {
        // Caches every point, but recomputes and notifies only for batches containing 4, 5, 41 or
        // 8.
        mRobotInfo.putAll(map);
        if (map.containsKey("4")
                || map.containsKey("5")
                || map.containsKey("41")
                || map.containsKey("8")) {
            String workType = getDeviceState();
            String stateTip = getStateTip();
            // Must read the old work type before the next line replaces it, otherwise the change
            // flag would always be false.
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
        // An offline-to-online change reloads the device bean from the SDK through intDevice. The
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
     * Used when the model is not custom: both_work with a mop, only_sweep without.
     */
    private String getStartCleanMode() {
        return T7Util.mopInstalled(mRobotInfo) ? "both_work" : "only_sweep";
    }
}
