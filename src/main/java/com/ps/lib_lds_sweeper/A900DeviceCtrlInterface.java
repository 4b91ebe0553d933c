/*
 * Drives a sweeper through a device SDK and turns its reports into one shared state bean for a
 * listener. Commands go out through publishDps as numbered info types with small maps of data, and
 * 30000 wraps several commands in one list. Reports come back on data point 102 as a transfer
 * packet. Only info type 20001 is read: its JSON is merged into mRobotInfo and copied into the
 * mode, sub-mode, clean mode, path type and battery fields. The getters map those fields to work,
 * charge and tip strings, which checkState, onDpUpdate and onStatusChanged write into
 * mDeviceStateBean before calling the callback.
 */
package com.ps.lib_lds_sweeper;

import android.text.TextUtils;

import com.ps.app.main.lib.utils.DeviceCtrlManager;
import com.ps.app.main.lib.utils.DeviceStateCallback;
import com.ps.lib_lds_sweeper.a900.model.A900MapMsgUtilModel;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.a900.view.A900MapMsgUtilView;
import com.ps.lib_lds_sweeper.base.BaseLDSDeviceCtrl;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class is both the controller and the A900MapMsgUtilView it attaches to itself in the
 * constructor.
 */
public class A900DeviceCtrlInterface extends BaseLDSDeviceCtrl<A900MapMsgUtilModel, A900MapMsgUtilView> implements IDeviceListener, A900MapMsgUtilView {

    /**
     * Every key from each 20001 report, merged with putAll so a later report overwrites earlier
     * values key by key; the shown code never clears it.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    /**
     * Raw mode string from the last report, null until one arrives; the work, charge and tip
     * getters and globalCharging all switch on it.
     */
    private String mMode;
    /**
     * Battery from elecReal, -1 until a report carries it.
     */
    private int mBattery = -1;
    private String mSubMode;

    public A900DeviceCtrlInterface(String devId) {
        super(devId);
        // Registers this object as its own view before initDevice runs.
        attach(this);
        initDevice(devId);

    }

    /**
     * Copies the SDK's online flag and, only when online, asks for a 20001 report; that is the
     * info type onDpUpdate reads from data point 102, so state fills in once the reply arrives.
     */
    @Override
    public void intDevice(DeviceBean deviceBean) {
        if (deviceBean != null) {
            mDeviceStateBean.mIsOnLine = deviceBean.getIsOnline();
        }
        if (isOnline()) {
            publishDps(20001);
        }
    }

    /**
     * Sends two commands in one 30000 packet, in this list order: a 21005 start with
     * reAppointClean, sweepMop and a normal path, then a 21024 setPathType of 0. mainCmds goes as
     * an empty list.
     */
    @Override
    public void globalCleaning() {
        List<Object> list = new ArrayList<>();
        Map<String, Object> data1 = new HashMap<>();
        data1.put("mode", "reAppointClean");
        data1.put("cleanMode", "sweepMop");
        data1.put("pathType", "normal");
        list.add(createTyTransferDataBaseSendBean(21005, data1));

        Map<String, Object> data2 = new HashMap<>();
        data2.put("cmd", "setPathType");
        data2.put("value", 0);
        list.add(createTyTransferDataBaseSendBean(21024, data2));

        Map<String, Object> dataSend = new HashMap<>();
        dataSend.put("cmds", list);
        dataSend.put("mainCmds", new ArrayList<>());
        publishDps(30000, dataSend);
    }

    @Override
    public void continueCleaning() {
        // Continue and pause share info type 21017 and differ only in cmd.
        Map<String, Object> data = new HashMap<>();
        data.put("cmd", "continue");
        publishDps(21017, data);
    }

    @Override
    public void pauseCleaning() {
        Map<String, Object> data = new HashMap<>();
        data.put("cmd", "pause");
        publishDps(21017, data);
    }

    @Override
    public void globalCharging() {
        Map<String, Object> data = new HashMap<>();
        // Toggles docking: while the mode is backcharge it sends pause to stop the return,
        // otherwise start.
        data.put("cmd", TextUtils.equals(mMode, "backcharge") ? "pause" : "start");
        publishDps(21012, data);
    }

    @Override
    public int getBattery() {
        return mBattery;
    }

    /**
     * 获取设备状态
     */
    public String getDeviceState() {
        // Only sweep and pause get their own work types; every other mode, and a null or empty
        // one, falls through to work_type_default.
        if (!TextUtils.isEmpty(mMode)) {
            switch (mMode) {
                case "sweep":
                    return "work_type_working";
                case "pause":
                    return "work_type_pause";
                case "dormant":
                case "shutdown":
                case "idle":
                case "fault":
                case "findchargerpause":
                case "charge":
                case "rfctrl":
                case "fullcharge":
                case "backcharge":
                default:
                    break;
            }
        }
        return "work_type_default";
    }

    /**
     * 获取设备充电状态
     */
    public String getChargeState() {
        // charge and fullcharge both read as charging, and backcharge as charge_type_pause;
        // everything else, null and empty included, gives charge_type_default.
        if (!TextUtils.isEmpty(mMode)) {
            switch (mMode) {
                case "charge":
                case "fullcharge":
                    return "charge_type_charging";
                case "backcharge":
                    return "charge_type_pause";
                case "sweep":
                case "findchargerpause":
                case "pause":
                case "dormant":
                case "shutdown":
                case "idle":
                case "fault":
                case "rfctrl":
                default:
                    break;
            }
        }
        return "charge_type_default";
    }

    /**
     * Set from cleanMode and PathType in a 20001 report, 0 until then; they only refine the tip
     * while the mode is sweep.
     */
    private int mCleanMode;
    private int mPathType;

    /**
     * 获取设备状态提示语
     */
    public String getStateTip() {
        String stateString;
        // Offline wins over any stored mode. An online robot with no mode yet shows the same
        // string as offline and shutdown.
        if (!isOnline()) {
            stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_52);
        } else if (!TextUtils.isEmpty(mMode)) {
            switch (mMode) {
                case "sweep":
                    // A sweep without a sub-mode falls back to the _62 string.
                    if (TextUtils.isEmpty(mSubMode)) {
                        stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_62);
                        break;
                    }
                    // Clean mode picks one of three string families (0, 1, anything else) and
                    // sub-mode picks the string within it; curpoint gives _66 in every family and
                    // an unknown sub-mode gives an empty tip. Example: sweep, subMode area,
                    // cleanMode 1, PathType 0 gives _69.
                    switch (mCleanMode) {
                        case 0:
                            switch (mSubMode) {
                                case "smart":
                                case "total":
                                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_62);
                                    break;
                                case "area":
                                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_64);
                                    break;
                                case "point":
                                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_65);
                                    break;
                                case "smartArea":
                                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_63);
                                    break;
                                case "curpoint":
                                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_66);
                                    break;
                                default:
                                    stateString = "";
                                    break;
                            }
                            break;
                        case 1:
                            // In clean mode 1, a non-zero path type overrides the sub-mode and
                            // yields _72.
                            if (mPathType != 0) {
                                stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_72);
                                break;
                            }
                            switch (mSubMode) {
                                case "smart":
                                case "total":
                                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_67);
                                    break;
                                case "area":
                                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_69);
                                    break;
                                case "point":
                                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_70);
                                    break;
                                case "smartArea":
                                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_68);
                                    break;
                                case "curpoint":
                                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_66);
                                    break;
                                default:
                                    stateString = "";
                                    break;
                            }
                            break;
                        default:
                            switch (mSubMode) {
                                case "smart":
                                case "total":
                                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_73);
                                    break;
                                case "area":
                                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_75);
                                    break;
                                case "point":
                                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_76);
                                    break;
                                case "smartArea":
                                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_74);
                                    break;
                                case "curpoint":
                                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_66);
                                    break;
                                default:
                                    stateString = "";
                                    break;
                            }
                            break;
                    }
                    break;
                case "rfctrl":
                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_02_39);
                    break;
                case "charge":
                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_50);
                    break;
                case "fullcharge":
                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_59);
                    break;
                case "dormant":
                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_58);
                    break;
                case "pause":
                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_55);
                    break;
                case "backcharge":
                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_53);
                    break;
                case "shutdown":
                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_52);
                    break;
                case "findchargerpause":
                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_57);
                    break;
                case "fault":
                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_54);
                    break;
                // idle and any unrecognised mode share the _51 string.
                case "idle":
                default:
                    stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_51);
            }
        } else {
            stateString = mContext.getString(R.string.lib_lds_sweeper_t3_a_01_52);
        }
        return stateString;
    }

    @Override
    public void setDeviceStateCallback(DeviceStateCallback stateCallback) {
        // A new callback gets a full snapshot at once through checkState instead of waiting for
        // the next report.
        this.mStateCallback = stateCallback;
        if (mStateCallback != null) {
            checkState();
        }
    }

    /**
     * Rebuilds every field of the state bean from the current values and clears the change-tip
     * flag, so a plain refresh never shows the work-type change tip.
     */
    protected void checkState() {
        if (mStateCallback != null) {
            mDeviceStateBean.mWorkStateType = getDeviceState();
            mDeviceStateBean.mStateTipStr = getStateTip();
            mDeviceStateBean.mIsShowWorkTypeChangeTip = false;
            mDeviceStateBean.mChargeStateType = getChargeState();
            mDeviceStateBean.electricity = getBattery();
            mStateCallback.onDeviceStateChange(mDeviceId, mDeviceStateBean);
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }

    @Override
    public void onDevInfoUpdate(String devId) {


    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dpCodeMap) {
        for (Map.Entry<String, Object> entry : dpCodeMap.entrySet()) {
            String key = entry.getKey();
            // Only data point 102 is handled; every other key is ignored.
            switch (key) {
                case "102":
                    Object object = entry.getValue();
                    TyTransferData tyTransferData = toTyTransferData((String) object);
                    // A null packet or any info type other than 20001 is skipped.
                    if (tyTransferData != null && tyTransferData.getInfoType() == 20001) {
                        String jsonString = tyTransferData.getData().toString();
                        if (!TextUtils.isEmpty(jsonString)) {
                            // The packet data is re-read as a generic Map, so numeric values are
                            // turned into ints below through Number or Double.
                            Map<String, Object> map = fromJson(jsonString, Map.class);
                            mRobotInfo.putAll(map);
                            // Set when mode, cleanMode, subMode or PathType arrive. elecReal alone
                            // leaves it false, so a battery-only report updates mBattery but sends
                            // no callback.
                            boolean isOptFlag = false;
                            for (Map.Entry<String, Object> entryChild : map.entrySet()) {
                                String keyChild = entryChild.getKey();
                                switch (keyChild) {
                                    case "mode":
                                        mMode = entryChild.getValue().toString();
                                        isOptFlag = true;
                                        break;
                                    case "elecReal":
                                        // Going through Double accepts both numeric and text
                                        // values: 85 and "85.0" both become 85, and any fraction
                                        // is dropped.
                                        mBattery = Double.valueOf(entryChild.getValue().toString()).intValue();
                                        break;
                                    case "cleanMode":
                                        // Gson parses the map's numbers as Double.
                                        mCleanMode = ((Number) entryChild.getValue()).intValue();
                                        isOptFlag = true;
                                        break;
                                    case "subMode":
                                        mSubMode = entryChild.getValue().toString();
                                        isOptFlag = true;
                                        break;
                                    case "PathType":
                                        // Same conversion as cleanMode, so 1.0 becomes 1.
                                        mPathType = ((Number) entryChild.getValue()).intValue();
                                        isOptFlag = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (isOptFlag) {
                                String state = getDeviceState();
                                String stateTip = getStateTip();
                                // Computed before mWorkStateType is overwritten. The tip flag is
                                // true only when the work type differs from the one last stored,
                                // for example pause turning into sweep.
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
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRemoved(String devId) {
        // Calls recycle first, then drops this controller from the shared DeviceCtrlManager by its
        // own device id.
        recycle();
        DeviceCtrlManager.getInstance().removeDevice(mDeviceId);
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // A 20001 report is requested only when isOnline() is still false and the event says
        // online. The check runs before mIsOnLine takes the new value.
        if (!isOnline() && online) {
            publishDps(20001);
        }
        mDeviceStateBean.mIsOnLine = online;
        if (mStateCallback != null) {
            // Only the online flag and tip are refreshed here; work, charge and battery keep their
            // last values, and the change tip is cleared.
            mDeviceStateBean.mIsShowWorkTypeChangeTip = false;
            mDeviceStateBean.mStateTipStr = getStateTip();
            mStateCallback.onDeviceStateChange(mDeviceId, mDeviceStateBean);
        }
    }

    @Override
    public A900MapMsgUtilModel initModel() {
        return new A900MapMsgUtilModel(mContext);
    }
}
