/*
 * Main screen of the 830 sweeper. freshViewsWithDps handles each batch of device data points: it
 * posts the batch on the event bus, stores or shows each known key, then rebuilds the status text
 * and refreshes the suction and water dialog if it is open. The fields hold the last reported
 * values, which skipMore hands to the settings screen and the dialog is filled from.
 */
package com.caldator.rg.sweeper.sweeper830.activity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.Sweeper830Interface;
import com.caldator.rg.sweeper.base.BaseMainBottomBar;
import com.caldator.rg.sweeper.base.BaseSweeperMainActivity;
import com.caldator.rg.sweeper.sweeper830.ui.Main830BottomBar;
import com.caldator.rg.sweeper.sweeper830.ui.WindWater830SettingDialog;
import com.caldator.rg.sweeper.t8.activity.T8MoreSettingActivity;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.render.lib.bean.RgMapTeansferData;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 830 扫地机主页：地图、状态、底部模式栏（Main830BottomBar）与吸力/水量设置（WindWater830SettingDialog）；
 * 更多设置为 T8 的更多页，其中预约与遥控由 830 的页面替换（RgSweeperContentProvider）
 */
public class Sweeper830MainActivity extends BaseSweeperMainActivity {

    private Main830BottomBar bottomBar;
    private WindWater830SettingDialog dialog;
    /**
     * Each field keeps the latest value of its data point and stays null, 0 or false until one
     * arrives.
     */
    private String deviceMode;
    private String sweepOrMop;
    private String suck;
    private String water;
    private int vol;
    private boolean lightSwitch;

    @Override
    public int onBindLayout() {
        return R.layout.activity_830_main;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.wind_and_water_rel).setOnClickListener(v -> {
            // A new dialog is made on each tap and filled right after show, since
            // updateWindWaterDialogData skips a dialog that is not showing.
            dialog = new WindWater830SettingDialog(this);
            dialog.show();
            updateWindWaterDialogData();
        });
    }

    @Override
    protected BaseMainBottomBar initBottomBar() {
        bottomBar = findViewById(R.id.main_bottom_bar);
        bottomBar.setHandler(mHandler);
        return bottomBar;
    }

    @Override
    protected RgMapTeansferData initMapData() {
        RgMapTeansferData data = new RgMapTeansferData();
        data.setHeight(260);
        data.setWidth(260);
        return data;
    }

    @Override
    protected void setMapViewColor() {
        // Read from shared preferences under the device's map-line key, with getDefaultMapLine
        // used when nothing is saved.
        setOpenMapLine(SPStaticUtils.getBoolean(CheckDevice.getMapLineSpName(), getDefaultMapLine()));
    }

    @Override
    protected void skipMore() {
        T8MoreSettingActivity.skip(this, vol, lightSwitch, deviceMode, equipmentState, electricity);
    }

    @Override
    protected void updateWindWaterDialogData() {
        // The dialog is null before the first tap, and stays set but not showing after it is
        // closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.update(deviceMode, sweepOrMop, equipmentState, suck, water);
        }
    }

    @Override
    protected void freshViewsWithDps(Map<String, Object> dps) {
        // 遥控、更多设置等页面跟随设备状态
        EventBus.getDefault().post(new BaseEvent<>(2003, dps));
        // Each key's value must have the type its case casts to: String for 25, 27, 38, 49 and 60,
        // int for 11, 39, 41 and 43, boolean for 51 and 52.
        for (Map.Entry<String, Object> dp : dps.entrySet()) {
            Object value = dp.getValue();
            switch (dp.getKey()) {
                case "11":
                    showErrorHint((int) value);
                    break;
                case "25":
                    deviceMode = (String) value;
                    bottomBar.setMode(deviceMode);
                    break;
                case "27":
                    suck = (String) value;
                    break;
                case "38":
                    equipmentState = (String) value;
                    workStatus(equipmentState);
                    bottomBar.setEquipmentState(equipmentState);
                    break;
                case "39":
                    electricity = (int) value;
                    main_battery.setText(String.valueOf(electricity));
                    bottomBar.setElectricity(electricity);
                    break;
                case "41":
                    // Integer division by ten: 235 shows as "23".
                    main_square.setText(String.valueOf((int) value / 10));
                    break;
                case "42":
                    main_time.setText(String.valueOf(value));
                    break;
                case "43":
                    vol = (int) value;
                    break;
                case "49":
                    sweepOrMop = (String) value;
                    bottomBar.setSweepOrMop(sweepOrMop);
                    break;
                case "51":
                    lightSwitch = (boolean) value;
                    break;
                case "52":
                    setOnlineStatus((boolean) value);
                    break;
                case "60":
                    water = (String) value;
                    break;
                default:
                    break;
            }
        }
        // Built after the loop, so mode and battery from the same batch are used whatever order
        // the keys came in; isFull is true only when the battery is exactly 100.
        if (equipmentState != null && deviceBean != null) {
            main_device_status.setText(Sweeper830Interface.getEquipmentStringName(this, equipmentState, deviceBean.getIsOnline(),
                    "mop".equals(sweepOrMop), electricity == 100));
        }
        // Runs once per batch after all fields are set, so an open dialog shows the new values.
        updateWindWaterDialogData();
    }
}
