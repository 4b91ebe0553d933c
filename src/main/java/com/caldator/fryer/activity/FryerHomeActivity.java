/*
 * Drives one air fryer through CommonDevicePresenter. The user picks a food from a five-column
 * grid and adjusts temperature and time, and the page sends the chosen program as a map of
 * data-point keys. That map goes out with the start flag, or its values are handed to the
 * appointment page. Device state flows back through intDevice and onDpUpdate into
 * freshViewsWithDps, which syncs unit, power, mode, program and work status and then refreshes the
 * masks. Commands from other pages arrive on the event bus and use the same publish path, which
 * posts event 278 on both success and error. The shared CheckDevice fields supply the device id
 * and name throughout.
 */
package com.caldator.fryer.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.calverex.smart.sdk.api.IResultCallback;
import com.caldator.fryer.CheckDevice;
import com.caldator.fryer.R;
import com.caldator.fryer.bean.FryerFoodBean;
import com.caldator.fryer.t21.T21HomeFoodAdapter;
import com.caldator.fryer.utils.FryerUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.ps.app.main.lib.presenter.CommonDevicePresenter;
import com.ps.app.main.lib.uiview.TuyaDeviceView;
import com.ps.app.main.lib.utils.ClickUtils;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * T1/T2 空气炸锅主页（型号 t1/t2）：选食物、温度、时间、预热与保温后开始或预约烹饪；
 * 设备进入工作状态时打开烹饪详情。子页面的指令（事件 272/275/276/277/279）由本页下发，结果以 278 通知。
 * 数据点：1 电源，2 开始/停止，3 模式，5 状态，6 温度，9 烹饪时间，14 单位 c/f，15 预热，101 保温
 */
public class FryerHomeActivity extends BaseMvpActivity<TuyaDeviceModel, TuyaDeviceView, CommonDevicePresenter> implements TuyaDeviceView {

    private TextView fryerTitle;
    private TextView modeTv;
    private TextView temperatureTv;
    private TextView timeTv;
    private CheckBox preheatCb;
    private CheckBox warmCb;
    private View powerOffMask;
    private View offlineMask;

    private final List<FryerFoodBean> mFoodList = new ArrayList<>();
    private T21HomeFoodAdapter adapter;

    /**
     * Placeholder until initData selects the first food. It is the value program() sends as key 3.
     */
    private String mode = "fries";
    /**
     * Held in the unit chosen by FryerUtils.isTemperatureC. Only setProgram writes it and
     * cookingTime, which clamps them.
     */
    private int temperature;
    private int cookingTime;
    private boolean isOnline;
    private boolean isOn;
    /**
     * True while data point 5 reports appointment, cooking, warm or stop. While it is set, device
     * mode, temperature and time updates no longer overwrite the selection shown here.
     */
    private boolean isWorking;

    @Override
    public CommonDevicePresenter initPresenter() {
        return new CommonDevicePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_fryer_home;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        fryerTitle = findViewById(R.id.fryer_title);
        ImageView navIv = findViewById(R.id.fryer_nav_iv);
        navIv.setVisibility(BaseApplication.getInstance().getFunctionConfiguration().isOpenDeviceAlexa() ? View.VISIBLE : View.GONE);
        findViewById(R.id.fryer_back_iv).setOnClickListener(v -> finish());
        navIv.setOnClickListener(v -> AlexaActivity.skip(this));
        findViewById(R.id.fryer_more_iv).setOnClickListener(v -> {
            CommonSettingBean bean = new CommonSettingBean();
            bean.setAdmin(CheckDevice.IS_ADMIN);
            bean.setShare(CheckDevice.IS_SHARE);
            bean.setHomeId(CheckDevice.HOME_ID);
            bean.setCountryCode(CheckDevice.COUNTRY_CODE);
            bean.setDeviceId(CheckDevice.DEVICE_ID);
            bean.setDeviceName(CheckDevice.DEVICE_NAME);
            bean.setDeviceType(CheckDevice.DEVICE_TYPE);
            CommonSettingActivity.skip(this, bean);
        });
        modeTv = findViewById(R.id.fryer_home_mode_tv);
        temperatureTv = findViewById(R.id.fryer_home_temp_tv);
        timeTv = findViewById(R.id.fryer_home_time_tv);
        preheatCb = findViewById(R.id.fryer_home_preheat);
        warmCb = findViewById(R.id.fryer_home_warm);
        powerOffMask = findViewById(R.id.fryer_home_power_off_mask);
        offlineMask = findViewById(R.id.fryer_home_offline_mask);
        // Steps are 5 degrees and 1 time unit. setProgram applies only lower bounds: 0 for
        // temperature and 1 for time.
        findViewById(R.id.fryer_home_temp_minus).setOnClickListener(v -> setProgram(temperature - 5, cookingTime));
        findViewById(R.id.fryer_home_temp_plus).setOnClickListener(v -> setProgram(temperature + 5, cookingTime));
        findViewById(R.id.fryer_home_time_minus).setOnClickListener(v -> setProgram(temperature, cookingTime - 1));
        findViewById(R.id.fryer_home_time_plus).setOnClickListener(v -> setProgram(temperature, cookingTime + 1));
        findViewById(R.id.fryer_home_power_on).setOnClickListener(v -> power(true));
        findViewById(R.id.fryer_home_power_off).setOnClickListener(v -> power(false));
        findViewById(R.id.fryer_home_appointment).setOnClickListener(v -> {
            // Taps that ClickUtils.isFastClick flags are dropped, so a double tap does not open
            // the appointment page twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Passes the current selection as plain values, so the appointment page works from a
            // snapshot rather than from this page.
            FryerAppointmentActivity.skip(this, mode, temperature, cookingTime, preheatCb.isChecked(), warmCb.isChecked());
        });
        findViewById(R.id.fryer_home_start).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            Map<String, Object> params = program();
            // Start is the program map plus key 2 set to true, sent in one publish, so mode,
            // options and values go out together with the start command.
            params.put("2", true);
            publish(params);
        });
    }

    @Override
    public void initData() {
        fryerTitle.setText(CheckDevice.DEVICE_NAME);
        mFoodList.addAll(FryerUtils.getFryerFoodList());
        adapter = new T21HomeFoodAdapter(this, mFoodList);
        RecyclerView recycler = findViewById(R.id.fryer_home_recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 5));
        recycler.setAdapter(adapter);
        adapter.setClickListener(new T21HomeFoodAdapter.OnT21ItemClickListener() {
            @Override
            public void onItemClick(FryerFoodBean foodBean) {
                selectFood(foodBean);
            }

            @Override
            public void onMoreClick() {
                FryerSmartCookbookTopActivity.skip(FryerHomeActivity.this);
            }
        });
        // Needs FryerUtils to return at least one food. The first food sets the initial mode,
        // temperature and time before any device state arrives.
        selectFood(mFoodList.get(0));
        adapter.repaintWithMode(mode);
        // Device state arrives later through intDevice, which may replace this default selection.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    private void selectFood(FryerFoodBean foodBean) {
        mode = foodBean.getMode();
        modeTv.setText(getString(FryerUtils.getFryerModeName(mode)));
        // Picks the food's Celsius or Fahrenheit default according to the current unit flag. For
        // example, a food with temperature 200 and temperatureF 390 shows 390 while Fahrenheit is
        // active.
        setProgram(FryerUtils.isTemperatureC ? foodBean.getTemperature() : foodBean.getTemperatureF(), foodBean.getDefaultTimes());
    }

    private void setProgram(int temperature, int cookingTime) {
        // Pressing minus at time 1 passes 0, which becomes 1 again. Pressing minus at temperature
        // 0 passes -5, which becomes 0.
        this.temperature = Math.max(0, temperature);
        this.cookingTime = Math.max(1, cookingTime);
        temperatureTv.setText(this.temperature + getString(FryerUtils.isTemperatureC ? R.string.lib_fiyer_t0_a_00_20 : R.string.lib_fiyer_t0_a_00_21));
        timeTv.setText(this.cookingTime + getString(R.string.lib_fiyer_t0_a_00_24));
    }

    /**
     * 当前选择的烹饪程序（与预约页下发的一致，不含开始）
     */
    private Map<String, Object> program() {
        // LinkedHashMap keeps insertion order, so iterating this map yields mode, preheat,
        // keep-warm, unit, temperature, then time.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("3", mode);
        params.put("15", preheatCb.isChecked());
        params.put("101", warmCb.isChecked());
        // The unit goes out with the program so the temperature value is paired with the unit the
        // page displays.
        params.put("14", FryerUtils.isTemperatureC ? "c" : "f");
        params.put("6", temperature);
        params.put("9", cookingTime);
        return params;
    }

    private void power(boolean on) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>(1);
        params.put("1", on);
        publish(params);
    }

    /**
     * 下发指令，完成后通知子页面（278）
     */
    private void publish(Map<String, Object> params) {
        // Event 278 carries no data and is posted on both outcomes, so a page that sent a command
        // through the bus hears back either way. Only the error path also shows a toast.
        mPresenter.publishDps(params, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.getDefaultMaker().show(error);
                EventBus.getDefault().post(new BaseEvent<>(278));
            }

            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new BaseEvent<>(278));
            }
        });
    }

    private void freshViewsWithDps(Map<String, Object> dps) {
        // Key 14 is processed before mode and program, so the steps later in this call run after
        // the unit change.
        if (dps.containsKey("14")) {
            FryerUtils.setTemperatureT31("c".equals(dps.get("14")));
        }
        if (dps.containsKey("1")) {
            // Boolean.TRUE.equals treats a null or non-Boolean value under key 1 as off.
            isOn = Boolean.TRUE.equals(dps.get("1"));
        }
        // selectFood resets temperature and time to the food's defaults, which is why the device's
        // own values are applied after this block. The loop does not break, so if several foods
        // share a mode, the last match wins.
        if (dps.containsKey("3") && !isWorking) {
            String deviceMode = String.valueOf(dps.get("3"));
            for (FryerFoodBean foodBean : mFoodList) {
                if (foodBean.getMode().equals(deviceMode)) {
                    selectFood(foodBean);
                    adapter.repaintWithMode(deviceMode);
                }
            }
        }
        // 模式之后显示设备自己的温度与时间
        if ((dps.containsKey("6") || dps.containsKey("9")) && !isWorking) {
            // dpInt keeps the current value for a missing or non-numeric key. For example, a map
            // holding only 6=180 sets temperature to 180 and leaves time unchanged; setProgram
            // still clamps both.
            setProgram(dpInt(dps.get("6"), temperature), dpInt(dps.get("9"), cookingTime));
        }
        if (dps.containsKey("5")) {
            String status = String.valueOf(dps.get("5"));
            // Any other status string, or a null value, counts as not working.
            boolean working = "appointment".equals(status) || "cooking".equals(status) || "warm".equals(status) || "stop".equals(status);
            // 进入工作状态时打开烹饪详情
            if (working && !isWorking) {
                FryerCookingDetailsActivity.skip(this);
            }
            // Assigned after the check, so the details page opens only when the status changes
            // from not working to working, not on every update while cooking.
            isWorking = working;
        }
        showMasks();
    }

    private static int dpInt(Object value, int fallback) {
        // Number covers Integer, Long or Double values. A Double such as 180.7 is truncated to 180
        // by intValue.
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    private void showMasks() {
        offlineMask.setVisibility(isOnline ? View.GONE : View.VISIBLE);
        // The power-off mask shows only when the device is online and off, so at most one of the
        // two masks is visible.
        powerOffMask.setVisibility(isOnline && !isOn ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public <T> void eventBusParam(BaseEvent<T> event) {
        switch (event.getCode()) {
            // 预约、开机、停止、暂停与通用的批量下发
            case 272:
            case 275:
            case 276:
            case 277:
            case 279:
                // Senders of these codes must put a Map<String, Object> of data-point keys in the
                // event, since the data is cast without a check.
                publish((Map<String, Object>) event.getData());
                break;
            case 263:
                SharedEventBean sharedEventBean = (SharedEventBean) event.getData();
                // Code 263 carries a SharedEventBean. Only an event for this device returns the
                // app to its main activity.
                if (CheckDevice.DEVICE_ID.equals(sharedEventBean.getDevId())) {
                    ActivityManager.getInstance().returnToMainActivity();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return;
        }
        // Data points are read only while the device is online. showMasks runs on both paths
        // because the offline path skips freshViewsWithDps.
        isOnline = deviceBean.getIsOnline();
        if (isOnline) {
            freshViewsWithDps(deviceBean.getDps());
        }
        showMasks();
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dpsAll) {
        // Updates that arrive while offline, or with a null map, are ignored. The devId argument
        // is not compared here.
        if (isOnline && dpsAll != null) {
            freshViewsWithDps(dpsAll);
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        if (CheckDevice.DEVICE_ID.equals(devId)) {
            isOnline = online;
            showMasks();
        }
    }

    @Override
    public void onRemoved(String devId) {
        if (CheckDevice.DEVICE_ID.equals(devId)) {
            finish();
        }
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        if (TextUtils.equals(devId, CheckDevice.DEVICE_ID)) {
            // Reads the latest bean from the SDK's data cache. Writing CheckDevice.DEVICE_NAME
            // also changes the name that other pages read from that shared field.
            DeviceBean deviceBean = com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getName())) {
                CheckDevice.DEVICE_NAME = deviceBean.getName();
                fryerTitle.setText(CheckDevice.DEVICE_NAME);
            }
        }
    }

    @Override
    public void onFailed(String code, String err) {
        ToastUtils.getDefaultMaker().show(err);
    }

    /**
     * Removal, reset and removal of a share each end this page.
     */
    @Override
    public void removeSuccess() {
        finish();
    }

    @Override
    public void resetSuccess() {
        finish();
    }

    @Override
    public void removeShareSuccess() {
        finish();
    }
}
