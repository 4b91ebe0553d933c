/*
 * Drives the main control screen for one robot model. initView picks layout pieces by capability
 * checks and wires the wind/water panels, the fault-log entry and the consumables tip. Each batch
 * of data points goes through freshViewsWithDps, which rebroadcasts the batch over EventBus with
 * code 2003. It then stores mode, suction, water, state, battery, volume and light values in
 * fields, pushing some straight to the bottom bar and text views. After the loop it refreshes the
 * open dialog, the icon levels, the in-map status text and the consumables tip from those fields,
 * which skipMore also forwards to the more-settings screen.
 */
package com.caldator.rg.sweeper.t8.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.base.BaseMainBottomBar;
import com.caldator.rg.sweeper.base.BaseSweeperMainActivity;
import com.caldator.rg.sweeper.base.ui.ConsumablesTipView;
import com.caldator.rg.sweeper.base.util.ConsumablesUtil;
import com.caldator.rg.sweeper.t8.ui.T8BottomBar;
import com.caldator.rg.sweeper.t8.ui.T8WindWaterSettingDialog;
import com.caldator.rg.sweeper.t8.utils.T8Util;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.bean.RgMapTeansferData;

import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class T8MainActivity extends BaseSweeperMainActivity {

    private T8BottomBar bottomBar;

    private ImageView waterImage;
    private ImageView windImage;
    /**
     * Second wind icon; updateWind always gives it the same level as windImage.
     */
    private ImageView windImage1;
    /**
     * 风力  吸力  ECO normal strong
     */
    private String suck;
    /**
     * 水量 Big medium small
     */
    private String waterSwitch;

    /**
     * A new dialog is built on every panel click, and updateWindWaterDialogData only pushes data
     * to it while it is showing.
     */
    private T8WindWaterSettingDialog dialog;
    /**
     * mop  sweep
     */
    private String sweepOrMop;
    /**
     * 模式
     */
    private String deviceMode;
    /**
     * Volume from dp 43, used only to pass on in skipMore.
     */
    private int vol;
    private boolean windSwitch;
    /**
     * Light switch from dp 51, passed on as the lamp extra in skipMore.
     */
    private boolean lightSwitch;
    private ConsumablesTipView consumables_tip_view;

    /**
     * Unread fault-log badge; it stays null when the fault-log entry is hidden or absent, and
     * onNotReadNum then does nothing.
     */
    private TextView mTv_trig_log_not_read_num;

    @Override
    public int onBindLayout() {
        return R.layout.activity_t8_main;
    }


    @Override
    public void initView() {
        super.initView();
        View windAndWaterRel = findViewById(R.id.wind_and_water_rel);
        View windAndWaterRel1 = findViewById(R.id.wind_and_water_rel_1);

        ViewFlipper viewFlipper = findViewById(R.id.view_flipper_wind);
        // Child 0 is shown when the model supports a water tank, child 1 otherwise.
        viewFlipper.setDisplayedChild(T8Util.isSupportWaterTank() ? 0 : 1);

        mapReset.setVisibility(T8Util.isSupportMap() ? View.VISIBLE : View.GONE);

        waterImage = findViewById(R.id.water_image);
        windImage = findViewById(R.id.wind_image);
        windImage1 = findViewById(R.id.wind_image_1);
        // Both panels share this listener, and it fills the new dialog right away from the stored
        // fields, so it shows the last known values without waiting for the next dp batch.
        View.OnClickListener listener = v -> {
            dialog = new T8WindWaterSettingDialog(T8MainActivity.this);
            dialog.show();
            updateWindWaterDialogData();
        };
        windAndWaterRel.setOnClickListener(listener);
        windAndWaterRel1.setOnClickListener(listener);

        //故障日志入口
        View trigLog = findViewById(R.id.trig_log);
        // The layout may not contain the fault-log entry, so every step depends on it being found.
        if (trigLog != null) {
            if (mErrorTouchUtil.isOpenTrigLog()) {
                trigLog.setVisibility(View.VISIBLE);
                trigLog.setOnClickListener(v -> mErrorTouchUtil.openErrorTouch());
                mTv_trig_log_not_read_num = findViewById(R.id.tv_trig_log_not_read_num);
            } else {
                trigLog.setVisibility(View.GONE);
            }

        }

        consumables_tip_view = findViewById(R.id.consumables_tip_view);
        if (consumables_tip_view != null) {
            consumables_tip_view.setOnClickListener(v -> {
                // Taps that ClickUtils.isFastClick reports as too quick are ignored, so a double
                // tap opens the screen once.
                if (!ClickUtils.isFastClick()) {
                    T8ConsumablesAndMaintenanceActivity.skip(T8MainActivity.this);
                }
            });
        }
    }

    @Override
    public void onNotReadNum(int num) {
        if (mTv_trig_log_not_read_num != null) {
            // Zero hides the badge; any other count shows it.
            if (num == 0) {
                mTv_trig_log_not_read_num.setVisibility(View.GONE);
            } else {
                mTv_trig_log_not_read_num.setVisibility(View.VISIBLE);
            }
            // Counts above 99 show a placeholder instead of digits, e.g. 120 shows "···" while 42
            // shows "42".
            if (num > 99) {
                mTv_trig_log_not_read_num.setText("···");
            } else {
                mTv_trig_log_not_read_num.setText(String.valueOf(num));
            }
        }
    }

    @Override
    protected void setMapViewColor() {
        //地图线条开关按 UUID 保存
        if (SPStaticUtils.contains(CheckDevice.UUID)) {
            setOpenMapLine(SPStaticUtils.getBoolean(CheckDevice.UUID));
        } else {
            setOpenMapLine(getDefaultMapLine());
        }
    }

    @Override
    protected RgMapTeansferData initMapData() {
        RgMapTeansferData rgMapTeansferData = new RgMapTeansferData();
        rgMapTeansferData.setHeight(260);
        rgMapTeansferData.setWidth(260);
        return rgMapTeansferData;
    }

    @Override
    protected void skipMore() {
        // deviceMode is sent as the cleanMode extra, together with the latest state and battery
        // values.
        T8MoreSettingActivity.skip(this, vol, lightSwitch, deviceMode, equipmentState, electricity);
    }

    @Override
    protected void updateWindWaterDialogData() {
        if (dialog != null && dialog.isShowing()) {
            dialog.update(deviceMode, sweepOrMop, equipmentState, suck, waterSwitch);
        }
    }

    @Override
    protected BaseMainBottomBar initBottomBar() {
        bottomBar = findViewById(R.id.main_bottom_bar);
        bottomBar.setHandler(mHandler);
        return bottomBar;
    }

    @Override
    protected void freshViewsWithDps(Map<String, Object> dps) {
        // The whole batch is rebroadcast before it is processed, and T8MoreSettingActivity listens
        // for code 2003 to keep its mode, state and battery in step.
        EventBus.getDefault().post(new BaseEvent<>(2003, dps));

        LogUtils.d("freshViewsWithDps  >>>>> " + JSON.toJSONString(dps));
        // Each key is handled on its own, so a key missing from a batch leaves its field with the
        // value from an earlier batch.
        Iterator<String> iterator = dps.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if ("1".equals(key)) {
                boolean global = (boolean) dps.get(key);
            } else if ("11".equals(key)) {
                //错误信息
                Object temp = dps.get(key);
                if (temp != null) {
                    // The error code from dp 11 goes to showErrorHint, and a null value is
                    // skipped.
                    showErrorHint((int) temp);
                }
            } else if ("25".equals(key)) {
                // The mode from dp 25 is kept for the dialog and the more-settings screen, and
                // shown on the bottom bar.
                deviceMode = (String) dps.get(key);
                bottomBar.setMode(deviceMode);
            } else if ("26".equals(key)) {
                String per = (String) dps.get(key);
            } else if ("27".equals(key)) {
                // 风力设置
                suck = (String) dps.get(key);
            } else if ("33".equals(key)) {
                boolean clean = (boolean) dps.get(key);
            } else if ("38".equals(key)) {
                //设备当前状态
                equipmentState = (String) dps.get(key);
                // The state from dp 38 is also read after the loop by setEquipmentState and
                // setWindAndWaterIcon.
                workStatus(equipmentState);
                bottomBar.setEquipmentState(equipmentState);
            } else if ("39".equals(key)) {
                // 电量
                electricity = (int) dps.get(key);
                main_battery.setText(String.valueOf(electricity));
                bottomBar.setElectricity(electricity);
            } else if ("40".equals(key)) {
                //不知道 ， 暂时不使用
            } else if ("41".equals(key)) {
                //已清扫面积
                Integer square = (Integer) dps.get(key);
                if (square != null) {
                    // Integer division by 10, e.g. a raw 57 shows as 5.
                    square = square / 10;
                    main_square.setText(String.valueOf(square));
                }
            } else if ("42".equals(key)) {
                //时间
                int rest = (int) dps.get(key);
                main_time.setText(String.valueOf(rest));
            } else if ("43".equals(key)) {
                vol = (int) dps.get(key);
            } else if ("44".equals(key)) {
                //不知道 ， 暂时不使用
            } else if ("45".equals(key)) {
                //不知道 ， 暂时不使用
            } else if ("47".equals(key)) {
                //不知道 ， 暂时不使用
            } else if ("48".equals(key)) {
                //不知道 ， 暂时不使用
            } else if ("49".equals(key)) {
                // 扫 拖
                sweepOrMop = (String) dps.get(key);
                // The dp 49 value decides the icon branch in setWindAndWaterIcon and the state-1
                // text.
                bottomBar.setSweepOrMop(sweepOrMop);
            } else if ("50".equals(key)) {
                //不知道 ， 暂时不使用
            } else if ("51".equals(key)) {
                lightSwitch = (boolean) dps.get(key);
            } else if ("53".equals(key)) {
                // 风机
                windSwitch = (boolean) dps.get(key);
            } else if ("58".equals(key)) {
                //不知道 ， 暂时不使用
            } else if ("60".equals(key)) {
                //水量。 Big medium small
                waterSwitch = (String) dps.get(key);
            } else if ("61".equals(key)) {
                //不知道 ， 暂时不使用
            } else if ("52".equals(key)) {
                // dp 52 sets the online status.
                setOnlineStatus((Boolean) dps.get(key));
            } else if ("107".equals(key)) {
                bottomBar.setWaterBoxType((String) dps.get(key));
            }
        }

        // The in-map status text is only updated when a device bean exists and reports online.
        if (deviceBean != null) {
            if (deviceBean.getIsOnline()) {
                //设备在线时，按设备状态更新地图内状态显示
                setEquipmentState(equipmentState);
            }
        }
        // These run after the loop, so the dialog and icons see every value from this batch
        // together.
        updateWindWaterDialogData();
        setWindAndWaterIcon();

        //850 更换提醒
        boolean isShow = false;
        // This only ever makes the tip visible; a batch that fails the check leaves the current
        // visibility as it is.
        if (ConsumablesUtil.check850(dps)) {
            isShow = true;
        }

        if (consumables_tip_view != null) {
            if (isShow) {
                consumables_tip_view.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 扫拖 + 吸力
     */
    private void setWindAndWaterIcon() {
        // States "4" and "5" force both the water and wind icons to level 0, whatever the mode.
        if (TextUtils.equals(equipmentState, "4") ||
                TextUtils.equals(equipmentState, "5")) {
            waterImage.setImageLevel(0);
            updateWind(0);
        } else {
            // In sweep mode the water icon is 0 and the wind level follows suction (ECO 1, normal
            // 2, strong 3); any other suction value leaves the wind icon unchanged.
            switch (sweepOrMop) {
                case "sweep":
                    waterImage.setImageLevel(0);
                    switch (suck) {
                        case "normal":
                            updateWind(2);
                            break;
                        case "strong":
                            updateWind(3);
                            break;
                        case "ECO":
                            updateWind(1);
                            break;
                        default:
                            break;
                    }

                    break;
                case "mop":
                    //风机
                    if (TextUtils.equals(equipmentState, "2")) {
                        updateWind(0);
                    } else {
                        //吸力
                        switch (suck) {
                            case "normal":
                                updateWind(2);
                                break;
                            case "strong":
                                updateWind(3);
                                break;
                            case "ECO":
                                updateWind(1);
                                break;
                            default:
                                break;
                        }
                    }
                    //水量
                    switch (waterSwitch) {
                        case "medium":
                            waterImage.setImageLevel(2);
                            break;
                        case "Big":
                            waterImage.setImageLevel(3);
                            break;
                        case "small":
                            waterImage.setImageLevel(1);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 风机
     *
     * @param level 图标等级
     */
    private void updateWind(int level) {
        windImage.setImageLevel(level);
        windImage1.setImageLevel(level);
    }


    /**
     * 根据设备状态改变地图内状态显示
     *
     * @param equipmentState  设备状态
     */
    private void setEquipmentState(String equipmentState) {
        // The charge flag is cleared first and set again only for state "5", so leaving that state
        // clears it; unlisted states leave the text unchanged.
        rgMapView.setCharge(false);
        switch (equipmentState) {
            case "0":
                main_device_status.setText(getString(R.string.lib_rg_sweeper_t0_a_00_58));
                break;
            case "1":
                // State "1" shows a different text when dp 49 is "mop".
                String str = "mop".equals(sweepOrMop) ? getString(R.string.lib_rg_sweeper_t0_a_00_59) : getString(R.string.lib_rg_sweeper_t0_a_01_36);
                main_device_status.setText(str);
                break;
            case "3":
                main_device_status.setText(getString(R.string.lib_rg_sweeper_t0_a_01_38));
                break;
            case "2":
                main_device_status.setText(getString(R.string.lib_rg_sweeper_t0_a_01_40));
                break;
            case "4":
                main_device_status.setText(getString(R.string.lib_rg_sweeper_t0_a_00_32));
                break;
            case "5":
                rgMapView.setCharge(true);
                //电量满 100 时显示已充满
                String status = electricity == 100 ? getString(R.string.lib_rg_sweeper_t0_a_00_61) : getString(R.string.lib_rg_sweeper_t0_a_01_88);
                main_device_status.setText(status);
                break;
            case "6":
                main_device_status.setText(getString(R.string.lib_rg_sweeper_t0_a_01_37));
                break;
            case "7":
                main_device_status.setText(getString(R.string.lib_rg_sweeper_t0_a_00_63));
                break;
        }
    }
}
