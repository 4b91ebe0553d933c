/*
 * Keeps one process-wide object that checks whether a device has a firmware update and decides
 * whether an update may start. A caller first sets the device context with setSkipLibraryBean,
 * which also drops any OTA service made for an earlier device. goCheckOta then lazily creates the
 * OTA service for that device id and fetches upgrade info. It stores the MCU version and a
 * has-update flag in preferences, and opens PsOtaActivity when an update exists.
 * startFirmwareUpgrade requires the device to be online and to pass either the list-driven dp
 * rules (when the rn flag is set) or the tag-matched device-family checks, and only then hands the
 * upgrade list to the service; clearSkipLibraryBean and destroy release the service.
 */
package com.ps.app.main.lib.ota;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.activity.PsOtaActivity;
import com.ps.app.main.lib.bean.RnOtaBean;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.WriteLogUtil;
import com.ps.app.main.lib.view.TipsPopWindow;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevOTAListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The OTA service is a static field, so Java serialization never includes it; only the instance
 * fields are part of the serialized form.
 */
public class PsOtaManager implements Serializable {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile PsOtaManager mPsOtaManager;

    /**
     * Null until initOtaService runs and again after destroy. Every service call below checks for
     * null and quietly does nothing when it is null.
     */
    private static IThingOTAService iThingOTAService;
    /**
     * Rules read by startRnOta; a null list means there are no rules, so the rn gate passes.
     */
    private List<RnOtaBean> rnOtaBeanList;
    /**
     * Selects which gate startFirmwareUpgrade applies: the rule list when true, the tag-based
     * family checks when false.
     */
    private boolean isRnOta;
    /**
     * Current device context, holding deviceBean, tag and mContext. While it is null, goCheckOta
     * returns at once and startFirmwareUpgrade returns false.
     */
    private SkipLibraryBean sSkipLibraryBean;

    private PsOtaManager() {
    }

    /**
     * The first null check skips locking once the instance exists; the second stops two threads
     * that both saw null from each creating one.
     */
    public static PsOtaManager getInstance() {
        if (mPsOtaManager == null) {
            synchronized (PsOtaManager.class) {
                if (mPsOtaManager == null) {
                    mPsOtaManager = new PsOtaManager();
                }
            }
        }
        return mPsOtaManager;
    }

    /**
     * Order matters: the service must exist before getOtaInfo, because getFirmwareUpgradeInfo does
     * nothing, and never calls back, without it.
     */
    public void goCheckOta() {
        if (sSkipLibraryBean == null) return;
        initOtaService();
        getOtaInfo();
    }

    /**
     * Keeps the caller's list reference itself, so later changes the caller makes to that list are
     * seen by startRnOta.
     */
    public void setRnOtaBean(List<RnOtaBean> rnOtaBeanList) {
        this.rnOtaBeanList = rnOtaBeanList;

    }

    public void setIsRnOta(boolean isRnOta) {
        this.isRnOta = isRnOta;
    }

    public List<RnOtaBean> getRnOtaBeanList() {
        return rnOtaBeanList;
    }

    public boolean isIsRnOta() {
        return isRnOta;
    }

    /**
     * Any call, even one for the same device, destroys the service, so the next goCheckOta builds
     * a new one for this device id.
     */
    public void setSkipLibraryBean(SkipLibraryBean skipLibraryBean) {
        sSkipLibraryBean = skipLibraryBean;
        // The service of the device set before answers for that device only.
        destroy();
        LogUtils.d("setSkipLibraryBean");
    }

    /**
     * Dereferences sSkipLibraryBean without a check, so it needs a device set first; goCheckOta
     * ensures this.
     */
    public void initOtaService() {
        // The service is created once and bound to the device id at that moment; setSkipLibraryBean
        // drops it, so it always belongs to the device set last.
        if (iThingOTAService == null) {
            iThingOTAService = ThingHomeSdk.newOTAServiceInstance(sSkipLibraryBean.deviceBean.getDevId());
        }
    }

    /**
     * Null when no device context is set.
     */
    public String getDeviceId() {
        return sSkipLibraryBean == null ? null : sSkipLibraryBean.deviceBean.getDevId();
    }

    /**
     * On success with a non-empty list it stores the MCU version, records the update flag and
     * opens the upgrade screen only if an update exists. mContext must be an Activity for the
     * cast. Failures are only logged.
     */
    private void getOtaInfo() {
        getFirmwareUpgradeInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                // A null or empty answer stores nothing and leaves the earlier preference values
                // as they were.
                if (upgradeInfoBeans == null || upgradeInfoBeans.size() == 0) return;

                WriteLogUtil.logD("getOtaInfo = ", JSON.toJSONString(upgradeInfoBeans));
                saveMcuVersion(upgradeInfoBeans);
                if (getHasNewVersion(upgradeInfoBeans, sSkipLibraryBean.deviceBean.getDevId())) {
                    PsOtaActivity.skip((Activity) sSkipLibraryBean.mContext, upgradeInfoBeans);
                }

            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.d("getOtaInfo = " + s1 + " ，" + s);
            }
        });
    }

    /**
     * With no service the callback is never invoked, so callers must not wait on it.
     */
    public void getFirmwareUpgradeInfo(IGetOtaInfoCallback callback) {
        if (iThingOTAService != null) {
            iThingOTAService.getFirmwareUpgradeInfo(callback);
        }
    }

    /**
     * Registers the listener on the current service; with no service nothing is registered and no
     * progress will arrive.
     */
    public void getUpgradeProgress(IDevOTAListener iDevOTAListener) {
        if (iThingOTAService != null) {
            iThingOTAService.registerDevOTAListener(iDevOTAListener);
        }
    }


    /**
     * Returns true only when a device is set, the SDK reports it online, the selected gate passes
     * and a service exists. For example, an offline device shows the offline toast and returns
     * false before any gate runs.
     */
    public boolean startFirmwareUpgrade(List<UpgradeInfoBean> upgradeInfoBeans) {
        if (sSkipLibraryBean == null) return false;
        //2.获取开始升级的已连接设备
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(sSkipLibraryBean.deviceBean.devId);
        //1.判断设备是否都是已连接的
        if(deviceBean == null || !deviceBean.getIsOnline()){
            ToastUtils.getDefaultMaker().show(R.string.app_g_06_15);
            return false;
        }
        //3.判断设备是否可以升级
        boolean checkOta = false;
        if (isRnOta) {
            checkOta = startRnOta(deviceBean);
        } else {
            checkOta = startOta();
        }

        // Each failing gate has already shown its own toast or tip, so this only returns.
        if (!checkOta) return false;

        // The gates can pass while the service is null, for example after destroy or without
        // goCheckOta; the result is then false.
        if (iThingOTAService != null) {
            iThingOTAService.startFirmwareUpgrade(upgradeInfoBeans);
            return true;
        }

        return false;
    }

    /**
     * Single-BLE devices take the BLE-family checks; all other devices need a non-empty tag and
     * take the other family checks.
     */
    private boolean startOta() {
        if (sSkipLibraryBean.deviceBean.isSingleBle()) {
            return getSingleBleDeviceOk();
        } else {
            return getApDevice();
        }
    }

    /**
     * All rules must pass; the loop stops at the first failing rule, so at most one tip is shown.
     * Type "0" is a bool rule, "1" a string rule, and any other type is numeric.
     */
    private boolean startRnOta(DeviceBean bean) {
        if (rnOtaBeanList == null) return true;

        for (RnOtaBean rnOtaBean : rnOtaBeanList) {
            if (rnOtaBean.getType().equals("0")) { // bool 取值只能是true / false
                if (!isBoolCanOta(bean, rnOtaBean)) return false;
            } else if (rnOtaBean.getType().equals("1")) { // str 取值需包含在可选值中
                if (!isStringCanOta(bean, rnOtaBean)) return false;
            } else { //num 取值需要运算
                if (!isNumCanOta(bean, rnOtaBean)) return false;
            }
        }

        return true;
    }

    /**
     * The dp value is cast to boolean and mapped to 1 or 0, then compared with getBoolValue. For
     * example, dp true with bool value 0 shows the tip and returns false. An absent dp fails
     * without any tip.
     */
    private boolean isBoolCanOta(DeviceBean bean, RnOtaBean rnOtaBean) {
        Map<String, Object> dps = bean.getDps();
        if (dps.containsKey(rnOtaBean.getDp())) {
            int boolDp = (boolean) dps.get(rnOtaBean.getDp()) ? 1 : 0;

            if (boolDp != rnOtaBean.getBoolValue()) {
                showTip(rnOtaBean.getDescribe());
            }

            return rnOtaBean.getBoolValue() == boolDp;
        }

        return false;
    }

    /**
     * Symbol "0" means equal, "1" greater than, and anything else less than. For example, dp 25
     * with symbol "1" and value 20 passes. Unlike the bool and string rules, an absent dp passes.
     */
    private boolean isNumCanOta(DeviceBean bean, RnOtaBean rnOtaBean) {
        Map<String, Object> dps = bean.getDps();
        if (dps.containsKey(rnOtaBean.getDp())) {
            int numDp = (int) dps.get(rnOtaBean.getDp());

            boolean b = switch (rnOtaBean.getSymbol()) {
                case "0" -> numDp == rnOtaBean.getNumValue();
                case "1" -> numDp > rnOtaBean.getNumValue();
                default -> numDp < rnOtaBean.getNumValue();
            };

            if (!b) {
                showTip(rnOtaBean.getDescribe());
            }

            return b;
        }

        return true;
    }

    /**
     * Passes when getStrValue() contains the dp's string value, and shows the tip otherwise; an
     * absent dp fails without a tip.
     */
    private boolean isStringCanOta(DeviceBean bean, RnOtaBean rnOtaBean) {
        Map<String, Object> dps = bean.getDps();
        if (dps.containsKey(rnOtaBean.getDp())) {
            String strDp = (String) dps.get(rnOtaBean.getDp());

            if (!rnOtaBean.getStrValue().contains(strDp)) {
                showTip(rnOtaBean.getDescribe());
            }

            return rnOtaBean.getStrValue().contains(strDp);
        }

        return false;
    }

    /**
     * The three family checks run in order and the first that returns true blocks the upgrade;
     * each check that blocks has already shown its message.
     */
    private boolean getSingleBleDeviceOk() {
        if (sSkipLibraryBean == null) return false;
        if (sSkipLibraryBean.deviceBean == null) return false;
        if (s111OtaTip()) return false;
        if (p11OtaTip()) return false;
        if (smartLockOtaTip()) return false;
        return true;
    }

    /**
     * An empty tag blocks at once, because every family check below matches its pattern against
     * the tag.
     */
    private boolean getApDevice() {
        if (sSkipLibraryBean == null) return false;
        if (TextUtils.isEmpty(sSkipLibraryBean.tag)) return false;
        if (sSkipLibraryBean.deviceBean == null) return false;

        if (ldsOtaTip()) {
            return false;
        }

        if (f20OtaTip()) {
            return false;
        }

        if (rgOtaTip()) {
            return false;
        }

        return true;
    }

    /**
     * find() does not anchor the pattern, so a tag ending "_t10" also matches "_t1". A matching
     * device that is not locally BLE-online gets a connect request and a toast, and the upgrade is
     * blocked for this attempt.
     */
    protected boolean s111OtaTip() {
        Pattern pattern = Pattern.compile("lib_pool_clean_u(.)+_t1");
        Matcher matcher = pattern.matcher(sSkipLibraryBean.tag);
        if (matcher.find()) {
            if (!ThingHomeSdk.getBleManager().isBleLocalOnline(sSkipLibraryBean.deviceBean.getDevId())) {
                List<BleConnectBuilder> list = new ArrayList<>();
                BleConnectBuilder connectBuilder = new BleConnectBuilder();
                connectBuilder.setDevId(sSkipLibraryBean.deviceBean.getDevId());
                list.add(connectBuilder);
                ThingHomeSdk.getBleManager().connectBleDevice(list);
                ToastUtils.getDefaultMaker().show(R.string.app_g_06_15);
                return true;
            }

        }
        return false;
    }

    /**
     * For t1 or t3 lock tags, dp "8" is parsed as an integer and a value of 10 or less blocks with
     * the "10%" message. An absent dp "8" passes, and a non-numeric value throws
     * NumberFormatException.
     */
    protected boolean smartLockOtaTip() {
        Pattern pattern1 = Pattern.compile("lib_smart_lock_u(.)+_t1");
        Pattern pattern2 = Pattern.compile("lib_smart_lock_u(.)+_t3");
        if (pattern1.matcher(sSkipLibraryBean.tag).find() || pattern2.matcher(sSkipLibraryBean.tag).find()) {

            Map<String, Object> mapDps2 = sSkipLibraryBean.deviceBean.getDps();

            if (mapDps2.containsKey("8")) {
                int electricity = Integer.parseInt(Objects.requireNonNull(mapDps2.get("8")).toString());
                if (electricity <= 10) {
                    String message = String.format(sSkipLibraryBean.mContext.getString(R.string.app_g_06_11), "10%");
                    ToastUtils.getDefaultMaker().show(message);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Because find() is unanchored, p8 alone already matches tags ending in _t10 or _t11. Dp "38"
     * is read as a String and dp "39" as an int; absent values keep "" and -1, which block. The
     * upgrade passes only with status "5" and a value of at least 21: 20 blocks, 21 passes.
     */
    protected boolean rgOtaTip() {
        Pattern p8 = Pattern.compile("lib_rg_sweeper_u(.)+_t1");
        Pattern p9 = Pattern.compile("lib_rg_sweeper_u(.)+_t2");
        Pattern p11 = Pattern.compile("lib_rg_sweeper_u(.)+_t3");
        Pattern p10 = Pattern.compile("lib_rg_sweeper_u(.)+_t8");
        Pattern p17 = Pattern.compile("lib_rg_sweeper_u(.)+_t9");
        Pattern p18 = Pattern.compile("lib_rg_sweeper_u(.)+_t10");
        Pattern p19 = Pattern.compile("lib_rg_sweeper_u(.)+_t11");
        if (p8.matcher(sSkipLibraryBean.tag).find() || p9.matcher(sSkipLibraryBean.tag).find() || p11.matcher(sSkipLibraryBean.tag).find() || p10.matcher(sSkipLibraryBean.tag).find() || p17.matcher(sSkipLibraryBean.tag).find() || p18.matcher(sSkipLibraryBean.tag).find() || p19.matcher(sSkipLibraryBean.tag).find()) {
            int electricity = -1;
            String workstate = "";
            Map<String, Object> mapDps = sSkipLibraryBean.deviceBean.getDps();
            for (Map.Entry<String, Object> entry : mapDps.entrySet()) {
                switch (entry.getKey()) {
                    case "38" -> workstate = (String) entry.getValue();
                    case "39" -> electricity = (int) entry.getValue();
                }
            }
            LogUtils.d("lib_rg_sweeper electricity = " + electricity + ", status = " + workstate);
            if (!TextUtils.equals("5", workstate) || electricity < 21) {
                String message = String.format(sSkipLibraryBean.mContext.getResources().getString(R.string.app_g_06_16), "20%");
                showTip(message);
                return true;
            }
        }
        return false;
    }

    /**
     * && binds tighter than ||, so it blocks when dp "14" is 30 or less, or when dp "4" is none of
     * the four listed states. For example, 31 with "charging" passes, and 50 with dp "4" absent
     * blocks. An absent dp "14" stays -1 and blocks.
     */
    protected boolean f20OtaTip() {
        Pattern pattern2 = Pattern.compile("lib_hand_cleaner_u(.)+_t2");
        Pattern pattern3 = Pattern.compile("lib_hand_cleaner_u(.)+_t3");
        Map<String, Object> mapDps = sSkipLibraryBean.deviceBean.getDps();
        if (pattern2.matcher(sSkipLibraryBean.tag).find() || pattern3.matcher(sSkipLibraryBean.tag).find()) {
            int percent = -1;
            String status = null;
            for (Map.Entry<String, Object> obj : mapDps.entrySet()) {
                switch (obj.getKey()) {
                    case "14" -> percent = (int) obj.getValue();
                    case "4" -> status = obj.getValue().toString();
                }
            }
            if (percent <= 30 || !TextUtils.equals(status, "charge_done") && !TextUtils.equals(status, "charging") && !TextUtils.equals(status, "air_drying") && !TextUtils.equals(status, "self_clean")) {
                String message = String.format(sSkipLibraryBean.mContext.getResources().getString(R.string.app_g_06_16), "30%");
                showTip(message);
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks unless dp "3" equals "charging"; a tag match with dp "3" absent passes.
     */
    protected boolean p11OtaTip() {
        Pattern pattern = Pattern.compile("lib_hand_cleaner_u(.)+_t1");
        Map<String, Object> mapDps = sSkipLibraryBean.deviceBean.getDps();
        if (pattern.matcher(sSkipLibraryBean.tag).find()) {
            if (mapDps.containsKey("3")) {
                if ("charging".equals((String) mapDps.get("3"))) {
                    return false;
                } else {
                    showTip(sSkipLibraryBean.mContext.getResources().getString(R.string.app_g_05_10));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tags outside this family return false at once. Family tags that match neither the t4 branch
     * nor the t6/t7/t8 branch pass. In the broad pattern, "_t" must be followed by one or two
     * characters.
     */
    protected boolean ldsOtaTip() {
        String t1 = "lib_lds_sweeper_u(.)+_t(.){1,2}";
        Pattern pattern = Pattern.compile(t1);
        if (!pattern.matcher(sSkipLibraryBean.tag).find()) {
            return false;
        }

        // Built before the branches because both branches show the same 30% message.
        String message = String.format(sSkipLibraryBean.mContext.getResources().getString(R.string.app_g_06_16), "30%");

        String PS1340_T4 = "lib_lds_sweeper_u(.)+_t4";
        String PS1341_T6 = "lib_lds_sweeper_u(.)+_t6";
        String PS1341_T7 = "lib_lds_sweeper_u(.)+_t7";
        String PS1341_T8 = "lib_lds_sweeper_u(.)+_t8";
        int BATTERY_VALUE = 30;


        String devID = sSkipLibraryBean.deviceBean.devId;
        Map<String, Object> mapDps = sSkipLibraryBean.deviceBean.getDps();

        Pattern ps1340_t4 = Pattern.compile(PS1340_T4);
        if (ps1340_t4.matcher(sSkipLibraryBean.tag).find()) {
            int batteryStatus = 0;
            int batteryValue = -1;
            final int DPS_PS1340_BATTERY_STATE = 105; //ps1340_t4  电池充电状态
            final int DPS_PS1340_BATTERY_VALUE = 106; //ps1340_t4 电池容量

            for (Map.Entry<String, Object> dpEntry : mapDps.entrySet()) {
                switch (dpEntry.getKey()) {
                    // Both constants are final, so the label's string concatenation is a
                    // compile-time constant ("105" and "106"), as a switch case label requires.
                    case DPS_PS1340_BATTERY_STATE + "" -> {
                        switch (dpEntry.getValue().toString()) {
                            case "fullcharge":
                            case "chargring":
                                batteryStatus = 1;
                                break;
                            default:
                                break;
                        }
                    }
                    // Parsing through Double accepts both "56" and "56.0" and truncates, so "30.9"
                    // becomes 30, which blocks.
                    case DPS_PS1340_BATTERY_VALUE + "" -> batteryValue = Double.valueOf(dpEntry.getValue().toString()).intValue();
                }
            }

            // Blocks when the value is in 0..30 or the state is neither listed value. An absent
            // value dp keeps -1, so then only the state decides.
            if ((batteryValue >= 0 && batteryValue <= BATTERY_VALUE) || batteryStatus == 0) {
                showTip(message);
                return true;
            }
        }

        Pattern ps1341_t6 = Pattern.compile(PS1341_T6);
        Pattern ps1341_t7 = Pattern.compile(PS1341_T7);
        Pattern ps1341_t8 = Pattern.compile(PS1341_T8);
        if (ps1341_t6.matcher(sSkipLibraryBean.tag).find() || ps1341_t7.matcher(sSkipLibraryBean.tag).find() || ps1341_t8.matcher(sSkipLibraryBean.tag).find()) {
            int percent = -1;
            int status = 0;

            int DPS_PS1341_L_PERCENT = 8; //ps1341 电池电量
            int DPS_PS1341_STATUS = 5; //ps1341 设备工作状态

            // Unlike the t4 branch, this reads dp "8" and dp "5" directly. An absent dp reads as
            // an empty string, so the defaults above apply.
            String str = Objects.toString(mapDps.get(DPS_PS1341_L_PERCENT + ""), ""); //电池电量
            if (!TextUtils.isEmpty(str)) {
                percent = Double.valueOf(str).intValue();
            }

            String statestr = Objects.toString(mapDps.get(DPS_PS1341_STATUS + ""), ""); //设备工作状态
            switch (statestr) {
                case "charge_done":
                case "charging":
                    status = 1;
                    break;
                default:
                    break;
            }

            // Same rule as the t4 branch: percent stays -1 when dp "8" is absent, so then only dp
            // "5" decides.
            if ((percent >= 0 && percent <= BATTERY_VALUE) || status == 0) {
                showTip(message);
                return true;
            }
        }

        return false;
    }

    /**
     * Attaches to whichever activity is current, not to mContext, so a current activity must
     * exist.
     */
    private void showTip(String message) {
        Activity activity = ActivityManager.getInstance().currentActivity();
        TipsPopWindow mPop = new TipsPopWindow(activity, message);
        mPop.setTips();
        mPop.show(activity.getWindow().getDecorView());
    }

    /**
     * 检查当前的设备Ota升级信息中是否有需要升级的固件，并保存结果
     *
     * @return boolean
     */
    public boolean getHasNewVersion(List<UpgradeInfoBean> upgradeInfoBeans, String devId) {
        // Null entries are skipped. The first entry with a non-zero upgrade status stores true
        // under devId and returns at once.
        for (int i = 0; i < upgradeInfoBeans.size(); i++) {
            UpgradeInfoBean infoBean = upgradeInfoBeans.get(i);
            if (infoBean != null) {
                if (infoBean.getUpgradeStatus() != 0) {
                    SPStaticUtils.put(devId, true);
                    return true;
                }
            }
        }
        // Reached when no entry has a non-zero status, including when the list is empty.
        SPStaticUtils.put(sSkipLibraryBean.deviceBean.getDevId(), false);
        return false;
    }

    /**
     * 保存MCU版本信息
     *
     * @param upgradeInfoBeans 需要升级或没需要升级的信息
     */
    public void saveMcuVersion(List<UpgradeInfoBean> upgradeInfoBeans) {
        // Only the first non-null entry of type 9 is stored, under one global key that is not per
        // device, so each checked device overwrites it. Without such an entry the earlier value
        // stays.
        for (int i = 0; i < upgradeInfoBeans.size(); i++) {
            UpgradeInfoBean infoBean = upgradeInfoBeans.get(i);
            if (infoBean != null) {
                if (infoBean.getType() == 9) {
                    SPStaticUtils.put("mcu_version", "V" + infoBean.getCurrentVersion());
                    break;
                }
            }
        }
    }

    /**
     * After this, goCheckOta returns at once and startFirmwareUpgrade returns false until a new
     * device is set.
     */
    public void clearSkipLibraryBean() {
        if (sSkipLibraryBean != null) {
            LogUtils.d("sSkipLibraryBean clear");
            sSkipLibraryBean = null;
        }
        destroy();
    }

    /**
     * The field is set to null after onDestroy so initOtaService builds a fresh service; a second
     * call does nothing.
     */
    public void destroy() {
        if (iThingOTAService != null) {
            LogUtils.d("iThingOTAService destory");
            iThingOTAService.onDestroy();
            iThingOTAService = null;
        }
    }

}
