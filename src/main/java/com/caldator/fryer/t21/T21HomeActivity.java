/*
 * Shows and controls one connected cooking device through numbered data points. User actions are
 * turned into maps that the presenter publishes: power, pause, food mode, the temperature and time
 * wheels, the appointment and keep-warm pickers, and start. Device reports come back through
 * intDevice and onDpUpdate into freshViewsWithDps, which stores each value in a field, updates
 * masks, wheels and labels, and then redraws the cooking description from those fields. The
 * isChangeWheelView flag is shared by code-driven wheel updates and the wheel listeners, so only a
 * user's touch publishes a new temperature or time. Appointment and keep-warm choices stay local
 * until startCooking sends them, and temperatures sent to the device stay in Fahrenheit whichever
 * unit the wheel shows.
 */
package com.caldator.fryer.t21;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.fryer.CheckDevice;
import com.caldator.fryer.R;
import com.caldator.fryer.activity.AlexaActivity;
import com.caldator.fryer.activity.FryerSmartCookbookTopActivity;
import com.caldator.fryer.bean.FryerFoodBean;
import com.caldator.fryer.popup.T21WheelViewPopWindow;
import com.caldator.fryer.utils.FryerUtils;
import com.caldator.fryer.utils.T21FoodListUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.ps.app.main.lib.ota.OtaManager;
import com.ps.app.main.lib.presenter.CommonDevicePresenter;
import com.ps.app.main.lib.uiview.TuyaDeviceView;
import com.ps.app.main.lib.utils.ClickUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class T21HomeActivity extends BaseMvpActivity<TuyaDeviceModel, TuyaDeviceView, CommonDevicePresenter> implements TuyaDeviceView {

    /**
     * Last cooking status reported under code 5. It stays null until the first report, and
     * setCookingProgress treats null as no status.
     */
    private String status;
    /**
     * Current cooking mode. It starts at the plain mode and is replaced by each code 3 report;
     * getFoodBean uses it again when the temperature unit changes.
     */
    private String mode = "dbf1";
    /**
     * Cooking time last reported by the device under code 7. The time wheel compares against it so
     * it does not republish an unchanged value.
     */
    private int cookingTime;
    /**
     * Appointment time reported by the device under code 6. It is shown in labels and in the
     * description, and is kept apart from the locally chosen appointmentTimeCooking.
     */
    private int appointmentTime;
    /**
     * Keep-warm time reported under code 105. Code 104 reuses it, so it must be stored before code
     * 104 is read.
     */
    private int warmTime;
    private int cookingTemperature; //烹饪温度，华氏度的值
    /**
     * Remaining time reported under code 8. It is used only as the last argument of the
     * description text.
     */
    private int lastTime;
    /**
     * Mirrors the device's code 2 value. turnStop sends its inverse, and the field changes only
     * when the device reports back.
     */
    private boolean isStop;//是否暂停

    private TextView fryerTitle;

    protected RecyclerView recycle; //食物列表控件

    private TextView t21_home_appointment_tv;
    private TextView t21_home_heat_tv;
    private TextView t21_offline_tv;

    // 预约
    private T21WheelViewPopWindow appointmentPop;
    /**
     * Local appointment choice from the popup. Nothing reaches the device until startCooking runs.
     */
    private boolean isPre;
    /**
     * Appointment time picked in the popup, or 0 when none is picked; startCooking sends it only
     * when it is above 0.
     */
    private int appointmentTimeCooking;

    //保温
    private T21WheelViewPopWindow warmPop;
    /**
     * Local keep-warm choice from the popup. Like the appointment choice, it is published only by
     * startCooking.
     */
    private boolean isWarm;
    /**
     * Keep-warm time picked in the popup, or 0 when none is picked; it is sent under code 105 only
     * when positive.
     */
    private int warmTimeCooking;

    private View t21_home_appointment;
    private View t21_home_heat;
    private View t21_offline_mask;
    private View t21_power_off_mask;
    private View t21_cooking_mask;
    private ImageView t21_cooking_icon;
    private TextView t21_cooking_name;
    private TextView t21_cooking_describe;
    private ImageView t21_cooking_stop_img;
    private TextView t21_cooking_stop_tv;


    protected List<FryerFoodBean> mFoodList = new ArrayList<>(); //食物列表

    protected T21HomeFoodAdapter adapter;

    /*温度滚轮控件*/
    private WheelView<String> t21_home_temperature_wheel;
    /**
     * Entries of the temperature wheel as numeric strings. The same list object is cleared and
     * refilled in place when the unit changes.
     */
    private List<String> temperatureWheelData;

    /*时间滚轮*/
    private WheelView<String> t21_home_time_wheel;
    /**
     * Entries of the time wheel as numeric strings. changeWheelView refills it with the preheat
     * list or the normal list depending on the mode.
     */
    private List<String> timeWheelData;
    /**
     * While true, the wheel selection listeners publish nothing, so moves made by code are not
     * echoed back to the device. A touch sets it to false, and changeWheelView sets it back to
     * true.
     */
    private boolean isChangeWheelView; //滚轮是否由代码更新（非用户滑动）
    /**
     * Set by intDevice and onStatusChanged. onDpUpdate drops every report while it is false, and
     * potPull shows the offline mask.
     */
    private boolean isOnline; //是否在线
    /**
     * Power state from code 1. potPull uses it to decide whether the power-off mask is shown once
     * the pan is back in place.
     */
    private boolean isOn; //是否是开机状态

    /**
     * Created only when the device is reported online. It is released in onDestroy.
     */
    private OtaManager mOtaManager; //升级控制判断器

    private boolean defaultUnit = true;//温度单位，默认为华氏度

    @Override
    public CommonDevicePresenter initPresenter() {
        return new CommonDevicePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t21_home;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        // The title views must exist before initData sets the device name on fryerTitle.
        initTitle();
        recycle = findViewById(R.id.t21_home_recycler);
        t21_home_appointment_tv = findViewById(R.id.t21_home_appointment_tv);
        t21_home_heat_tv = findViewById(R.id.t21_home_heat_tv);
        t21_offline_tv = findViewById(R.id.t21_offline_tv);
        t21_offline_mask = findViewById(R.id.t21_offline_mask);
        t21_power_off_mask = findViewById(R.id.t21_power_off_mask);
        t21_cooking_mask = findViewById(R.id.t21_cooking_mask);
        t21_cooking_icon = findViewById(R.id.t21_cooking_icon);
        t21_cooking_name = findViewById(R.id.t21_cooking_name);
        t21_cooking_describe = findViewById(R.id.t21_cooking_describe);
        View t21_cooking_turn_off = findViewById(R.id.t21_cooking_turn_off);
        View t21_cooking_stop = findViewById(R.id.t21_cooking_stop);
        t21_cooking_stop_img = findViewById(R.id.t21_cooking_stop_img);
        t21_cooking_stop_tv = findViewById(R.id.t21_cooking_stop_tv);
        t21_home_temperature_wheel = findViewById(R.id.t21_home_temperature_wheel);
        t21_home_time_wheel = findViewById(R.id.t21_home_time_wheel);
        View t21_power_on = findViewById(R.id.t21_power_on);
        View t21_power_off = findViewById(R.id.t21_power_off);
        View t21_start_cooking = findViewById(R.id.t21_start_cooking);
        t21_home_appointment = findViewById(R.id.t21_home_appointment);
        t21_home_heat = findViewById(R.id.t21_home_heat);
        // Every button ignores taps that ClickUtils reports as too fast, so a double tap does not
        // publish the same command twice.
        t21_power_on.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            turnOnAndOff(true);
        });
        t21_power_off.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            turnOnAndOff(false);
        });
        //预约
        t21_home_appointment.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            appointmentClick(v);
        });
        //保温
        t21_home_heat.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            warmClick(v);
        });
        //开始烹饪
        t21_start_cooking.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            startCooking();
        });
        //工作状态中的关机
        t21_cooking_turn_off.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            turnOnAndOff(false);
        });
        //暂停/继续
        t21_cooking_stop.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            turnStop();
        });
    }


    @Override
    public void initData() {
        // The adapter and both wheel lists are built before initDevice, so device callbacks that
        // repaint the adapter or search the wheel lists find them already set.
        fryerTitle.setText(CheckDevice.DEVICE_NAME);
        initAdapter();
        initWheelView();
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that come back with RESULT_OK are handled. Request 12562 returns a new
        // device name in the device_name extra, and 12563 closes this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12562:
                    if (data != null) {
                        String deviceTitle = data.getStringExtra("device_name");
                        fryerTitle.setText(deviceTitle);
                    }
                    break;
                case 12563:
                    finish();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 初始化顶部标题栏
     */
    private void initTitle() {
        fryerTitle = findViewById(R.id.fryer_title);
        ImageView fryerBackIv = findViewById(R.id.fryer_back_iv); //标题栏左返回按钮
        ImageView fryerNavIv = findViewById(R.id.fryer_nav_iv); //标题栏导航按钮
        ImageView fryerMoreIv = findViewById(R.id.fryer_more_iv); //标题栏更多按钮
        // The Alexa button is shown only when the app's function configuration enables device
        // Alexa.
        fryerNavIv.setVisibility(BaseApplication.getInstance().getFunctionConfiguration().isOpenDeviceAlexa() ? View.VISIBLE : View.GONE);
        fryerBackIv.setOnClickListener(v -> finish());
        fryerNavIv.setOnClickListener(v -> AlexaActivity.skip(this));
        // Packs the device's id, name, home, country and admin and share flags into a settings
        // bean with device type 1 for the common settings screen.
        fryerMoreIv.setOnClickListener(v -> {
            CommonSettingBean bean = new CommonSettingBean();
            bean.setAdmin(CheckDevice.IS_ADMIN);
            bean.setShare(CheckDevice.IS_SHARE);
            bean.setHomeId(CheckDevice.HOME_ID);
            bean.setCountryCode(CheckDevice.COUNTRY_CODE);
            bean.setDeviceId(CheckDevice.DEVICE_ID);
            bean.setDeviceName(CheckDevice.DEVICE_NAME);
            bean.setDeviceType(1);
            CommonSettingActivity.skip(this, bean);
        });
    }

    protected void initAdapter() {
        // Appends to mFoodList rather than replacing it, so this must run only once per activity,
        // or the grid would show every food twice.
        mFoodList.addAll(T21FoodListUtils.getT21FoodList());//获取全部食物列表
        adapter = new T21HomeFoodAdapter(this, mFoodList);
        // The food grid has five columns.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        recycle.setLayoutManager(manager);
        recycle.setAdapter(adapter);
        adapter.setClickListener(new T21HomeFoodAdapter.OnT21ItemClickListener() {
            @Override
            public void onItemClick(FryerFoodBean fryerFoodBean) {
                // A food tap updates the wheels and the appointment and keep-warm buttons locally
                // at once, then publishes the mode under code 3. The device's code 3 report later
                // repaints the adapter selection.
                changeWheelView(fryerFoodBean);
                visibleAppointmentAndWarm(fryerFoodBean.getMode());
                sendIs("3", fryerFoodBean.getMode());  //烹饪模式
            }

            @Override
            public void onMoreClick() {
                FryerSmartCookbookTopActivity.skip(T21HomeActivity.this);
            }
        });

    }

    private void initWheelView() {
        WheelView.WheelViewStyle wheelViewStyle;
        //初始化温度滚轮控件
        temperatureWheelData = T21FoodListUtils.getTemperatureF(); //初始化温度集合(Fahrenheit)
        //初始化时间滚轮控件
        timeWheelData = T21FoodListUtils.getTimeWheelData(); //初始化时间集合
        // Starts true so that filling the wheels during setup cannot publish values before the
        // user has touched them.
        isChangeWheelView = true;
        wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = getResources().getColor(R.color.lib_fryer_text_high_night_color);
        wheelViewStyle.textColor = getResources().getColor(R.color.lib_fryer_text_low_color1);
        wheelViewStyle.holoBorderColor = getResources().getColor(R.color.lib_fryer_text_low_color2);
        wheelViewStyle.textSize = 16;
        wheelViewStyle.selectedTextSize = 18;
        t21_home_temperature_wheel.setWheelAdapter(new ArrayWheelAdapter<String>(this));
        t21_home_temperature_wheel.setSkin(WheelView.Skin.None);
        t21_home_temperature_wheel.setLoop(false);
        t21_home_temperature_wheel.setWheelData(temperatureWheelData);
        t21_home_temperature_wheel.setWheelSize(5);
        t21_home_temperature_wheel.setStyle(wheelViewStyle);
        t21_home_temperature_wheel.setExtraText(getString(R.string.lib_fiyer_t0_a_00_21), getResources().getColor(R.color.lib_fryer_text_high_night_color), 35, 120);
        t21_home_temperature_wheel.setOnWheelItemSelectedListener((position, o) -> {
            LogUtils.d("onTouch = position = " + o);
            // Only a user-driven selection publishes. Example: on a Celsius wheel the picked value
            // is converted to Fahrenheit and compared with cookingTemperature, which is held in
            // Fahrenheit; an equal value sends nothing, and a different one is sent under code
            // 103.
            if (!isChangeWheelView) {
                int temperatureSelected = Integer.parseInt(o);
                if (!defaultUnit) {
                    //将摄氏度转换成下发的华氏度
                    temperatureSelected = T21FoodListUtils.centigradeToFahrenheit(temperatureSelected);
                }
                if (temperatureSelected == cookingTemperature) return; //温度未变化则不下发
                sendIs("103", temperatureSelected);
            }
        });
        // Any touch marks the next selection as user-driven. Returning false lets the wheel still
        // handle the scroll itself.
        t21_home_temperature_wheel.setOnTouchListener((v, event) -> {
            isChangeWheelView = false;
            return false;
        });
        //时间初始化设置
        ArrayWheelAdapter<String> timeAdapter = new ArrayWheelAdapter<String>(this);
        t21_home_time_wheel.setWheelAdapter(timeAdapter);
        t21_home_time_wheel.setSkin(WheelView.Skin.None);
        t21_home_time_wheel.setLoop(false);
        t21_home_time_wheel.setWheelData(timeWheelData);
        t21_home_time_wheel.setWheelSize(5);
        t21_home_time_wheel.setStyle(wheelViewStyle);
        t21_home_time_wheel.setExtraText(getString(R.string.lib_fiyer_t0_a_00_24), getResources().getColor(R.color.lib_fryer_text_high_night_color), 35, 120);
        // Sends the picked minutes under code 7 only when they differ from the reported
        // cookingTime. The flag check keeps programmatic selections silent.
        t21_home_time_wheel.setOnWheelItemSelectedListener((position, o) -> {
            LogUtils.d("onTouch = position = " + o);
            if (!isChangeWheelView) {
                int time = Integer.parseInt(o);
                if (time == cookingTime) return;
                sendIs("7", time);
            }
        });
        t21_home_time_wheel.setOnTouchListener((v, event) -> {
            isChangeWheelView = false;
            return false;
        });

    }


    /*下发单个指令参数*/
    private void sendIs(String mDpCode, Object object) {
        // Wraps one code and value in a single-entry map, because publishDps takes a map of codes.
        Map<String, Object> map = new HashMap<>(1);
        map.put(mDpCode, object);
        mPresenter.publishDps(map);
    }

    //预约
    private void appointmentClick(View view) {
        // The popup is built once, with the appointment time current at that moment, and reused
        // afterwards. Only the listener is replaced on every click.
        if (appointmentPop == null) {
            appointmentPop = new T21WheelViewPopWindow(this, appointmentTimeCooking, false);
        }
        appointmentPop.show(view);
        appointmentPop.setPopClickListener(new T21WheelViewPopWindow.OnPopClickListener() {
            @Override
            public void onCancel() {
                isPre = false;
                appointmentTimeCooking = 0;
                adapter.setPreOrWarm(isPre, isWarm);
                t21_home_appointment_tv.setText(getString(R.string.lib_fiyer_t0_a_01_47));
            }

            @Override
            public void onSure(int time, String text) {
                // A picked time of 0 is treated like cancel. Example: onSure(30, text) sets isPre
                // true, stores 30 and shows text, while onSure(0, text) clears the choice and
                // shows the default label.
                isPre = time != 0;
                appointmentTimeCooking = !isPre ? 0 : time;
                t21_home_appointment_tv.setText(!isPre ? getString(R.string.lib_fiyer_t0_a_01_47) : text);
                // The adapter is told about both flags together, so it always sees the current
                // appointment and keep-warm pair.
                adapter.setPreOrWarm(isPre, isWarm);
            }
        });
    }

    //保温
    private void warmClick(View view) {
        // Same lazy, reused popup as the appointment one, but created with the keep-warm flag set
        // to true.
        if (warmPop == null) {
            warmPop = new T21WheelViewPopWindow(this, warmTimeCooking, true);
        }
        warmPop.show(view);
        warmPop.setPopClickListener(new T21WheelViewPopWindow.OnPopClickListener() {
            @Override
            public void onCancel() {
                isWarm = false;
                warmTimeCooking = 0;
                adapter.setPreOrWarm(isPre, isWarm);
                t21_home_heat_tv.setText(getString(R.string.lib_fiyer_t0_a_01_47));
            }

            @Override
            public void onSure(int time, String text) {
                // Zero means no keep-warm. The label falls back to the default text, and
                // startCooking will leave out codes 104 and 105.
                isWarm = time != 0;
                warmTimeCooking = !isWarm ? 0 : time;
                t21_home_heat_tv.setText(!isWarm ? getString(R.string.lib_fiyer_t0_a_01_47) : text);
                adapter.setPreOrWarm(isPre, isWarm);
            }
        });

    }

    //开关机
    private void turnOnAndOff(boolean is) {
        // LinkedHashMap keeps insertion order, so on power-off the keep-warm and appointment flags
        // come before the power code in the published map.
        Map<String, Object> powerMap = new LinkedHashMap<>(1);
        if (!is) {
            powerMap.put("104", false);  //是否保温
            powerMap.put("106", false);  //是否预约
        }
        powerMap.put("1", is);
        mPresenter.publishDps(powerMap);
    }

    //暂停/恢复
    private void turnStop() {
        // Sends the opposite of the last reported pause state. The icon and text change only when
        // code 2 comes back in freshViewsWithDps.
        Map<String, Object> stopMap = new HashMap<>(1);
        stopMap.put("2", !isStop);  //暂停
        mPresenter.publishDps(stopMap);

    }

    //设置烤盘是否拉出
    private void potPull(boolean isPull) {
        // Offline takes priority over everything else: both offline and pan-out use the offline
        // mask with different texts and hide the power-off and cooking masks. When the device is
        // online and the pan is in place, the power-off mask follows isOn.
        if (isOnline) {
            if (isPull) {
                t21_offline_mask.setVisibility(View.VISIBLE);
                t21_offline_tv.setText(getString(R.string.lib_fiyer_t0_a_00_18));
                t21_power_off_mask.setVisibility(View.GONE);
                t21_cooking_mask.setVisibility(View.GONE);
            } else {
                t21_offline_mask.setVisibility(View.GONE);
                t21_power_off_mask.setVisibility(isOn ? View.GONE : View.VISIBLE);
            }
        } else {
            t21_offline_mask.setVisibility(View.VISIBLE);
            t21_offline_tv.setText(getString(R.string.lib_fiyer_t0_a_00_17));
            t21_power_off_mask.setVisibility(View.GONE);
            t21_cooking_mask.setVisibility(View.GONE);

        }
    }

    /**
     * 更改滚轮控件(不需要调用接口)
     */
    private void changeWheelView(FryerFoodBean fryFoodBean) {
        // Raises the flag before refilling and reselecting, so the listeners treat the changes
        // below as code-driven and publish nothing.
        isChangeWheelView = true;
        timeWheelData.clear();
        // The preheat mode gets its own time list; every other mode gets the normal time list.
        if (fryFoodBean.getMode().equals("dfb10")) { //预热
            timeWheelData.addAll(T21FoodListUtils.getPreCookingTime());
        } else {
            timeWheelData.addAll(T21FoodListUtils.getTimeWheelData());
        }
        t21_home_time_wheel.setWheelData(timeWheelData);
        // Compares numbers, not strings, against each wheel entry. Example: a Fahrenheit food
        // value of 400 selects the index whose entry parses to 400, and if no entry matches, the
        // current selection is left unchanged.
        int temperatureFoodBean = !defaultUnit ? fryFoodBean.getTemperature() : fryFoodBean.getTemperatureF();  //如果单位是摄氏度就取摄氏度值，否则取华氏度值
        for (int i = 0; i < temperatureWheelData.size(); i++) {
            if (temperatureFoodBean == Integer.parseInt(temperatureWheelData.get(i))) {
                t21_home_temperature_wheel.setSelection(i);
                break;
            }
        }
        //找到预设的默认时间
        int defaultTimes = fryFoodBean.getDefaultTimes();
        for (int i = 0; i < timeWheelData.size(); i++) {
            if (defaultTimes == Integer.parseInt(timeWheelData.get(i))) {
                t21_home_time_wheel.setSelection(i);
                break;
            }
        }
    }

    /*根据模式查找食物，未找到时返回默认食物*/
    private FryerFoodBean getFoodBean(String modeIn) {
        // Starts from the default food, so an unknown mode returns it. The loop does not break, so
        // when several foods share a mode the last one wins.
        FryerFoodBean fryFoodBean = T21FoodListUtils.getDefaultFood();
        for (int j = 0; j < mFoodList.size(); j++) {
            FryerFoodBean fryFoodBeanIn = mFoodList.get(j);
            if (fryFoodBeanIn.getMode().equals(modeIn)) {
                fryFoodBean = fryFoodBeanIn;
            }
        }
        return fryFoodBean;
    }

    //开始烹饪
    private void startCooking() {
        Map<String, Object> params = new LinkedHashMap<>();
        // Appointment codes are added only when the switch is on and a positive time was picked. A
        // stale isPre with time 0 sends nothing for the appointment.
        if (isPre && appointmentTimeCooking > 0) {
            params.put("106", true);  //预约烹饪
            params.put("6", appointmentTimeCooking);
        }
        // Code 2 set to true is always part of the start map. Insertion order places it after any
        // appointment entries and before any keep-warm entries.
        params.put("2", true);
        if (isWarm && warmTimeCooking > 0) {
            params.put("104", true);  //是否保温
            params.put("105", warmTimeCooking);
        }
        mPresenter.publishDps(params);
    }


    //收到电源关闭触发的操作
    private void closeDeviceResetData() {
        // Returns the grid, wheels and buttons to the plain mode. It is used both when code 1
        // reports power off and when the status becomes off.
        adapter.repaintWithMode("dbf1");
        changeWheelView(T21FoodListUtils.getDefaultFood());
        visibleAppointmentAndWarm("dbf1");
    }

    //模式改变时，预约与保温的状态处理是否显示
    private void visibleAppointmentAndWarm(String mode) {
        //预热模式隐藏预约与保温，其他模式显示
        if ("dfb10".equals(mode)) {
            t21_home_appointment.setVisibility(View.GONE);
            t21_home_heat.setVisibility(View.GONE);
        } else {
            t21_home_appointment.setVisibility(View.VISIBLE);
            t21_home_heat.setVisibility(View.VISIBLE);
        }
    }

    /*状态改变UI变化*/
    private void modeChanged(String status) {
        // Any active status shows the cooking overlay. Unknown status strings change nothing here.
        switch (status) {
            case "appointment": //预约
            case "stop":  //停止
            case "warm":  //保温
            case "cooking":  //烹饪
                t21_cooking_mask.setVisibility(View.VISIBLE);
                break;
            // When cooking ends, the overlay is hidden, the user is notified and the selection
            // goes back to the plain mode. The device is also told to clear its keep-warm and
            // appointment flags, so the next run starts without them.
            case "end":
                t21_cooking_mask.setVisibility(View.GONE);
                ToastUtils.getDefaultMaker().show(getString(R.string.lib_fiyer_t0_a_00_61));
                adapter.repaintWithMode("dbf1");
                changeWheelView(T21FoodListUtils.getDefaultFood());
                Map<String, Object> params = new LinkedHashMap<>(1);
                params.put("104", false);    //是否保温
                params.put("106", false);    //是否预约
                mPresenter.publishDps(params);
                break;
            // Off resets the views to the plain mode and swaps the cooking overlay for the
            // power-off mask.
            case "off":
                //关机时，重置一些数据
                closeDeviceResetData();
                t21_power_off_mask.setVisibility(View.VISIBLE);
                t21_cooking_mask.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /*界面变化*/
    private void freshViewsWithDps(Map<String, Object> dpsMap) {
        LogUtils.d("dpsMap = " + dpsMap.toString());
        if (dpsMap.containsKey("1")) { //电源改变
            // The value is unboxed as a boolean. Switching off also resets the grid and wheels
            // through closeDeviceResetData.
            isOn = (boolean) dpsMap.get("1");
            t21_power_off_mask.setVisibility(isOn ? View.GONE : View.VISIBLE);
            //关机判断
            if (!isOn) {
                closeDeviceResetData();
            }
        }
        if (dpsMap.containsKey("2")) { //暂停状态
            isStop = (boolean) dpsMap.get("2");
            t21_cooking_stop_img.setImageResource(isStop ? R.drawable.svg_t21_start_stop : R.drawable.svg_t21_stop_start);
            t21_cooking_stop_tv.setText(getString(isStop ? R.string.lib_fiyer_t0_a_00_37 : R.string.lib_fiyer_t0_a_00_58));
        }
        if (dpsMap.containsKey("3")) { //烹饪模式
            // A mode that is not a string shows an error and closes the screen. Otherwise the
            // grid, wheels and preheat-dependent buttons all follow the reported mode.
            try {
                mode = (String) dpsMap.get("3");
                adapter.repaintWithMode(mode);
                changeWheelView(getFoodBean(mode));
                visibleAppointmentAndWarm(mode);
            } catch (ClassCastException e) {
                ToastUtils.getDefaultMaker().show(getString(R.string.t31_equipment_message_error));
                finish();
            }
        }
        if (dpsMap.containsKey("5")) { //烹饪状态
            // Like the mode, a status that is not a string ends the screen; a string is dispatched
            // to modeChanged for the overlay changes.
            try {
                status = (String) dpsMap.get("5");
                modeChanged(status);
            } catch (ClassCastException e) {
                ToastUtils.getDefaultMaker().show(getString(R.string.t31_equipment_message_error));
                finish();
            }
        }
        if (dpsMap.containsKey("6")) { //预约时间
            appointmentTime = (int) dpsMap.get("6");
            String time = appointmentTime + getString(R.string.lib_fiyer_t0_a_00_24);
            t21_home_appointment_tv.setText(time);
        }
        if (dpsMap.containsKey("7")) { //烹饪时间
            cookingTime = (int) dpsMap.get("7");
            //找到预设的时间
            if (isChangeWheelView) {
                for (int i = 0; i < timeWheelData.size(); i++) {
                    if (cookingTime == Integer.parseInt(timeWheelData.get(i))) {
                        isChangeWheelView = true;
                        t21_home_time_wheel.setSelection(i);
                        break;
                    }
                }
            }
        }
        if (dpsMap.containsKey("8")) { //烹饪剩余时间
            lastTime = (int) dpsMap.get("8");
        }
        // A pulled-out pan shows the offline-style mask. Putting it back restores the power-off
        // mask according to isOn.
        if (dpsMap.containsKey("102")) { //烤盘拉出状态
            boolean potPull = (boolean) dpsMap.get("102");
            potPull(potPull);
        }
        if (dpsMap.containsKey("103")) { //烹饪温度
            cookingTemperature = (int) dpsMap.get("103");

            //找到预设的温度
            if (isChangeWheelView) {
                for (int i = 0; i < temperatureWheelData.size(); i++) {
                    int wheelTemperature = Integer.parseInt(temperatureWheelData.get(i));
                    if (!defaultUnit) {
                        wheelTemperature = T21FoodListUtils.centigradeToFahrenheit(wheelTemperature);
                    }
                    if (cookingTemperature == wheelTemperature) {
                        isChangeWheelView = true;
                        t21_home_temperature_wheel.setSelection(i);
                        break;
                    }
                }
            }
        }

        // Code 105 is read before code 104, so when both arrive in one map the keep-warm label
        // uses the new time.
        if (dpsMap.containsKey("105")) { //保温时间
            warmTime = (int) dpsMap.get("105");
            String time = warmTime + getString(R.string.lib_fiyer_t0_a_00_24);
            t21_home_heat_tv.setText(time);
        }

        if (dpsMap.containsKey("104")) { //是否保温
            boolean isHeat = (boolean) dpsMap.get("104");
            if (isHeat) {
                String time = warmTime + getString(R.string.lib_fiyer_t0_a_00_24);
                t21_home_heat_tv.setText(time);
            } else {
                t21_home_heat_tv.setText(getString(R.string.lib_fiyer_t0_a_01_47));
            }
        }


        // Code 6 was read above, so the appointment label uses the time from the same map when
        // both are present. The local isPre here only shadows the field and does not change it.
        if (dpsMap.containsKey("106")) {     //是否预约
            boolean isPre = (boolean) dpsMap.get("106");
            if (isPre) {
                String time = appointmentTime + getString(R.string.lib_fiyer_t0_a_00_24);
                t21_home_appointment_tv.setText(time);
            } else {
                t21_home_appointment_tv.setText(getString(R.string.lib_fiyer_t0_a_01_47));
            }

        }
        if (dpsMap.containsKey("107")) {
            int temperatureSelected = (int) dpsMap.get("107");
        }
        if (dpsMap.containsKey("108")) {
            // Code 108 is true for Fahrenheit. On a change, the shared temperature list is
            // refilled in place, the suffix text is swapped and the current mode's food defaults
            // are reselected in the new unit.
            boolean temperatureUnit = (boolean) dpsMap.get("108");  //单位 华氏度：true 摄氏度：false
            if (defaultUnit != temperatureUnit) {
                defaultUnit = temperatureUnit;
                FryerUtils.setTemperatureT31(!defaultUnit);
                temperatureWheelData.clear();
                temperatureWheelData.addAll(!defaultUnit ? T21FoodListUtils.getTemperatureC() : T21FoodListUtils.getTemperatureF());
                t21_home_temperature_wheel.setWheelData(temperatureWheelData);
                t21_home_temperature_wheel.setExtraText(getString(!defaultUnit ? R.string.lib_fiyer_t0_a_00_20 : R.string.lib_fiyer_t0_a_00_21), getResources().getColor(R.color.lib_fryer_text_high_night_color), 35, 120);
                changeWheelView(getFoodBean(mode));
            }
        }
        // Runs after every report, even one without a status, so the description is always rebuilt
        // from the latest stored fields. The last argument is true when the unit is Celsius.
        setCookingProgress(status, mode, appointmentTime, warmTime, cookingTime, cookingTemperature, lastTime, !defaultUnit);
    }

    /*根据状态设置提示语*/
    private void setCookingProgress(String status, String mode, int appointmentTime, int warmTime, int cookingTime, int cookingTemperature, int lastTime, boolean defaultUnit) {
        // The status is mapped to a number before the text is chosen. An unknown or missing status
        // leaves d at -1 and the description empty.
        int d = -1;
        String result = "";
        //状态尚未上报时按无状态处理
        switch (status == null ? "" : status) {
            case "appointment": //预约
                d = 0;
                break;
            case "warm": //保温
                d = 2;
                break;
            case "cooking":
                d = 1;
                break;
            case "stop":
                d = 3;
                break;
        }
        switch (d) {
            case 2:  //保温
                result = String.format(getString(R.string.lib_fiyer_t0_a_01_46), String.valueOf(warmTime), String.valueOf(lastTime));
                break;
            case 1: //烹饪
                // Here defaultUnit is true for Celsius, the opposite of the field's meaning.
                // Example: cooking at 400 in Fahrenheit shows 400℉ directly, while in Celsius the
                // value is first converted.
                String unit = defaultUnit ? "℃" : "℉";
                String temperature = getString(R.string.lib_fiyer_t0_a_01_45);
                result = String.format(temperature, String.valueOf(cookingTime), defaultUnit ? T21FoodListUtils.fahrenheitToCentigradeTo(cookingTemperature) + unit : cookingTemperature + unit, String.valueOf(lastTime));
                break;
            case 0:  //预约
                result = String.format(getString(R.string.lib_fiyer_t0_a_01_44), String.valueOf(appointmentTime), String.valueOf(lastTime));
                break;
        }

        //根据模式显示默认食物图片与文字
        if ("dbf1".equals(mode)) {//自带模式
            t21_cooking_icon.setImageResource(R.drawable.svg_fryer_t31_default_sel);
            t21_cooking_name.setText(getString(R.string.lib_fiyer_t0_a_00_14)); //自带模式
        } else if ("dfb11".equals(mode)) {
            t21_cooking_icon.setImageResource(R.drawable.svg_fryer_t31_default_sel);
            t21_cooking_name.setText(getString(R.string.lib_fiyer_t0_a_00_13));
        } else {
            for (int i = 0; i < mFoodList.size(); i++) {
                FryerFoodBean fryFoodBeanIn = mFoodList.get(i);
                if (fryFoodBeanIn.getMode().equals(mode)) {
                    t21_cooking_icon.setImageResource(fryFoodBeanIn.getSelectIcon());
                    t21_cooking_name.setText(getString(fryFoodBeanIn.getResourceName()));
                }
            }
        }
        t21_cooking_describe.setText(result);
    }

    /**
     * 创建升级控制器
     */
    private void setOtaManger() {
        // The OTA manager is created for the current device with the user's admin and share flags.
        // It is built only from intDevice's online branch.
        mOtaManager = new OtaManager(this, false, CheckDevice.DEVICE_ID, CheckDevice.IS_ADMIN, CheckDevice.IS_SHARE);
    }

    /**
     * 接收eventbus传递数据
     *
     * @param event 参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public <T> void eventBusParam(BaseEvent<T> event) {
        // Events are delivered on the main thread, so the views and the presenter can be used
        // directly.
        int code = event.getCode();
        LogUtils.d("eventBusParam  code = " + code);
        switch (code) {
            //通用的批量修改(code = 279) dps上报
            case 279:
                //批量修改
                Map<String, Object> param = (Map<String, Object>) event.getData();
                mPresenter.publishDps(param);
                break;
            //共享设备解除绑定跳出主页面
            case 263:
                SharedEventBean sharedEventBean = (SharedEventBean) event.getData();
                // The event's device id is compared with this screen's device, and only a match
                // returns to the main activity.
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
        // A null device bean is ignored, and the screen keeps its current masks.
        if (deviceBean == null) return;
        if (!deviceBean.getIsOnline()) { //不在线状态
            isOnline = false;
            // Marks the device offline, shows the offline mask and tells other screens with event
            // 274 carrying this device's id.
            potPull(false);
            SharedEventBean sharedEventBean = new SharedEventBean();
            sharedEventBean.setDevId(CheckDevice.DEVICE_ID);
            //不在线通知其他界面或者activity
            EventBus.getDefault().post(new BaseEvent<>(274, sharedEventBean));
        } else { //在线的状态
            isOnline = true;
            // The full data point snapshot is applied before the masks are rebuilt with the pan
            // treated as in place.
            freshViewsWithDps(deviceBean.getDps());
            potPull(false);
            setOtaManger();  //创建OtaManger
        }
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dpsAll) {
        // Reports are dropped while the device is offline and when the map is null.
        if (isOnline && dpsAll != null) {
            freshViewsWithDps(dpsAll); //更新界面信息
        }
    }

    @Override
    public void onRemoved(String devId) {
        if (CheckDevice.DEVICE_ID.equals(devId)) {
            //当前界面位于前台时提示
            if (this.getClass().getSimpleName().equals(ActivityManager.getInstance().currentActivity().getClass().getSimpleName())) {
                ToastUtils.getDefaultMaker().show(getString(R.string.t31_pop_result_delete));
            }
            finish();
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        if (CheckDevice.DEVICE_ID.equals(devId)) {
            // The masks are rebuilt with the new online flag, with the pan treated as in place
            // until a code 102 report says otherwise.
            isOnline = online;
            potPull(false);
        }
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        if (TextUtils.equals(devId, CheckDevice.DEVICE_ID)) {
            // The name is read from the SDK's cached device. An empty or missing name keeps the
            // current title, and a non-empty one also updates the shared device name.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
            String name = deviceBean == null ? null : deviceBean.getName();
            if (!TextUtils.isEmpty(name)) {
                //以设备查询的名称为准
                CheckDevice.DEVICE_NAME = name;
                if (fryerTitle != null) {
                    fryerTitle.setText(CheckDevice.DEVICE_NAME);
                }
            }
        }
    }

    @Override
    public void onCloudTransportFail(String errorMsg) {
        ToastUtils.getDefaultMaker().show(errorMsg);
    }

    @Override
    public void onFailed(String code, String err) {
        ToastUtils.getDefaultMaker().show(err);
    }

    @Override
    public void removeSuccess() {
        finish();
    }

    @Override
    public void resetSuccess() {
        finish();
    }


    /**
     * 共享设备删除
     */
    @Override
    public void removeShareSuccess() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the OTA manager if it was created, then drops the reference.
        if (mOtaManager != null) {
            mOtaManager.destroyOta();
            mOtaManager = null;
        }
    }

}
