/*
 * Lets the user pick a delay in hours and minutes on two wheels, then sends a scheduled cooking
 * request built from the mode, temperature, time, preheat and warm settings passed in through
 * skip. The start button is enabled only when either wheel is off its first position. Pressing it
 * posts a data-point map on EventBus with code 272 and shows a loading overlay. Device state
 * arrives through onResume's cached device bean and through event 264, and both go through
 * freshViewsWithDps, which greys out the button or closes the screen.
 */
package com.caldator.fryer.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.caldator.fryer.CheckDevice;
import com.caldator.fryer.R;
import com.caldator.fryer.bean.FryerFoodBean;
import com.caldator.fryer.utils.FryerUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: T31预约界面
 */
public class FryerAppointmentActivity extends BaseActivity {

    private ImageView icon;
    private TextView iconTv1; //模式
    private TextView iconTv2; //温度
    private TextView iconTv3; //时间
    private RelativeLayout appointmentBg;
    private TextView startAppointment;
    private WheelView<String> wheelView1;
    private WheelView<String> wheelView2;

    /**
     * Each flag is true when its wheel is not at position 0; isNoChoose is the OR of the two and
     * decides whether the start button is enabled.
     */
    private boolean isNoChooseWheel1; //时
    private boolean isNoChooseWheel2; //分
    private boolean isNoChoose;

    private String mode;//模式
    private boolean isPre;//预热
    private boolean isWarm;//保温
    private List<FryerFoodBean> foodMoreList;
    private int temperature;
    private int cookingTime;

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_appointment;
    }

    @Override
    public void initView() {
        initTitle();
        icon = findViewById(R.id.t31_appointment_icon);
        iconTv1 = findViewById(R.id.t31_appointment_icon_tv1);
        iconTv2 = findViewById(R.id.t31_appointment_icon_tv2);
        iconTv3 = findViewById(R.id.t31_appointment_icon_tv3);
        appointmentBg = findViewById(R.id.t31_appointment_bg);
        startAppointment = findViewById(R.id.t31_appointment_cooking_start1);
        wheelView1 = findViewById(R.id.t31_appointment_wheel_view1);
        wheelView2 = findViewById(R.id.t31_appointment_wheel_view2);

        initWheelView();
        // Taps for which FryerUtils.isFastClick returns true are dropped.
        startAppointment.setOnClickListener(view -> {
            if (!FryerUtils.isFastClick())
                startAppointment();
        });
    }

    @Override
    public void initData() {
        // Extra keys must match those written by skip. A missing number defaults to 0 and a
        // missing flag to false, and a missing mode leaves the mode title and icon unset.
        Intent intent = getIntent();
        mode = intent.getStringExtra("device_mode_name");
        isPre = intent.getBooleanExtra("device_is_pre", false);
        isWarm = intent.getBooleanExtra("device_is_warm", false);
        temperature = intent.getIntExtra("device_mode_temperature", 0);
        cookingTime = intent.getIntExtra("device_mode_time", 0);
        iconTv2.setText(getTemperature(temperature));
        iconTv3.setText(getCookingTime(cookingTime));
        foodMoreList = FryerUtils.getFryerFoodList();
        setModeTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the cached device bean for the current DEVICE_ID and applies its full data-point
        // map with freshPage true, so a busy device greys out the button instead of closing the
        // screen.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
        if (bean != null) {
            Map<String, Object> dps = bean.getDps();

            freshViewsWithDps(dps, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        TextView title = findViewById(R.id.fryer_title);
        ImageView backIv = findViewById(R.id.fryer_back_iv);
        ImageView navIv = findViewById(R.id.fryer_nav_iv);
        ImageView moreIv = findViewById(R.id.fryer_more_iv);
        boolean isOpenAlexa = BaseApplication.getInstance().getFunctionConfiguration().isOpenDeviceAlexa();
        navIv.setVisibility(isOpenAlexa ? View.VISIBLE : View.GONE);

        backIv.setOnClickListener(v -> finish());
        navIv.setOnClickListener(v -> AlexaActivity.skip(this));
        // Settings receive the static values captured by CheckDevice.open, so they reflect the
        // most recently opened device.
        moreIv.setOnClickListener(v -> {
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
    }

    /**
     * 设置模式标题
     */
    private void setModeTitle() {
        if (TextUtils.isEmpty(mode))
            return;
        iconTv1.setText(getString(FryerUtils.getFryerModeName(mode)));
        // The icon comes from the first food entry whose mode equals the current mode; if none
        // matches, the default T31 icon is used.
        for (int i = 0; i < foodMoreList.size(); i++) {
            FryerFoodBean foodBean = foodMoreList.get(i);
            if (mode.equals(foodBean.getMode())) {
                icon.setImageResource(foodBean.getSelectIcon());
                return;
            }
        }
        icon.setImageResource(R.drawable.svg_fryer_t31_default_sel);
    }

    /**
     * 开始预约
     */
    private void startAppointment() {
        // Keys are sent in insertion order. Key 8 carries the delay in minutes from getTime, key
        // 14 carries the unit letter chosen by FryerUtils.isTemperatureC, and key 2 is set to
        // true.
        Map<String, Object> params = new LinkedHashMap<>(6);
        params.put("3", mode);
        params.put("15", isPre);
        params.put("101", isWarm);
        params.put("14", FryerUtils.isTemperatureC ? "c" : "f");
        params.put("6", temperature);
        params.put("9", cookingTime);
        params.put("8", getTime());
        params.put("2", true);

        // The overlay shown here is hidden when event 278 arrives, or when a pushed change reports
        // a nonzero key 8 value.
        showTransLoadingView();
        EventBus.getDefault().post(new BaseEvent<>(272, params));
    }

    /**
     * False dims the button to 30% opacity and disables it; true restores full opacity and enables
     * it.
     */
    private void setStartAppointmentAlpha(boolean flag) {
        startAppointment.setAlpha(flag ? 1f : 0.3f);
        startAppointment.setEnabled(flag);
    }

    /**
     * 初始化滚轮
     */
    private void initWheelView() {
        wheelView1.setWheelAdapter(new ArrayWheelAdapter<String>(this));
        wheelView1.setSkin(WheelView.Skin.None);
        wheelView1.setLoop(false);
        // getTime parses the selected items as integers, so the hour and minute lists from
        // FryerUtils must hold numeric strings.
        List<String> data1 = FryerUtils.getHourTimeWheelData();
        wheelView1.setWheelData(data1);
        wheelView1.setWheelSize(5);
        wheelView2.setWheelAdapter(new ArrayWheelAdapter<String>(this));
        wheelView2.setSkin(WheelView.Skin.None);
        wheelView2.setLoop(false);
        List<String> data2 = FryerUtils.getMinTimeWheelData();
        wheelView2.setWheelData(data2);
        wheelView2.setWheelSize(5);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = getResources().getColor(R.color.lib_fryer_text_high_night_color);
        style.textColor = getResources().getColor(R.color.lib_fryer_text_low_color1);
        style.holoBorderColor = getResources().getColor(R.color.lib_fryer_text_low_color2);
        style.textSize = 16;
        style.selectedTextSize = 18;
        wheelView1.setStyle(style);
        wheelView2.setStyle(style);
        // These labels reuse the strings that getCookingTime appends for hours and minutes.
        wheelView1.setExtraText(getString(R.string.lib_fiyer_t0_a_00_23), getResources().getColor(R.color.lib_fryer_text_high_night_color), 35, 80);
        wheelView2.setExtraText(getString(R.string.lib_fiyer_t0_a_00_24), getResources().getColor(R.color.lib_fryer_text_high_night_color), 35, 100);
        setWheelListener();
    }

    private void setWheelListener() {
        // Example: with the hour wheel at 0 and the minute wheel moved to position 2, false OR
        // true enables the button; moving both wheels back to 0 disables it again.
        wheelView1.setOnWheelItemSelectedListener((position, t) -> {
            isNoChooseWheel1 = position != 0;
            isNoChoose = isNoChooseWheel1 || isNoChooseWheel2;
            setStartAppointmentAlpha(isNoChoose);
        });

        wheelView2.setOnWheelItemSelectedListener((position, t) -> {
            isNoChooseWheel2 = position != 0;
            isNoChoose = isNoChooseWheel1 || isNoChooseWheel2;
            setStartAppointmentAlpha(isNoChoose);
        });
    }

    /**
     * freshPage true means a snapshot from onResume, and false means a pushed change from event
     * 264. Only keys present in the map are handled, so a partial update leaves the other views as
     * they are.
     */
    private void freshViewsWithDps(Map<String, Object> dps, boolean freshPage) {
        // A false value under key 1 closes the screen in either mode.
        if (dps.containsKey("1")) {
            boolean isPowerOn = (boolean) dps.get("1");
            if (!isPowerOn) {
                finish();
            }
        }

        if (dps.containsKey("2")) {
            boolean isStartCommand = (boolean) dps.get("2");
        }

        if (dps.containsKey("4")) {
        }

        if (dps.containsKey("5")) {
            String runningState = (String) dps.get("5");
            // In these four states a snapshot disables the button with a different label, while a
            // pushed change closes the screen. Any other state restores the default label and the
            // enabled state set by the wheels.
            if ("appointment".equals(runningState) || "cooking".equals(runningState) || "warm".equals(runningState)
                    || "stop".equals(runningState)) {
                if (freshPage) {
                    startAppointment.setAlpha(0.3f);
                    startAppointment.setText(R.string.lib_fiyer_t0_a_01_21);
                    startAppointment.setEnabled(false);
                } else {
                    finish();
                }
            } else {
                startAppointment.setText(R.string.lib_fiyer_t0_a_00_45);
                setStartAppointmentAlpha(isNoChoose);
            }
        }

        if (dps.containsKey("8")) {
            int time = (int) dps.get("8");
            // A nonzero key 8 value disables the button on a snapshot. On a pushed change it
            // closes the screen and hides the loading overlay shown by startAppointment.
            if (time != 0) {
                if (freshPage) {
                    startAppointment.setText(R.string.lib_fiyer_t0_a_01_22);
                    startAppointment.setEnabled(false);
                } else {
                    finish();
                    hideTransLoadingView();
                }
            } else if (!dps.containsKey("5")) {//同上 还原预约按钮默认状态
                startAppointment.setText(R.string.lib_fiyer_t0_a_00_45);
                setStartAppointmentAlpha(isNoChoose);
            }
        }

        if (dps.containsKey("103")) {
            boolean isActRecipes = (boolean) dps.get("103");
            appointmentBg.setVisibility(isActRecipes ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Total delay in minutes; for example, hour 2 and minute 30 give 2 * 60 + 30 = 150.
     */
    private int getTime() {
        int hour = Integer.parseInt(wheelView1.getSelectionItem());
        int min = Integer.parseInt(wheelView2.getSelectionItem());
        return hour * 60 + min;
    }

    private String getTemperature(int temperature) {
        // For example, 200 with isTemperatureC true gives 200 followed by the string
        // lib_fiyer_t0_a_00_20.
        return temperature + getString(FryerUtils.isTemperatureC ? R.string.lib_fiyer_t0_a_00_20 : R.string.lib_fiyer_t0_a_00_21);
    }

    private String getCookingTime(int time) {
        // Below 60 the value is shown in minutes. From 60 up only whole hours are shown, so 90
        // gives 1 followed by the hour label.
        if (time < 60) {
            return time + getString(R.string.lib_fiyer_t0_a_00_24);
        } else {
            return (time / 60) + getString(R.string.lib_fiyer_t0_a_00_23);
        }
    }

    /**
     * 事件总线
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> event) {
        int code = event.getCode();
        LogUtils.d("eventBusParam  code = " + code);
        switch (code) {
            case 264:
                // The data is cast without a check, so code 264 must carry a data-point map.
                Map<String, Object> map = (Map<String, Object>) event.getData();
                freshViewsWithDps(map, false);
                break;
            case 263:
                SharedEventBean sharedEventBean = (SharedEventBean) event.getData();
                // Compares against the static DEVICE_ID, so the screen closes only when the event
                // names the device currently opened.
                if (CheckDevice.DEVICE_ID.equals(sharedEventBean.getDevId())) {
                    finish();
                }
                break;
            case 278:
                hideTransLoadingView();
                break;
        }
    }

    public static void skip(Context context, String mode, int temperature, int time, boolean isPre, boolean isWarm) {
        // The class launched is whatever ActivityReplaceManager.get returns for this activity; the
        // extras use the same keys that initData reads.
        Intent intent = new Intent(context, ActivityReplaceManager.get(FryerAppointmentActivity.class));
        intent.putExtra("device_mode_name", mode);
        intent.putExtra("device_mode_temperature", temperature);
        intent.putExtra("device_mode_time", time);
        intent.putExtra("device_is_pre", isPre);
        intent.putExtra("device_is_warm", isWarm);
        context.startActivity(intent);
    }
}
