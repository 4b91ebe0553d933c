/*
 * Drives the main screen for this robot model from device data points. freshViewsWithDps receives
 * each update as a key map and stores clean mode, state, battery and suction. It then refreshes
 * the bottom bar, status text, GIF animation, wind icon and settings dialog, and rebroadcasts the
 * map as EventBus code 2003 for other screens. Commands flow back through eventBusParam: it
 * publishes raw JSON for code 2011, sends direction data as data point 4 for 2001 and runs
 * sendSpiralOrder for 2002. The send*Order methods choose between stopping a running mode and
 * starting a new one, based on the stored equipmentState.
 */
package com.caldator.rg.sweeper.t7.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.t7.ui.BaseMainBottomBar;
import com.caldator.rg.sweeper.t7.ui.T7BottomBar;
import com.caldator.rg.sweeper.t7.ui.T7SettingDialog;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.presenter.RgSweeperDevicePresenter;
import com.ps.app.render.lib.bean.RgMapTeansferData;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class T7MainActivity extends BaseSweeperMainActivity {

    /**
     * Last reported state string from data point 5. It stays null until an update contains that
     * key, and until then each send*Order call takes its start branch.
     */
    private String equipmentState;
    private T7BottomBar bottomBar;
    private T7SettingDialog dialog;
    /**
     * Suction level from data point 14, read by setWindAndWaterIcon and passed to the dialog.
     */
    private String suck;
    private String cleanMode;
    private ImageView windImage;
    /**
     * Battery level from data point 6. It is also read when the charging status text is chosen.
     */
    private Integer electricity;
    private int gif = 0;

    @Override
    public int onBindLayout() {
        return R.layout.activity_t7_main;
    }

    @Override
    public void initView() {
        super.initView();
        View windAndWaterRel = findViewById(R.id.wind_and_water_rel);
        windImage = findViewById(R.id.water_wind_image);
        // A new dialog is built on each tap and filled at once with the current state and suction.
        windAndWaterRel.setOnClickListener(v -> {
            dialog = new T7SettingDialog(this);
            dialog.show();
            updateWindWaterDialogData();
        });
    }

    @Override
    protected void setMapViewColor() {
        // Reads the map-line preference directly, without the stored-key check that the record
        // screen makes. An absent key gives the library's default for getBoolean.
        setOpenMapLine(SPStaticUtils.getBoolean(CheckDevice.getMapLineSpName()));
    }

    @Override
    protected RgMapTeansferData initMapData(){
        RgMapTeansferData data = new RgMapTeansferData();
        data.setHeight(260);
        data.setWidth(260);
        return data;
    }

    @Override
    protected void skipMore() {
        T7MoreSettingActivity.skip(this, cleanMode, equipmentState);
    }

    @Override
    protected void updateWindWaterDialogData() {
        // Skipped until the dialog exists and is visible. It also runs after every data-point
        // update, so an open dialog follows the device.
        if (dialog != null && dialog.isShowing()) {
            dialog.update(equipmentState, suck);
        }
    }

    @Override
    protected BaseMainBottomBar initBottomBar() {
        bottomBar = findViewById(R.id.main_bottom_bar);
        // The bar gets the shared handler from the base screen.
        bottomBar.setHandler(mHandler);
        return bottomBar;
    }

    @Override
    protected void freshViewsWithDps(Map<String, Object> data) {
        // Posted before any key is handled, so the control screen sees the whole map, including
        // keys this screen ignores.
        EventBus.getDefault().post(new BaseEvent<>(2003, data));
        LogUtils.d("freshViewsWithDps  >>>>> " + JSON.toJSONString(data));
        // Each known key updates its field and views, and unknown keys are skipped.
        for (String key : data.keySet()) {
            if (TextUtils.equals("1", key)) {
                boolean deviceSwitch = (Boolean) data.get(key);

            } else if (TextUtils.equals("2", key)) {
                boolean sleep = (Boolean) data.get(key);

            } else if (TextUtils.equals("3", key)) {
                cleanMode = (String) data.get(key);
                bottomBar.setMode(cleanMode);
            } else if (TextUtils.equals("4", key)) {

            } else if (TextUtils.equals("5", key)) {
                // setWorkingAnimation and customBatteryCharging both read the field just set, so
                // the assignment must come first.
                equipmentState = (String) data.get(key);
                setWorkingAnimation();
                bottomBar.setEquipmentState(equipmentState);
                customBatteryCharging(TextUtils.equals(equipmentState, "charging") || TextUtils.equals(equipmentState, "charge_done"));
            } else if (TextUtils.equals("6", key)) {
                // Shown as the bare number and passed on to customBatteryValue.
                electricity = (Integer) data.get(key);
                main_battery.setText(String.valueOf(electricity));
                customBatteryValue(electricity);
            } else if (TextUtils.equals("13", key)) {

            } else if (TextUtils.equals("14", key)) {
                suck = (String) data.get(key);

            } else if (TextUtils.equals("15", key)) {

            } else if (TextUtils.equals("16", key)) {
                Integer area = (Integer) data.get(key);
                main_square.setText(getMitreText(area));
            } else if (TextUtils.equals("17", key)) {
                Integer value = (Integer) data.get(key);
                main_time.setText(String.valueOf(value));
            } else if (TextUtils.equals("18", key)) {
                // A null value for key 18 shows no error hint.
                Object value = data.get(key);
                if (value != null) {
                    showErrorHint((Integer) value);
                }
            } else if (TextUtils.equals("19", key)) {
                Object value = data.get(key);
            } else if (TextUtils.equals("23", key)) {
                String value = (String) data.get(key);
            }
        }
        // The status text changes only for an online device with a known state. setEquipmentState
        // switches on the string, so it needs a non-null value.
        if (deviceBean != null && deviceBean.getIsOnline() && equipmentState != null) {
            setEquipmentState(equipmentState);
        }
        updateWindWaterDialogData();
        setWindAndWaterIcon();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public <T> void eventBusParam(BaseEvent<T> baseEvent) {
        // The base handler runs first for every event, and the codes below add this screen's own
        // handling.
        super.eventBusParam(baseEvent);
        if (baseEvent.getCode() == 2011) {
            String data = (String) baseEvent.getData();
            mPresenter.publishDps(data);
            LogUtils.d("sendOrder = " + data);
        }else if(baseEvent.getCode() == 2001){
            // The event data, for example "turn_left" from the control screen, becomes the value
            // of data point 4.
            sendCommand("4",baseEvent.getData());
        }else if(baseEvent.getCode() == 2002){
            sendSpiralOrder();
        }
    }

    private void setWorkingAnimation() {
        // Only these three states replace the map with an animation. Any other state, null
        // included, shows the map again.
        boolean isStart = TextUtils.equals(equipmentState, "goto_charge") || TextUtils.equals(equipmentState, "wall_clean") || TextUtils.equals(equipmentState, "spot_clean");
        if (isStart) {
            gif_image.setVisibility(View.VISIBLE);
            rgMapView.setVisibility(View.GONE);
            Glide.with(this).asGif().load(getGif(equipmentState)).into(gif_image);
        } else {
            gif = 0;
            gif_image.setVisibility(View.GONE);
            rgMapView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each line replaces the previous value only on a match. The result is the drawable for the
     * matching state, or 0 when none matches.
     */
    protected int getGif(String lastState){
        int gif = 0;
        gif = TextUtils.equals(lastState, "goto_charge") ?R.drawable.gif_t7_sweeper_charge : gif;
        gif = TextUtils.equals(lastState, "wall_clean") ? R.drawable.gif_t7_sweeper_edge : gif;
        gif = TextUtils.equals(lastState, "spot_clean") ? R.drawable.gif_t7_sweeper_spot : gif;
        return gif;
    }

    /**
     * Returns the area unchanged; subclasses can override it to format the value differently.
     */
    protected String getMitreText(int value){
        return String.valueOf(value);
    }

    @Deprecated
    public void sendOrder(String key, String value) {
        Map<String, Object> data = new HashMap<>(2);
        boolean isNeedAwake = false;
        boolean isStandby = !TextUtils.equals(equipmentState, "sleep") && TextUtils.equals(equipmentState, "strandby") && TextUtils.equals(cleanMode, "standby");
        if (!isStandby) {
            isNeedAwake = true;
            data.put("3", "standby");
            mPresenter.publishDps(JSON.toJSONString(data));
            LogUtils.d("sendOrder 1 = " + JSON.toJSONString(data));
        }
        if (!TextUtils.equals(cleanMode, value)) {
            data.put(key, value);
            int delay;
            if (isNeedAwake) {
                delay = 200;
                mHandler.postDelayed(() -> {
                    ((RgSweeperDevicePresenter) mPresenter).publishDps(data);
                    LogUtils.d("sendOrder 2 = " + JSON.toJSONString(data));
                }, delay);

            } else {
                ((RgSweeperDevicePresenter) mPresenter).publishDps(data);
                LogUtils.d("sendOrder 3 = " + JSON.toJSONString(data));
            }

        }
    }

    /**
     * While smart cleaning runs, data point 2 is sent as false; otherwise data point 3 is set to
     * "smart". sendWallOrder and sendChargeOrder follow the same pattern for their own states.
     */
    public void sendSmartOrder() {
        if (TextUtils.equals(equipmentState, "smart_clean")) {
            sendCommand("2", false);
        } else {
            sendCommand("3", "smart");
        }

    }

    public void sendWallOrder() {
        if (TextUtils.equals(equipmentState, "wall_clean")) {
            sendCommand("2", false);
        } else {
            sendCommand("3", "wall_follow");
        }
    }

    public void sendChargeOrder() {

        // While charging or fully charged, nothing is sent.
        if (TextUtils.equals(equipmentState, "charging") || TextUtils.equals(equipmentState, "charge_done")) {

        } else if (TextUtils.equals(equipmentState, "goto_charge")) {
            sendCommand("2", false);
        } else {
            sendCommand("3", "chargego");
        }
    }

    public void sendSpiralOrder() {
        // Spot cleaning is refused on the charger: a toast is shown and the spot button returns to
        // its default look.
        if (TextUtils.equals(equipmentState, "charging") || TextUtils.equals(equipmentState, "charge_done")) {
            ToastUtils.getDefaultMaker().show(getString(R.string.lib_rg_sweeper_t0_a_02_51));
            bottomBar.setSpotDefault();
        } else if (TextUtils.equals(equipmentState, "spot_clean")) {
            sendCommand("2", false);
        } else {
            sendCommand("3", "spiral");
        }

    }


    private void setWindAndWaterIcon() {
        // Level 0 is set first. Any state outside the three cleaning states, or an unlisted
        // suction value, therefore shows level 0.
        windImage.setImageLevel(0);
        if (TextUtils.equals(equipmentState, "smart_clean") ||
                TextUtils.equals(equipmentState, "wall_clean") ||
                TextUtils.equals(equipmentState, "spot_clean")) {

            // A null suck, i.e. no key 14 has arrived yet during a cleaning state, keeps level
            // 0.
            switch (suck == null ? "" : suck) {
                case "gentle": {
                    windImage.setImageLevel(1);
                }
                break;
                case "normal": {
                    windImage.setImageLevel(2);
                }
                break;
                case "strong": {
                    windImage.setImageLevel(3);
                }
                break;
                default:
                    break;
            }

        }
    }

    /**
     * The parameter hides the field of the same name. The charge flag is cleared first, so only
     * charging and charge_done leave it on. A state not listed keeps the previous status text.
     */
    private void setEquipmentState(String equipmentState) {
        rgMapView.setCharge(false);
        switch (equipmentState) {

            case "paused": {
                main_device_status.setText(R.string.lib_rg_sweeper_t0_a_00_63);
            }
            break;
            case "smart_clean": {
                main_device_status.setText(R.string.lib_rg_sweeper_t0_a_01_36);
            }
            break;
            case "wall_clean": {
                main_device_status.setText(R.string.lib_rg_sweeper_t0_a_01_38);
            }
            break;
            case "charging": {
                rgMapView.setCharge(true);
                // At a battery value of 100, the charging state shows the same text as
                // charge_done.
                main_device_status.setText(electricity == 100 ? R.string.lib_rg_sweeper_t0_a_00_61 : R.string.lib_rg_sweeper_t0_a_01_88);
            }
            break;
            case "err":
            case "err2": {
                main_device_status.setText(R.string.lib_rg_sweeper_t0_a_02_52);
            }
            break;
            case "goto_charge": {
                main_device_status.setText(R.string.lib_rg_sweeper_t0_a_00_32);
            }
            break;
            case "strandby": {
                main_device_status.setText(R.string.lib_rg_sweeper_t0_a_00_58);
            }
            break;
            case "spot_clean": {
                main_device_status.setText(R.string.lib_rg_sweeper_t0_a_01_37);
            }
            break;
            case "charge_done": {
                rgMapView.setCharge(true);
                main_device_status.setText(R.string.lib_rg_sweeper_t0_a_00_61);
            }
            break;
            case "sleep": {
                main_device_status.setText(R.string.lib_rg_sweeper_t0_a_02_26);
            }
            break;
        }
    }

    /**
     * Does nothing here. It is called with true for charging and charge_done on each state update.
     */
    protected void customBatteryCharging(boolean charging){

    }

    /**
     * Does nothing here. It is called with each battery value from data point 6.
     */
    protected void customBatteryValue(int value){

    }
}
