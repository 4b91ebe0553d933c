/*
 * Runs a handheld cleaner's home screen over a Bluetooth device connection and redraws it from the
 * device's data points. initData builds one connect builder, registers a receiver for Bluetooth,
 * Wi-Fi and connectivity changes, asks the presenter to set up the device, builds the status check
 * and then calls connect(). connect() starts the connection and a check that runs once a second
 * until the device is locally online or more than ten checks have failed. Data-point maps, whether
 * cached or from onDpUpdate, pass through freshViewsWithDps, which sets the mode, battery icon,
 * error tips and usage charts. The shared fields cleanMode and isConnected decide which of those
 * updates are allowed to change the views.
 */
package com.ps.lib.hand.cleaner.p11.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.broadcast.BluetoothListenerReceiver;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.ps.app.main.lib.ota.MeshOtaManager;
import com.ps.app.main.lib.presenter.CommonDevicePresenter;
import com.ps.app.main.lib.uiview.TuyaDeviceView;
import com.ps.lib.hand.cleaner.CheckDevice;
import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.p11.adapter.HandCleanerMainAdapter;
import com.ps.lib.hand.cleaner.p11.adapter.HandErrorTipsAdapter;
import com.ps.lib.hand.cleaner.p11.bean.HandCleanBean;
import com.ps.lib.hand.cleaner.p11.ui.HandCircularProgressView;
import com.ps.lib.hand.cleaner.p11.ui.ToZeroPopWindow;
import com.ps.lib.hand.cleaner.p11.utils.HandUtils;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手持吸尘器首页
 */
public class HandCleanerMainActivity extends BaseMvpActivity<TuyaDeviceModel, TuyaDeviceView, CommonDevicePresenter> implements TuyaDeviceView {

    /**
     * Each bar shows one mode's usage against the total; freshView sets them after dividing both
     * values by 60.
     */
    private ProgressBar hand_progress_eco, hand_progress_auto, hand_progress_max;
    private TextView hand_progress_eco_tv, hand_progress_auto_tv, hand_progress_max_tv;
    /**
     * The left circle shows max usage and the right one shows eco plus auto, both measured against
     * their sum.
     */
    private HandCircularProgressView hand_circular_left, hand_circular_right;
    private TextView hand_bottom_left_tv, hand_bottom_right_tv;
    private RecyclerView handRecycler;
    private HandCleanerMainAdapter mAdapter;
    /**
     * This is the same list instance the adapter holds, so freshView clears and refills it in
     * place rather than replacing it.
     */
    private List<HandCleanBean.RecordsBean> mList = new ArrayList<>();

    private ImageView hand_main_battery;
    private TextView hand_main_title, hand_main_mode, hand_to_zero, hand_main_report;

    private View hand_error_rel, hand_reconnect_rel;
    private ImageView hand_error_iv, hand_reconnect_iv;

    private RecyclerView errorRecycler;
    private HandErrorTipsAdapter tipsAdapter;
    /**
     * Shared with tipsAdapter and rebuilt by freshErrorTipsList; isConnected(true) also uses its
     * size to decide whether the error panel appears.
     */
    private List<String> tipsList = new ArrayList<>();

    /**
     * Spins the reconnect button while a connection attempt is running; isConnected(boolean) stops
     * it.
     */
    private Animation circleAnim;

    //dps
    private String cleanMode = "";

    /**
     * While this is false, each successful check redraws the screen from the SDK's cached data
     * points.
     */
    private boolean isFirstVisible;
    /**
     * Written by both the status check and onStatusChanged; freshViewsWithDps applies the mode
     * point only while it is true.
     */
    private boolean isConnected;        //判断是否连接成功

    private ToZeroPopWindow toZeroPopWindow;    //清零弹窗

    /**
     * Holds the most recent chart runnable built by setBottomCycleViewData; each call with a
     * non-zero total replaces it.
     */
    private Runnable mRunnable;

    /**
     * The same single-builder list is passed to every connectBleDevice and disconnectBleDevice
     * call.
     */
    private List<BleConnectBuilder> builderList;

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Makes sure the firmware information is requested only on the first successful connection in
     * this activity instance.
     */
    private boolean isFirstCharging;    //首次连接时获取固件信息

    private BluetoothListenerReceiver bluetoothListenerReceiver;

    /**
     * Counts consecutive failed checks and goes back to 0 after a success or when the check gives
     * up.
     */
    private int connectTimes;
    /**
     * Built once in initCheckConnect and reused by connect(), which removes any pending copy
     * before posting it again.
     */
    private Runnable checkStatusRunnable;

    @Override
    public CommonDevicePresenter initPresenter() {
        return new CommonDevicePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_hand_cleaner_main;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        findViewById(R.id.hand_main_back).setOnClickListener(view -> finish());
        // The fast-click guard drops repeated taps; otherwise the static CheckDevice fields are
        // copied into a settings bean with mesh Bluetooth set to true.
        findViewById(R.id.hand_main_setting).setOnClickListener(v -> {
            if (HandUtils.isFastClick()) {
                return;
            }
            CommonSettingBean commonSettingBean = new CommonSettingBean();
            commonSettingBean.setAdmin(CheckDevice.IS_ADMIN);
            commonSettingBean.setShare(CheckDevice.IS_SHARE);
            commonSettingBean.setHomeId(CheckDevice.HOME_ID);
            commonSettingBean.setCountryCode(CheckDevice.COUNTRY_CODE);
            commonSettingBean.setDeviceId(CheckDevice.DEVICE_ID);
            commonSettingBean.setDeviceName(CheckDevice.DEVICE_NAME);
            commonSettingBean.setUuid(CheckDevice.UUID);
            commonSettingBean.setMeshBluetooth(true);
            CommonSettingActivity.skip(this, commonSettingBean);
        });
        hand_main_title = findViewById(R.id.hand_main_title);
        hand_main_mode = findViewById(R.id.hand_main_mode);
        hand_main_battery = findViewById(R.id.hand_main_battery);
        hand_to_zero = findViewById(R.id.hand_to_zero);
        hand_main_report = findViewById(R.id.hand_main_report);
        hand_progress_eco = findViewById(R.id.hand_progress_eco);
        hand_progress_auto = findViewById(R.id.hand_progress_auto);
        hand_progress_max = findViewById(R.id.hand_progress_max);
        hand_progress_eco_tv = findViewById(R.id.hand_progress_eco_tv);
        hand_progress_auto_tv = findViewById(R.id.hand_progress_auto_tv);
        hand_progress_max_tv = findViewById(R.id.hand_progress_max_tv);
        hand_circular_left = findViewById(R.id.hand_circular_left);
        hand_circular_right = findViewById(R.id.hand_circular_right);
        hand_bottom_left_tv = findViewById(R.id.hand_bottom_left_tv);
        hand_bottom_right_tv = findViewById(R.id.hand_bottom_right_tv);
        handRecycler = findViewById(R.id.hand_recycler);
        mAdapter = new HandCleanerMainAdapter(this, mList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Usage records scroll sideways, and freshView jumps back to the first one after each
        // refresh.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        handRecycler.setLayoutManager(layoutManager);
        handRecycler.setAdapter(mAdapter);
        hand_error_rel = findViewById(R.id.hand_error_rel);
        hand_error_iv = findViewById(R.id.hand_error_iv);
        hand_reconnect_rel = findViewById(R.id.hand_reconnect_rel);
        hand_reconnect_iv = findViewById(R.id.hand_reconnect_iv);
        errorRecycler = findViewById(R.id.hand_error_recycler);
        tipsAdapter = new HandErrorTipsAdapter(this, tipsList);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        errorRecycler.setLayoutManager(layoutManager1);
        errorRecycler.setAdapter(tipsAdapter);

        // The tips list and the error icon take turns being shown: tapping a tip collapses the
        // list to the icon, and tapping the icon opens the list again.
        tipsAdapter.setClickListener(() -> {
            errorRecycler.setVisibility(View.GONE);
            hand_error_iv.setVisibility(View.VISIBLE);
        });
        hand_error_iv.setOnClickListener(v -> {
            errorRecycler.setVisibility(View.VISIBLE);
            hand_error_iv.setVisibility(View.GONE);
        });

        // The linear interpolator keeps the loading spin at a constant speed.
        circleAnim = AnimationUtils.loadAnimation(this, R.anim.lib_main_loading_circle);
        LinearInterpolator lir = new LinearInterpolator();
        circleAnim.setInterpolator(lir);

        hand_reconnect_iv.setOnClickListener(view -> {
            // The button stays disabled until isConnected(boolean) enables it again, or connect()
            // does so when Bluetooth is off, which keeps taps from starting extra connect attempts.
            hand_reconnect_iv.setEnabled(false);
            connect();
        });

    }

    @Override
    public void initData() {
        // A single builder for the current device, with a 10000 scan timeout and the FORCE level.
        builderList = new ArrayList<>();
        BleConnectBuilder connectBuilder = new BleConnectBuilder();
        connectBuilder.setDevId(CheckDevice.DEVICE_ID);
        connectBuilder.setScanTimeout(10000);
        connectBuilder.setLevel(BleConnectBuilder.Level.FORCE);
        builderList.add(connectBuilder);

        // The receiver is registered here and unregistered in onDestroy, so each activity instance
        // must run initData exactly once.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 创建广播接收者对象
        bluetoothListenerReceiver = new BluetoothListenerReceiver();

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        registerReceiver(bluetoothListenerReceiver, filter);

        // The title starts as the static device name; onDevInfoUpdate may replace it later.
        hand_main_title.setText(CheckDevice.DEVICE_NAME);

        //拿到默认设备
        mPresenter.initDevice(CheckDevice.DEVICE_ID);

        // The check runnable has to exist before connect(), because connect() posts it.
        initCheckConnect();
        connect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pairing of RESULT_OK with request code 12563 closes this screen; any other
        // result leaves it open.
        if (resultCode == RESULT_OK && requestCode == 12563) {
            finish();
        }
    }

    /**
     * 检查是否断开连接
     */
    private void initCheckConnect() {
        // Checks whether the device is locally online: an online result ends the chain and shows
        // the connected state, and an offline result posts itself again after 1000 ms.
        checkStatusRunnable = new Runnable() {
            @Override
            public void run() {
                if (TuyaHomeSdk.getBleManager().isBleLocalOnline(CheckDevice.DEVICE_ID)) {
                    LogUtils.d("onStatusChanged = true");
                    isConnected = true;
                    connectTimes = 0;
                    // Removes any queued repeat of this runnable so that the checking stops after
                    // a success.
                    mHandler.removeCallbacks(this);
                    isConnected(true);

                    // Each successful check publishes data point "103" as true.
                    sendOrder("103", true);
                    if (!isFirstVisible) {
                        // If the SDK has no bean for the device, no cached data points are
                        // applied.
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
                        if (deviceBean != null) {
                            Map<String, Object> dpsMap = deviceBean.getDps();
                            freshViewsWithDps(dpsMap);
                            LogUtils.d("onStatusChanged = true" + JSON.toJSONString(dpsMap));
                        }
                    }
                } else {
                    isConnected = false;
                    // The next check is queued before the limit test, and the removeCallbacks call
                    // below cancels it. The first run is immediate, so the eleventh miss, about
                    // ten seconds later, makes connectTimes 11, which is over 10, and the code
                    // gives up.
                    connectTimes++;
                    if (checkStatusRunnable != null) {
                        mHandler.postDelayed(checkStatusRunnable, 1000);
                    }
                    if (connectTimes > 10) {
                        connectTimes = 0;
                        mHandler.removeCallbacks(this);
                        isConnected(false);
                        // After giving up, the reconnect panel is shown and the pending connection
                        // is torn down.
                        TuyaHomeSdk.getBleManager().disconnectBleDevice(builderList);
                    }
                }
            }
        };
    }

    /**
     * 重新连接
     */
    private void connect() {
        // When Bluetooth is off, the code only asks to turn it on and re-enables the button. No
        // connection and no check start on this call.
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
            hand_reconnect_iv.setEnabled(true);
            return;
        }
        // After the connection request, the check chain is restarted from its first run.
        TuyaHomeSdk.getBleManager().connectBleDevice(builderList);
        // Any pending check is removed first, so only one chain of checks runs at a time.
        mHandler.removeCallbacks(checkStatusRunnable);
        mHandler.post(checkStatusRunnable);

        // The loading image keeps spinning until isConnected(boolean) clears the animation.
        hand_reconnect_iv.setImageResource(R.drawable.p11_loading);
        hand_reconnect_iv.startAnimation(circleAnim);
    }

    /**
     * 根据连接状态刷新页面
     */
    private void isConnected(boolean isConnected) {
        // Both outcomes make the reconnect button usable again and stop its spin.
        hand_reconnect_iv.setEnabled(true);
        hand_reconnect_iv.clearAnimation();
        if (isConnected) {
            hand_reconnect_rel.setVisibility(View.GONE);
            // The clear-to-zero link is shown only to an admin who is not using a shared device.
            hand_to_zero.setVisibility(CheckDevice.IS_ADMIN && !CheckDevice.IS_SHARE ? View.VISIBLE : View.GONE);
            hand_error_rel.setVisibility(tipsList.size() == 0 ? View.GONE : View.VISIBLE);

            if (!isFirstCharging) {
                isFirstCharging = true;
                //首次连接，需要获取固件信息
                MeshOtaManager.getMeshOtaInfo(this, CheckDevice.DEVICE_ID, CheckDevice.UUID);
            }
        } else {
            // This sets cleanMode to "disconnect", so setBatterySection and freshErrorTipsList
            // leave the icon and the error panel alone until a new mode arrives while connected.
            setBatteryMode("disconnect");
            hand_reconnect_rel.setVisibility(View.VISIBLE);
            hand_to_zero.setVisibility(View.GONE);
            hand_error_rel.setVisibility(View.GONE);

            hand_reconnect_iv.setImageResource(R.drawable.svg_p11_tips_fresh);
            // Closes any open clear-to-zero popup, because confirming it would publish a command
            // to a disconnected device.
            if (toZeroPopWindow != null) toZeroPopWindow.dismiss();
        }
    }

    /**
     * 刷新默认页面的状态，第一次进入、刚打开时，需要根据默认dps的不同的键值对，设置页面
     */
    private void freshViewsWithDps(Map<String, Object> resultSchema) {
        // A null map is ignored. Otherwise every key is handled on its own, and keys not listed in
        // the switch are skipped.
        if (resultSchema == null) return;
        LogUtils.d("resultSchema  >>>>> " + JSON.toJSONString(resultSchema));
        for (String pointID : resultSchema.keySet()) {
            switch (pointID) {
                case "3":
                    //模式
                    if (isConnected) {
                        //防止脏数据
                        setBatteryMode((String) resultSchema.get(pointID));
                    }
                    break;
                case "5":
                case "14":
                case "15":
                    //暂未使用的数据点
                    ((Integer) resultSchema.get(pointID)).intValue();
                    break;
                case "12":
                    //battery_soc_section
                    int soc = (int) resultSchema.get(pointID);
                    setBatterySection(soc);
                    break;
                case "13":
                    //error_code
                    int errorCode = (int) resultSchema.get(pointID);
                    freshErrorTipsList(errorCode);
                    break;
                case "101":
                    // The string is parsed by HandUtils, and a null result makes freshView show a
                    // toast and keep the old figures.
                    HandCleanBean handCleanBean = HandUtils.getHandCleanBean((String) resultSchema.get(pointID));
                    freshView(handCleanBean);
                    break;
                case "102":
                    // When data point "102" reports true, the activity answers by publishing "103"
                    // as true.
                    boolean isSuccess = (boolean) resultSchema.get(pointID);
                    if (isSuccess) {
                        sendOrder("103", true);
                    }
                    break;
            }
        }
    }

    private void freshErrorTipsList(int errorCode) {
        // Each call rebuilds the list from scratch, so an error code of 0 empties it.
        tipsList.clear();
        //错误码的每一位对应一条提示
        int err1 = 1;
        int err2 = 1 << 1;
        int err3 = 1 << 2;
        int err4 = 1 << 3;
        int err5 = 1 << 4;
        // Each of the five low bits adds one tip and higher bits are ignored. For example, code 5
        // (binary 101) adds the first and third tips.
        if ((errorCode & err1) == err1) {
            tipsList.add(getString(R.string.lib_hand_cleaner_t1_a_00_16));
        }
        if ((errorCode & err2) == err2) {
            tipsList.add(getString(R.string.lib_hand_cleaner_t1_a_00_17));
        }
        if ((errorCode & err3) == err3) {
            tipsList.add(getString(R.string.lib_hand_cleaner_t1_a_00_18));
        }
        if ((errorCode & err4) == err4) {
            tipsList.add(getString(R.string.lib_hand_cleaner_t1_a_00_19));
        }
        if ((errorCode & err5) == err5) {
            tipsList.add(getString(R.string.lib_hand_cleaner_t1_a_00_20));
        }
        tipsAdapter.notifyDataSetChanged();
        // The error panel is not shown while disconnected, and is hidden when the list is empty.
        if (!"disconnect".equals(cleanMode)) {
            hand_error_rel.setVisibility(tipsList.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void freshView(HandCleanBean handCleanBean) {
        if (handCleanBean == null) {
            ToastUtils.getDefaultMaker().show(getString(R.string.lib_hand_cleaner_t1_a_00_21));
            return;
        }
        // All five figures come from the parsed bean. The bars get each value divided by 60 using
        // integer division; for example, 150 over 600 becomes 2 over 10.
        int autoTimes = handCleanBean.getAllAutoTotal();
        int ecoTimes = handCleanBean.getAllEcoTotal();
        int maxTimes = handCleanBean.getAllMaxTotal();
        int allWorkTime = handCleanBean.getAllTotal();
        int toZeroTimes = handCleanBean.getAllTotalTime();
        mList.clear();
        mList.addAll(handCleanBean.getRecords());
        mAdapter.notifyDataSetChanged();
        handRecycler.scrollToPosition(0);

        // The report text shows how many records there are, for example 7 records gives "7".
        String recordText = String.format(getString(R.string.lib_hand_cleaner_t1_a_00_05), String.valueOf(mList.size()));
        hand_main_report.setText(recordText);
        // Eco and auto are combined into a single low figure. For example, max 30, auto 50 and eco
        // 20 give low 70 and a total of 100, so the circles show 30/100 and 70/100.
        int lowTimes = autoTimes + ecoTimes;

        setBottomCycleViewData(maxTimes, lowTimes, lowTimes + maxTimes);

        HandUtils.setAllWorkText(this, hand_to_zero, toZeroTimes);
        HandUtils.setAnimation(hand_progress_eco, ecoTimes / 60, allWorkTime / 60);
        HandUtils.setAnimation(hand_progress_auto, autoTimes / 60, allWorkTime / 60);
        HandUtils.setAnimation(hand_progress_max, maxTimes / 60, allWorkTime / 60);

        HandUtils.setTextViewValue(this, hand_progress_eco_tv, ecoTimes);
        HandUtils.setTextViewValue(this, hand_progress_auto_tv, autoTimes);
        HandUtils.setTextViewValue(this, hand_progress_max_tv, maxTimes);
    }

    public void showToZeroPop() {
        // Each call makes a new popup, and the field keeps the latest one so that
        // isConnected(false) can close it.
        toZeroPopWindow = new ToZeroPopWindow(this);
        toZeroPopWindow.setPopClickListener(() -> {
            // Confirming the popup publishes data point "102" as true.
            sendOrder("102", true);
        });
        toZeroPopWindow.show(hand_main_title);
    }

    private void setBottomCycleViewData(int leftProgress, int rightProgress, int max) {
        // A zero total shows both circles at 0% instead of dividing by it.
        if (max == 0) {
            hand_circular_left.setMax(100);
            hand_circular_right.setMax(100);
            hand_circular_left.setProgress(0);
            hand_circular_right.setProgress(0);
            hand_bottom_left_tv.setText("0%");
            hand_bottom_right_tv.setText("0%");
        } else {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // The animation waits, checking every 200 ms, until HandUtils reports the left
                    // circle as visible; it then stops checking and runs both circle animations.
                    if (HandUtils.getLocalVisibleRect(HandCleanerMainActivity.this, hand_circular_left, 100)) {
                        mHandler.removeCallbacks(this);
                        HandUtils.setAnimation(hand_circular_left, hand_bottom_left_tv, leftProgress, max);
                        HandUtils.setAnimation(hand_circular_right, hand_bottom_right_tv, rightProgress, max);
                        LogUtils.d("leftProgress = " + leftProgress + ",max = " + max);
                        LogUtils.d("rightProgress = " + rightProgress + ",max = " + max);
                    } else {
                        if (mRunnable != null) {
                            mHandler.postDelayed(this, 200);
                        }
                    }
                }
            };
            mHandler.post(mRunnable);
        }
    }

    private void setBatteryMode(String mode) {
        if (mode == null) return;
        // cleanMode is stored before the switch, so even a value not listed below still changes
        // what setBatterySection and freshErrorTipsList do.
        this.cleanMode = mode;
        // Saves whether the mode is "charging"; for example, "eco" saves false.
        SPStaticUtils.put("mesh_charging", "charging".equals(mode));
        // Only "disconnect" and "charging" change the battery image; the other modes leave it to
        // setBatterySection.
        switch (mode) {
            case "disconnect":
                hand_main_battery.setImageResource(R.drawable.svg_p11_ic_tips);
                hand_main_mode.setText(getString(R.string.lib_hand_cleaner_t1_a_00_04));
                break;
            case "auto":
                hand_main_mode.setText(getString(R.string.lib_hand_cleaner_t1_a_00_01));
                break;
            case "eco":
                hand_main_mode.setText(getString(R.string.lib_hand_cleaner_t1_a_00_00));
                break;
            case "max":
                hand_main_mode.setText(getString(R.string.lib_hand_cleaner_t1_a_00_02));
                break;
            case "charging":
                hand_main_mode.setText(getString(R.string.lib_hand_cleaner_t1_a_00_03));
                hand_main_battery.setImageResource(R.drawable.anim_hand_charge);
                // The cast requires anim_hand_charge to be an AnimationDrawable, or it throws.
                AnimationDrawable animationDrawable = (AnimationDrawable) hand_main_battery.getDrawable();
                animationDrawable.start();
                break;
        }
    }

    /**
     * 据所在区间确定电量图标( 电量的分区范围为 0-10，11-40，41-70，71-100)
     *
     * @param soc 电量
     */
    private void setBatterySection(int soc) {
        LogUtils.d("setBatterySection1 = " + soc);
        // Leaves the disconnect icon or the charging animation in place instead of a level icon.
        if ("disconnect".equals(cleanMode) || "charging".equals(cleanMode)) {
            return;
        }
        LogUtils.d("setBatterySection2 = " + soc);
        // For example, 10 gives the first icon, 40 the second, 41 the third and 71 the fourth;
        // negative values also give the first.
        if (soc < 11) {
            hand_main_battery.setImageResource(R.drawable.svg_p11_ic_battery1);
        } else if (soc < 41) {
            hand_main_battery.setImageResource(R.drawable.svg_p11_ic_battery2);
        } else if (soc < 71) {
            hand_main_battery.setImageResource(R.drawable.svg_p11_ic_battery03);
        } else {
            hand_main_battery.setImageResource(R.drawable.svg_p11_ic_battery04);
        }
    }

    /**
     * 通用的下发协议
     */
    public void sendOrder(String pid, Object value) {
        // Builds a one-entry map and sends it as JSON, for example {"103":true}.
        Map<String, Object> sendMap = new LinkedHashMap<>(1);
        sendMap.put(pid, value);
        mPresenter.publishDps(JSON.toJSONString(sendMap));
    }

    /**
     * EventBus 总线回调
     */
    @Override
    public <T> void eventBusParam(BaseEvent<T> baseEvent) {
        // The base handling runs first. Code 12564 starts a connection, code 12565 shows the
        // disconnected state and drops the connection, and any other code is ignored here.
        super.eventBusParam(baseEvent);
        int code = baseEvent.getCode();
        LogUtils.d(code);
        switch (code) {
            case 12564:
                connect();
                break;
            case 12565:
                isConnected(false);
                TuyaHomeSdk.getBleManager().disconnectBleDevice(builderList);
                break;
        }
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dpStr) {
        // Live updates follow the same path as the cached data points applied after a successful
        // check.
        freshViewsWithDps(dpStr);
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // The field is set before the views so that later data points see the new state.
        isConnected = online;
        LogUtils.d("onStatusChanged = " + devId + ",isOnline = " + online);
        isConnected(online);
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        // Updates for other devices are ignored. The new name is stored in CheckDevice, so the
        // next settings bean also uses it.
        if (TextUtils.equals(devId, CheckDevice.DEVICE_ID)) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
            // If the SDK has no bean for this device, there is no name to show.
            if (deviceBean == null) return;
            String name = deviceBean.getName();
            if (!TextUtils.isEmpty(name)) {
                CheckDevice.DEVICE_NAME = name;
                // The title view is checked for null before the name is shown.
                if (hand_main_title != null) {
                    hand_main_title.setText(CheckDevice.DEVICE_NAME);
                }
            }
        }
    }

    @Override
    public void onCloudTransportSuccess() {
        // Both cloud transport callbacks only write a log line.
        LogUtils.d("onStatusChanged = onCloudTransportSuccess");
    }

    @Override
    public void onCloudTransportFail(String errorMessage) {
        LogUtils.d("onStatusChanged = onCloudTransportFail");
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {

    }

    @Override
    public void resetSuccess() {
        // A successful reset publishes "102" as true, the same as confirming the clear-to-zero
        // popup.
        sendOrder("102", true);
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in initData is unregistered, the connection is dropped and the
        // pending check is removed before the base teardown; CheckDevice.exit runs last.
        unregisterReceiver(bluetoothListenerReceiver);
        TuyaHomeSdk.getBleManager().disconnectBleDevice(builderList);
        mHandler.removeCallbacks(checkStatusRunnable);
        super.onDestroy();
        CheckDevice.exit();
    }
}
