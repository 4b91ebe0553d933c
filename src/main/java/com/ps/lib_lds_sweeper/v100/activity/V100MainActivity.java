/*
 * The V100 robot's main control screen. The presenter delivers device data points, map frames, raw
 * area messages and connection changes through the V100MainView callbacks. The screen merges the
 * data points into mRobotInfo and redraws the state text, battery, area, wind/water icons and
 * error tips from that map. initData asks the presenter to look up the device, and the presenter
 * answers through intDevice, which starts the map message channel and OTA manager only when the
 * device is online. The mIsOnline flag decides which error-flipper page or offline popup appears,
 * and static tables turn error codes into string resources.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.ota.OtaManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.bean.AreaTransferData;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.ui.LDSOfflinePopWindow;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.base.activity.GuideListActivity;
import com.ps.lib_lds_sweeper.base.ui.ConsumablesTipView;
import com.ps.lib_lds_sweeper.base.ui.MainBatteryView;
import com.ps.lib_lds_sweeper.base.ui.MainModeGuideView;
import com.ps.lib_lds_sweeper.base.utils.AreaUtil;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.m7.util.TyTransferDataR21004;
import com.ps.lib_lds_sweeper.v100.model.V100MainModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100MainPresenter;
import com.ps.lib_lds_sweeper.v100.ui.MapEmptyView;
import com.ps.lib_lds_sweeper.v100.ui.V100MainErrorTipView;
import com.ps.lib_lds_sweeper.v100.ui.V100MapManagerDialog;
import com.ps.lib_lds_sweeper.v100.ui.V100OperateBar;
import com.ps.lib_lds_sweeper.v100.ui.V100WindWaterSettingDialog;
import com.ps.lib_lds_sweeper.v100.util.ConsumablesUtil;
import com.ps.lib_lds_sweeper.v100.util.V100MapMsgUtil;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;
import com.ps.lib_lds_sweeper.v100.view.V100MainView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves as the view layer of the MVP trio: the presenter built in initPresenter drives it through
 * the V100MainView callbacks, and the operate bar and dialogs receive the same presenter so they
 * publish through the same channel.
 */
public class V100MainActivity extends BaseMvpActivity<V100MainModel, V100MainView, V100MainPresenter> implements V100MainView, View.OnClickListener {

    /**
     * Running merge of every data point received, keyed by point id, so a callback for one point
     * can still read the others. getRobotInfo returns this same map, not a copy, and nothing here
     * ever removes entries.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>(); //机器人信息
    private MainBatteryView mBattery_view;
    private TextView mTv_act_clear_state;
    private TextView mTv_act_clear_elec;
    private TextView mTv_act_clear_cleanTime;
    private TextView mTv_act_clear_clean_area;
    private TextView mTv_clean_area_unit;
    private MainModeGuideView mMain_mode_guide;
    private LDSOfflinePopWindow mOfflinePopWindow;

    protected A900MapRenderView mMapView;
    /**
     * Last map frame received. It stays null until the first frame, and both the first-frame
     * loading dismissal and the gate on applying auto areas depend on that.
     */
    private LdsMapTransferData mData20002;
    private View mLl_map_set;

    private View mLl_rotation_map;
    private ViewFlipper mMap_view_flipper;
    private OtaManager mOtaManager;
    private TextView mTv_robotName;
    private View mLl_keydust;
    private ViewFlipper mVf_error;
    private View mTv_retry;
    /**
     * Starts as true so that nothing offline-specific shows before the first device or status
     * report arrives.
     */
    private boolean mIsOnline = true;
    private View mLl_main_battery;
    private View mLine_top;
    private View mLl_mapping_tip;
    private V100OperateBar mV100_operate_bar;
    private View mDevice_guide;
    private V100MainErrorTipView mTip_type_error;
    private V100MainErrorTipView mTip_type_warning;
    protected View mMessage_point;
    private V100MainErrorTipView mTip_type_tip;
    private ViewGroup mLl_error_tip;
    private V100MapMsgUtil mV100MapMsgUtil;
    /**
     * Auto-area list from the last 21004 message, never null once a message has arrived.
     */
    private List<AreaTransferData> mAutoAreaValue;
    private ViewFlipper mVf_wind_water;
    private ImageView mIv_water;
    private ImageView mIv_wind;
    /**
     * Set in onResume and cleared in onPause; it gates the loading overlay, the mapping guide and
     * the consumables tip.
     */
    private boolean mIsResume;
    private V100WindWaterSettingDialog mWindWaterSettingDialog;
    private GuideLoadUtil mGuideLoadUtil;
    private ConsumablesTipView mConsumablesTipView;

    @Override
    public V100MainPresenter initPresenter() {
        return new V100MainPresenter(this);
    }

    /**
     * Releases the OTA manager, the map message util and the guide loader. Each is null-checked
     * because the device may never have gone online.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOtaManager != null) {
            mOtaManager.destroyOta();
        }
        destroyV100MapMsgUtil();
        if (mGuideLoadUtil != null) {
            mGuideLoadUtil.detach();
            mGuideLoadUtil = null;
        }
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_v100_main;
    }

    @Override
    public void initView() {
        // The timeout is a static field, so setting it here changes it for every CommRawReceive
        // user in the process, not only this screen.
        A900Utlis.checkFt();
        CommRawReceive.TIMEOUT = 10 * 1000;
        mV100MapMsgUtil = V100MapMsgUtil.getInstance(this);
        mLl_map_set = findViewById(R.id.ll_map_set);
        mTv_robotName = findViewById(R.id.tv_robotName);
        mTv_act_clear_state = findViewById(R.id.tv_act_clear_state);
        mTv_act_clear_elec = findViewById(R.id.tv_act_clear_elec);
        mTv_act_clear_cleanTime = findViewById(R.id.tv_act_clear_cleanTime);
        mTv_act_clear_clean_area = findViewById(R.id.tv_act_clear_clean_area);
        mTv_clean_area_unit = findViewById(R.id.tv_clean_area_unit);
        mMain_mode_guide = findViewById(R.id.main_mode_guide);

        mMapView = findViewById(R.id.mapView);
        // Re-applies the map view's own stored rotation so that a rotation chosen earlier with the
        // rotate button is kept on reopening.
        mMapView.rotationMap(mMapView.getMapRotationValue());
        mMapView.setShowAutoAreaModel(true);
        mMapView.setShowAreaModel(true);
        mBattery_view = findViewById(R.id.battery_view);
        mV100_operate_bar = findViewById(R.id.v100_operate_bar);
        // The operate bar gets the map view, presenter, mode guide and map edit panel so it can
        // drive them without calling back into this activity.
        mV100_operate_bar.setMapView(mMapView);
        mV100_operate_bar.setPresenter(mPresenter);
        mV100_operate_bar.setMain_mode_guide(mMain_mode_guide);
        mLine_top = findViewById(R.id.line_top);
        mDevice_guide = findViewById(R.id.device_guide);
        mDevice_guide.setVisibility(View.GONE);
        mConsumablesTipView = findViewById(R.id.consumables_tip_view);

        View ll_map_edit = findViewById(R.id.ll_map_edit);
        ll_map_edit.setVisibility(View.GONE);
        mV100_operate_bar.setLl_map_edit(ll_map_edit);

        mVf_error = findViewById(R.id.vf_error);
        mTv_retry = findViewById(R.id.tv_retry);
        mLl_main_battery = findViewById(R.id.ll_main_battery);
        mLl_error_tip = findViewById(R.id.ll_error_tip);
        mVf_wind_water = findViewById(R.id.vf_wind_water);
        mLl_mapping_tip = findViewById(R.id.ll_mapping_tip);
        mMap_view_flipper = findViewById(R.id.map_view_flipper);
        mTip_type_error = findViewById(R.id.tip_type_error);
        // Each of the three tip views gets its own type number before any data point can call
        // showErrorTip on it.
        mTip_type_error.setTipType(3);
        mTip_type_warning = findViewById(R.id.tip_type_warning);
        mTip_type_warning.setTipType(2);
        mTip_type_tip = findViewById(R.id.tip_type_tip);
        mTip_type_tip.setTipType(1);
        mIv_water = findViewById(R.id.iv_water);
        mIv_wind = findViewById(R.id.iv_wind);
        mConsumablesTipView.setOnClickListener(this);
        mLl_map_set.setOnClickListener(this);
        mTv_retry.setOnClickListener(this);
        // The empty-map view may be absent from the layout, so it is null-checked. Its
        // start-mapping action goes through the fast-click guard so that a double tap sends only
        // one mapping request.
        MapEmptyView emptyView = findViewById(R.id.map_empty_view);
        if (emptyView != null) {
            emptyView.startMapping(() -> {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                mPresenter.startMapping();
            });
        }
        mLl_rotation_map = findViewById(R.id.ll_rotation_map);
        mLl_rotation_map.setVisibility(View.GONE);
        mLl_keydust = findViewById(R.id.ll_keydust);
        mLl_keydust.setVisibility(View.GONE);
        mLl_keydust.setOnClickListener(this);
        mLl_rotation_map.setOnClickListener(this);
        mDevice_guide.setOnClickListener(this);

        mMessage_point = findViewById(R.id.message_point);

        findViewById(R.id.set_area).setOnClickListener(this);
        findViewById(R.id.set_auto_area).setOnClickListener(this);
        findViewById(R.id.ll_msg).setOnClickListener(this);
        findViewById(R.id.ll_main_set).setOnClickListener(this);

        findViewById(R.id.device_set).setOnClickListener(this);
        findViewById(R.id.main_set).setOnClickListener(this);
        findViewById(R.id.rl_wid_and_water_set).setOnClickListener(this);

        // Tears down the map message util before finishing, the same teardown onBackPressed and
        // onDestroy perform; destroyV100MapMsgUtil nulls the field, so repeating it is harmless.
        findViewById(R.id.btn_act_clear_back_clear).setOnClickListener(v -> {
            destroyV100MapMsgUtil();
            finish();
        });
    }

    @Override
    public void initData() {
        // Starts the device lookup whose result comes back through intDevice.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        View l_mapping_close = findViewById(R.id.ll_mapping_close);
        if (l_mapping_close != null) {
            l_mapping_close.setOnClickListener(this);
        }
        // Built after initView so that the guide view found there already exists.
        mGuideLoadUtil = GuideLoadUtil.init(this, mDevice_guide);
    }

    @Override
    public void intDevice(DeviceBean bean) {
        if (bean != null) {
            mIsOnline = bean.getIsOnline();
            // The util learns the device id whatever the online state, but its init, the loading
            // overlay and the OTA manager are started only when online.
            V100MapMsgUtil.getInstance(this).initDevice(CheckDevice.DEVICE_ID);
            if (mIsOnline) {
                showTransLoadingView(true, true);
                V100MapMsgUtil.getInstance(this).init(CheckDevice.DEVICE_ID);
                if (mOtaManager == null) {
                    // Created once. A later reconnect through onStatusChanged reuses the existing
                    // manager.
                    mOtaManager = new OtaManager(this, false, CheckDevice.DEVICE_ID, CheckDevice.IS_ADMIN, CheckDevice.IS_SHARE);
                }
            } else {
                showTransLoadingView(false);
                mTv_act_clear_state.setText(R.string.lib_lds_sweeper_t4_a_01_68);
                switchState(2);
            }
        }
    }

    /**
     * Redraws the cleaned area from the stored point 108 each time the screen returns, re-reading
     * the unit from AreaUtil. With no point 108 yet, area 0 is converted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
        if (mV100_operate_bar != null) {
            mV100_operate_bar.onResume();
        }
        int area = 0;
        if (mRobotInfo.containsKey("108")) {
            area = Double.valueOf(mRobotInfo.get("108").toString()).intValue();
        }
        String roomAreaN = String.valueOf(AreaUtil.getAreaValue(area));
        if (mTv_clean_area_unit != null) {
            mTv_clean_area_unit.setText(AreaUtil.getAreaUnit());
            mTv_act_clear_clean_area.setText(roomAreaN);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    /**
     * Merges the incoming points into mRobotInfo first, so that any handler below reading other
     * points sees the newest values from this same update. It then reacts per key, so a batch
     * holding several keys runs several branches in map order.
     */
    @Override
    public void onDpUpdate(String s, Map<String, Object> map) {
        mRobotInfo.putAll(map);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            switch (entry.getKey()) {
                case "108":
                    // Values are parsed through a Double and then truncated, which accepts both
                    // "85" and "85.0".
                    int area = Double.valueOf(entry.getValue().toString()).intValue();
                    String roomAreaN = String.valueOf(AreaUtil.getAreaValue(area));
                    mTv_clean_area_unit.setText(AreaUtil.getAreaUnit());
                    mTv_act_clear_clean_area.setText(roomAreaN);
                    break;
                case "103":
                case "104":
                case "105":
                case "109":
                case "110":
                case "138":
                case "144":
                case "160":
                case "161":
                    updateRobotState();
                    updateWinWater();
                    break;
                case "107":
                    int sweepTime = Double.valueOf(entry.getValue().toString()).intValue();
                    // Integer division drops the remainder, so a value of 150 shows as 2.
                    mTv_act_clear_cleanTime.setText(String.valueOf(sweepTime / 60));
                    break;
                case "106":
                    int battery = Double.valueOf(entry.getValue().toString()).intValue();
                    mTv_act_clear_elec.setText(String.valueOf(battery));
                    mBattery_view.setBattery(battery);
                    break;
                case "127":
                    // The raw text is decoded by the presenter. Only info types 21030 and 30000
                    // (request area info) and 21031 (end the loading overlay) act; other types and
                    // empty text are ignored.
                    String mData20001Base64 = (String) entry.getValue();
                    if (!TextUtils.isEmpty(mData20001Base64)) {
                        TyTransferData mMTy20001Data = mPresenter.toTyTransferData(mData20001Base64);
                        if (mMTy20001Data != null) {
                            switch (mMTy20001Data.getInfoType()) {
                                case 21030:
                                case 30000:
                                    mPresenter.getAreaInfo(false);
                                    break;
                                case 21031:
                                    hideLoadingView();
                                    break;
                            }
                        }
                    }

                    break;
                // Point 123 is only decoded and logged; the screen does not change.
                case "123":
                    String dataBase64 = (String) entry.getValue();
                    TyTransferData data = mPresenter.toTyTransferData(dataBase64);
                    if (data != null) {
                        LogUtils.d("123:" + data.getData().toString());
                        LogUtils.d("123:" + data.getInfoType());
                    }
                    break;
                case "122":
                    // Point 122 is a bit field. Zero selects key "0", the clear case. Otherwise
                    // the first entry in sMTip122Code's iteration order whose bit is set gives the
                    // key. For example, 4 sets only bit 2^2 and gives "3", while 6 sets 2^1 and
                    // 2^2 and gives whichever of "2" or "3" the HashMap yields first.
                    long errorCode = Double.valueOf(entry.getValue().toString()).longValue();
                    String keyCode = "0";
                    if (errorCode != 0) {
                        keyCode = "";
                        // The key stays empty if no bit from 2^0 to 2^31 is set, and the empty key
                        // is not in mTip122String, so nothing is shown.
                        for (Map.Entry<String, Long> errorEntry : sMTip122Code.entrySet()) {
                            if ((errorCode & errorEntry.getValue()) == errorEntry.getValue()) {
                                keyCode = errorEntry.getKey();
                                break;
                            }
                        }
                    }
                    // Keys "31" and "32" can come out of the bit search but have no string, so
                    // those bits show nothing.
                    if (mTip122String.containsKey(keyCode)) {
                        int code = mTip122String.get(keyCode);
                        switch (keyCode) {
                            case "2":
                            case "4":
                            case "6":
                            case "16":
                            case "23":
                            case "26":
                                mTip_type_warning.setTipStr(code);
                                showErrorTip(mTip_type_warning);
                                break;
                            case "0":
                                // The error tip is hidden only if point 122 set it (tag 122), so
                                // clearing 122 does not hide an error that point 156 is showing.
                                Object tag = mTip_type_error.getTag();
                                if (tag != null && (int) tag == 122) {
                                    mTip_type_error.setTag(null);
                                    mTip_type_error.show(false);
                                }
                                break;
                            case "1":
                                mTip_type_tip.setTipStr(code);
                                showErrorTip(mTip_type_tip);
                                break;
                            // Any other known key becomes an error tip tagged 122, which lets the
                            // "0" case above and the point 156 clear tell the owners apart.
                            default:
                                mTip_type_error.setTipStr(code);
                                mTip_type_error.setTag(122);
                                showErrorTip(mTip_type_error);
                                break;
                        }
                    }
                    break;
                case "128":
                    // Point 128 is matched as a plain code, not as bits. Codes 4, 5, 6, 8, 13 and
                    // 20 show as a tip and every other known code as a warning; unknown codes are
                    // ignored.
                    String errorCodeString = entry.getValue().toString();
                    if (mTip128String.containsKey(errorCodeString)) {
                        int stringRes = mTip128String.get(errorCodeString);
                        switch (errorCodeString) {
                            case "5":
                            case "20":
                            case "8":
                            case "13":
                            case "6":
                            case "4":
                                mTip_type_tip.setTipStr(stringRes);
                                showErrorTip(mTip_type_tip);
                                break;
                            default:
                                mTip_type_warning.setTipStr(stringRes);
                                showErrorTip(mTip_type_warning);
                                break;
                        }
                    }
                    break;
                case "156":
                    // Point 156 with text "0" clears the error tip, but only if 156 owns it.
                    String errorCodeStr = entry.getValue().toString();
                    if (TextUtils.equals(errorCodeStr, "0")) {
                        Object tag = mTip_type_error.getTag();
                        if (tag != null && (int) tag == 156) {
                            mTip_type_error.setTag(null);
                            mTip_type_error.show(false);
                        }
                    } else {
                        String keyCodeStr = "0";
                        // Non-zero values are mapped through the same bit table as point 122. The
                        // raw text remains the key only when no bit from 2^0 to 2^31 is set. For
                        // example, 8 becomes key "4".
                        long keyCodeLong = Long.valueOf(entry.getValue().toString());
                        if (keyCodeLong != 0) {
                            keyCodeStr = errorCodeStr;
                            for (Map.Entry<String, Long> longEntry : sMTip122Code.entrySet()) {
                                if ((keyCodeLong & longEntry.getValue()) == longEntry.getValue()) {
                                    keyCodeStr = longEntry.getKey();
                                    break;
                                }
                            }
                        }
                        // Keys "8" and "10" have no string here, so those codes leave the tips
                        // unchanged.
                        if (mTip156String.containsKey(keyCodeStr)) {
                            int code = mTip156String.get(keyCodeStr);
                            mTip_type_error.setTipStr(code);
                            mTip_type_error.setTag(156);
                            showErrorTip(mTip_type_error);
                        }
                    }
                    break;
            }
        }
        // Runs after every update: the workstation button shows only for type "102", and a missing
        // point 153 counts as "101".
        mLl_keydust.setVisibility(TextUtils.equals(getWorkstationType(), "102") ? View.VISIBLE : View.GONE);
        // The consumables tip is only ever made visible here, never hidden, and only while the
        // screen is resumed.
        if (isResume() && ConsumablesUtil.check(mRobotInfo)) {
            mConsumablesTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The comparisons with mIsOnline run before the assignment below, so each branch acts only on
     * a real change. switchState and updateRobotState then read the new value.
     */
    @Override
    public void onStatusChanged(String s, boolean b) {
        if (b) {
            // When the retry view is visible, the reconnect goes through its click handler, which
            // also runs the fast-click guard.
            if (mTv_retry.isShown()) {
                mTv_retry.performClick();
            } else {
                DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
                // Coming back online re-runs intDevice with a fresh bean to restart the map
                // channel; intDevice also sets mIsOnline from that bean.
                if (mIsOnline != b) {
                    intDevice(device);
                }
            }
        } else {
            // Going offline drops only the P2P link; the util itself stays for a later reconnect.
            if (mIsOnline != b) {
                if (mV100MapMsgUtil != null) {
                    mV100MapMsgUtil.destroyP2P();
                }
            }

        }
        mIsOnline = b;
        if (b) {
            switchState(0);
        } else {
            switchState(2);
        }
        updateRobotState();
    }

    /**
     * State picks the error-flipper page: 0 for connected, 1 for a failed P2P connection, 2 for
     * offline. When offline the page is left unchanged and the offline popup is created instead.
     * State 1 also hides the battery row and top line.
     */
    private void switchState(int state) {
        if (!mIsOnline) {
            showOfflinePopWindow();
        } else {
            dismissOfflinePopWindow();
            mVf_error.setDisplayedChild(state);
        }
        if (state == 1) {
            mLine_top.setVisibility(View.GONE);
            mLl_main_battery.setVisibility(View.GONE);
        } else {
            mLine_top.setVisibility(View.VISIBLE);
            mLl_main_battery.setVisibility(View.VISIBLE);
        }
        // The tip container follows the battery row's visibility, so tips are hidden whenever
        // state 1 hides the battery.
        mLl_error_tip.setVisibility(mLl_main_battery.getVisibility());
    }

    /**
     * Builds the status label from point 105, with suffix 1, 2 or 3 taken from the clean type. For
     * example, "areaing" with clean type "2" reads stateMap key "areaing2". A state with no case
     * keeps its raw value as the label.
     */
    private void updateRobotState() {
        // The table is rebuilt on each call from string resources, so the labels follow the
        // current locale.
        Map<String, String> stateMap = new HashMap<>();
        {
            stateMap.put("mapping", getString(R.string.lib_lds_sweeper_t4_a_01_91));//建图中
            stateMap.put("fullcharge", getString(R.string.lib_lds_sweeper_t4_a_01_18));//已充满
            stateMap.put("chargring", getString(R.string.lib_lds_sweeper_t4_a_01_16));//充电中
            stateMap.put("dormant", getString(R.string.lib_lds_sweeper_t4_a_01_71));//休眠中
            stateMap.put("idle", getString(R.string.lib_lds_sweeper_t4_a_01_01));//待机中
            stateMap.put("mop", getString(R.string.lib_lds_sweeper_t4_a_01_24));//拖地中
            stateMap.put("fault", getString(R.string.lib_lds_sweeper_t4_a_01_70));//故障中
            stateMap.put("pause", getString(R.string.lib_lds_sweeper_t4_a_01_22));//暂停中
            stateMap.put("remotectl", getString(R.string.lib_lds_sweeper_t4_a_01_72));
            stateMap.put("pointing1", getString(R.string.lib_lds_sweeper_t4_a_01_37));//指哪扫
            stateMap.put("pointing2", getString(R.string.lib_lds_sweeper_t4_a_01_81));//指哪拖
            stateMap.put("pointing3", getString(R.string.lib_lds_sweeper_t4_a_01_82));//指哪扫拖
            stateMap.put("areaing1", getString(R.string.lib_lds_sweeper_t4_a_01_35));//划区扫
            stateMap.put("areaing2", getString(R.string.lib_lds_sweeper_t4_a_01_83));//划区拖
            stateMap.put("areaing3", getString(R.string.lib_lds_sweeper_t4_a_01_84));//划区扫拖
            stateMap.put("totaling1", getString(R.string.lib_lds_sweeper_t4_a_01_20));//合计中
            stateMap.put("totaling2", getString(R.string.lib_lds_sweeper_t4_a_01_85));//合计拖
            stateMap.put("totaling3", getString(R.string.lib_lds_sweeper_t4_a_01_86));//合计扫拖
            stateMap.put("curpointing1", getString(R.string.lib_lds_sweeper_t4_a_01_36));//沿边扫
            stateMap.put("curpointing2", getString(R.string.lib_lds_sweeper_t4_a_01_87));//沿边拖
            stateMap.put("curpointing3", getString(R.string.lib_lds_sweeper_t4_a_01_88));//沿边扫拖
            stateMap.put("selectroom1", getString(R.string.lib_lds_sweeper_t4_a_01_69));//选区扫中
            stateMap.put("selectroom2", getString(R.string.lib_lds_sweeper_t4_a_01_89));//选区拖中
            stateMap.put("selectroom3", getString(R.string.lib_lds_sweeper_t4_a_01_90));//选区扫拖中
        }
        // A missing point 105 counts as an empty state. Every caller so far reaches it through
        // onDpUpdate or onStatusChanged, which can run before any state arrives.
        String state = Objects.toString(mRobotInfo.get("105"), "");
        String cleanType = V100Utils.getCleanTypeFormWindWaterEz(mRobotInfo);
        // The mapping tip depends only on state and connection, so it is updated even when the
        // state is empty and the method returns below.
        if (mIsOnline && TextUtils.equals(state, "mapping")) {
            showMappingTip();
        } else {
            hideMappingTip();
        }
        if (TextUtils.isEmpty(state)) {
            return;
        }
        // Both charging flags are reset on every pass, so only the charging cases below turn them
        // back on.
        mBattery_view.setCharging(false);
        mMapView.setCharge(false);
        if (mIsOnline) {
            switch (state) {
                case "mapping":
                    state = stateMap.get(state);
                    checkGuide();
                    break;
                case "idle":
                    state = stateMap.get(state);
                    break;
                case "sweep":
                    state = "清扫";
                    break;
                case "general":
                    state = "大扫除";
                    break;
                case "selectroom":
                    state = stateMap.get(state + cleanType);
                    break;
                case "areaing":
                    state = stateMap.get(state + cleanType);
                    break;
                case "pointing":
                    state = stateMap.get(state + cleanType);
                    break;
                case "totaling":
                // For totaling and mop, clean type "2" shows the mop label. Every other value uses
                // "totaling" plus the type, so type "1" gives "totaling1".
                case "mop":
                    cleanType = V100Utils.getCleanTypeFormWindWaterEz(mRobotInfo);
                    switch (cleanType) {
                        case "2":
                            state = stateMap.get("mop");
                            break;
                        case "3":
                        default:
                            state = stateMap.get("totaling" + cleanType);
                    }
                    break;
                case "curpointing":
                    state = stateMap.get(state + cleanType);
                    break;
                // The label depends on boolean point 103. Without that point the raw "tocharge"
                // text stays.
                case "tocharge":
                    if (mRobotInfo.containsKey("103")) {
                        int id = (boolean) mRobotInfo.get("103") ? R.string.lib_lds_sweeper_t4_a_01_14 : R.string.lib_lds_sweeper_t4_a_01_15;
                        state = getString(id);
                    }
                    break;
                // The charging cases set both charge flags and then fall through on purpose to
                // share the plain table lookup with the states below.
                case "fullcharge":
                case "chargring"://充电中
                    mMapView.setCharge(true);
                    mBattery_view.setCharging(true);
                case "dormant":
                case "fault":
                case "pause":
                case "remotectl":
                    state = stateMap.get(state);
                    break;
            }
        } else {
            // When offline, the same offline label as intDevice is shown whatever the state.
            state = getString(R.string.lib_lds_sweeper_t4_a_01_68);
        }
        mTv_act_clear_state.setText(state);
    }

    /**
     * The mapping guide is requested only while resumed, so a mapping state arriving in the
     * background shows no guide.
     */
    protected void checkGuide() {
        if (mIsResume) {
            GuideLoadUtil.getInstance(this).showGuide(this, "mapping");
        }
    }

    /**
     * Flipper page 1 shows the area manager button and page 2 the auto-area button, checked in
     * that order. Page 0 shows the wind/water icons, with level 0 meaning unavailable.
     */
    private void updateWinWater() {
        if (V100Utils.isShowAreaManagerBtn(mRobotInfo)) {
            mVf_wind_water.setDisplayedChild(1);
        } else if (V100Utils.isShowAutoAreaManagerBtn(mRobotInfo)) {
            mVf_wind_water.setDisplayedChild(2);
        } else {
            mVf_wind_water.setDisplayedChild(0);
            String wind = getWind();
            switch (wind) {
                case "auto":
                    mIv_wind.setImageLevel(3);
                    break;
                case "quiet":
                    mIv_wind.setImageLevel(2);
                    break;
                case "mop":
                    mIv_wind.setImageLevel(1);
                    break;
                default:
                    mIv_wind.setImageLevel(4);
                    break;
            }
            // With a mop fitted on a robot whose wind cannot be set, the wind icon is forced to
            // level 0 whatever the wind value.
            if (mopInstalled() && !V100Utils.isSupportSetWind(mRobotInfo)) {
                mIv_wind.setImageLevel(0);
            }
            // Without a mop the water icon is always 0. A water value outside the four listed
            // keeps the previous level unless water setting is unsupported.
            if (mopInstalled()) {
                String water = getWater();
                switch (water) {
                    case "dry":
                        mIv_water.setImageLevel(1);
                        break;
                    case "low":
                        mIv_water.setImageLevel(2);
                        break;
                    case "mid":
                        mIv_water.setImageLevel(3);
                        break;
                    case "high":
                        mIv_water.setImageLevel(4);
                        break;
                }
                if (!V100Utils.isSupportSetWater(mRobotInfo)) {
                    mIv_water.setImageLevel(0);
                }
            } else {
                mIv_water.setImageLevel(0);
            }
        }
    }

    /**
     * Reacts only to this screen's device. The name is also written to the global
     * CheckDevice.DEVICE_NAME, so skipSetting passes the renamed value on.
     */
    @Override
    public void onDevInfoUpdate(String s) {
        if (TextUtils.equals(s, CheckDevice.DEVICE_ID)) {
            DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
            // If the SDK has no bean for this device, there is no name to show.
            if (deviceBean == null) return;
            String deviceName = deviceBean.getName();
            if (!TextUtils.isEmpty(deviceName)) {
                CheckDevice.DEVICE_NAME = deviceName;
                setDeviceName(CheckDevice.DEVICE_NAME);
            }
        }
    }

    /**
     * Tips are suppressed while offline. Removing the view and adding it again moves it to the end
     * of the container, so the newest tip is last; it also avoids adding a view that already has a
     * parent.
     */
    private void showErrorTip(V100MainErrorTipView mainErrorTip) {
        if (!mIsOnline) {
            return;
        }
        mLl_error_tip.removeView(mainErrorTip);
        mLl_error_tip.addView(mainErrorTip, mLl_error_tip.getChildCount());
        mainErrorTip.show(true);
    }

    /**
     * Both loading calls are ignored while paused, so a background response can neither start nor
     * end the raw-receive overlay.
     */
    @Override
    public void showLoadingView() {
        if (!isResume()) {
            return;
        }
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        if (!isResume()) {
            return;
        }
        CommRawReceive.endPost(mHandler);
    }

    /**
     * Runs the map util teardown after the default back handling, as the toolbar back button does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        destroyV100MapMsgUtil();
    }

    private void destroyV100MapMsgUtil() {
        if (mV100MapMsgUtil != null) {
            mV100MapMsgUtil.destroy();
            mV100MapMsgUtil = null;
        }
    }

    /**
     * Creates at most one popup; repeated offline calls reuse it. Its click opens the common
     * settings screen.
     */
    private void showOfflinePopWindow() {
        if (mOfflinePopWindow == null) {
            mOfflinePopWindow = new LDSOfflinePopWindow(this);
            mOfflinePopWindow.setPopClickListener(this::skipSetting);
        }
    }

    /**
     * Nulls the field after dismissal, so the next offline state builds a fresh popup.
     */
    private void dismissOfflinePopWindow() {
        if (mOfflinePopWindow != null) {
            mOfflinePopWindow.setPopDismiss();
            mOfflinePopWindow = null;
        }
    }

    /**
     * Passes the shared device globals with device type 3 to the common settings screen.
     */
    private void skipSetting() {
        CommonSettingBean bean = new CommonSettingBean();
        bean.setAdmin(CheckDevice.IS_ADMIN);
        bean.setShare(CheckDevice.IS_SHARE);
        bean.setHomeId(CheckDevice.HOME_ID);
        bean.setCountryCode(CheckDevice.COUNTRY_CODE);
        bean.setDeviceId(CheckDevice.DEVICE_ID);
        bean.setDeviceName(CheckDevice.DEVICE_NAME);
        bean.setDeviceType(3);
        CommonSettingActivity.skip(V100MainActivity.this, bean);
    }

    @Override
    public void onClick(View v) {
        // The fast-click guard drops a second click on any of these views that comes too soon.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_map_set) {
            new V100MapManagerDialog(this, mPresenter).show();
        } else if (id == R.id.ll_keydust) {
            // After a trigger the button stays selected for 30 seconds. Taps during that time only
            // show a toast, so point 145 is not published again.
            if (v.isSelected()) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_38);
            } else {
                Map<String, Object> dpMap = new HashMap<>();
                dpMap.put("145", true);
                mPresenter.publishDps(dpMap);
                mLl_keydust.setSelected(true);
                // The delayed reset checks the field for null in case the view has been cleared by
                // the time it runs.
                mHandler.postDelayed(() -> {
                    if (mLl_keydust != null) {
                        mLl_keydust.setSelected(false);
                    }
                }, 30 * 1000);
            }
        } else if (id == R.id.device_set || id == R.id.ll_main_set) {
            //设置界面
            V100SettingActivity.skip(this);
        } else if (id == R.id.main_set) {
            //机器人设置
            skipSetting();
        } else if (id == R.id.rl_wid_and_water_set) {
            // A new dialog is built only when none is showing, so repeated taps never stack
            // dialogs.
            if (mWindWaterSettingDialog == null || !mWindWaterSettingDialog.isShowing()) {
                mWindWaterSettingDialog = new V100WindWaterSettingDialog(this, mPresenter);
                mWindWaterSettingDialog.show();
            }
        } else if (id == R.id.tv_retry) {
            showTransLoadingView(true, true);
        } else if (id == R.id.ll_rotation_map) {
            // Rotates 90 degrees past the map's current rotation value.
            mMapView.rotationMap(mMapView.getMapRotationValue() + 90);
        } else if (id == R.id.ll_msg) {
            gotoMsgCenter();
        } else if (id == R.id.set_area) {
            V100AreaManagerActivity.skip(this);
        } else if (id == R.id.set_auto_area) {
            V100AutoAreaManagerActivity.skip(this);
        } else if (id == R.id.ll_mapping_close) {
            // Stores a per-device flag that showMappingTip reads, so the tip stays hidden for this
            // device in later sessions.
            SPStaticUtils.put("mapping_tip" + CheckDevice.DEVICE_ID, false);
            hideMappingTip();
        } else if (id == R.id.device_guide) {
            GuideListActivity.skip(this);
        } else if (id == R.id.consumables_tip_view) {
            V100ConsumablesAndMaintenanceActivity.skip(this);
        }
    }

    /**
     * Shows the tip unless the user closed it for this device; the stored default is true.
     */
    private void showMappingTip() {
        if (mLl_mapping_tip != null) {
            boolean tip = SPStaticUtils.getBoolean("mapping_tip" + CheckDevice.DEVICE_ID, true);
            if (tip) {
                mLl_mapping_tip.setVisibility(View.VISIBLE);
            } else {
                mLl_mapping_tip.setVisibility(View.GONE);
            }
        }
    }

    private void hideMappingTip() {
        if (mLl_mapping_tip != null) {
            mLl_mapping_tip.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTransLoadingView() {
        showLoadingView();
    }

    @Override
    public void onCloudTransportSuccess() {
        hideLoadingView();
    }

    @Override
    public void setDeviceName(String deviceName) {
        mTv_robotName.setText(deviceName);
    }

    /**
     * Requests area info whenever the map is non-empty. The loading overlay is closed only for the
     * first frame, which is why the null check runs before mData20002 is replaced.
     */
    @Override
    public void onSweeperMapData20002(LdsMapTransferData transferData) {
        if (!A900Utlis.mapIsEmpty(transferData)) {
            mPresenter.getAreaInfo(false);
        }
        if (mData20002 == null) {
            showTransLoadingView(false);
        }
        mData20002 = transferData;
        boolean empty = A900Utlis.mapIsEmpty(transferData);
        // Flipper page 1 shows the empty-map view and page 2 the map, and rotation is offered only
        // with a map.
        mMap_view_flipper.setDisplayedChild(empty ? 1 : 2);
        mLl_rotation_map.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 transferData) {
        mMapView.setPointsAll(new CopyOnWriteArrayList<>(transferData.getPosArray()));
    }

    /**
     * Ends the loading overlay, then keeps the auto-area list, using an empty list when none is
     * given.
     */
    @Override
    public void onRAW21004(String path, TyTransferDataR21004 tyTransferData) {
        hideLoadingView();
        mAutoAreaValue = tyTransferData.getAutoAreaValue();
        if (mAutoAreaValue == null) {
            mAutoAreaValue = new ArrayList<>();
        }
        // The areas reach the map view only once a map frame exists; otherwise they are only
        // stored.
        if (mData20002 != null) {
            mMapView.setAutoAreaValue(mAutoAreaValue);
            mMapView.setAutoAreaModel(mAutoAreaValue);
        }
    }

    /**
     * Moves to error state 1 and the empty-map page, so the battery row, tips and map are hidden.
     */
    @Override
    public void connectDeviceByP2PFail() {
        showTransLoadingView(false);
        switchState(1);
        mMap_view_flipper.setDisplayedChild(1);
    }

    @Override
    public void connectDeviceByP2PSuccess() {
        switchState(0);
    }

    @Override
    public boolean mopInstalled() {
        return V100Utils.mopInstalled(mRobotInfo);
    }

    @Override
    public boolean isResume() {
        return mIsResume;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mV100_operate_bar.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getWind() {
        return V100Utils.getWind(mRobotInfo);
    }

    @Override
    public String getWater() {
        return V100Utils.getWater(mRobotInfo);
    }

    /**
     * Clean type "1" maps to sweepOnly, "2" to mopOnly, and "3" or any other value to sweepMop.
     */
    @Override
    public String getCleanMode() {
        String cleanType = V100Utils.getCleanTypeFormWindWaterEz(mRobotInfo);
        switch (cleanType) {
            case "1":
                return "sweepOnly";
            case "2":
                return "mopOnly";
            case "3":
                return "sweepMop";
            default:
                return "sweepMop";
        }
    }

    @Override
    public boolean windIsClose() {
        return TextUtils.equals(getWind(), "mop");
    }

    @Override
    public boolean waterIsClose() {
        return TextUtils.equals(getWater(), "dry");
    }

    /**
     * A missing point 153 counts as type "101".
     */
    private String getWorkstationType() {
        return mRobotInfo.containsKey("153") ? mRobotInfo.get("153").toString() : "101";
    }

    /**
     * Returns the live map, so writes made through it reach this screen's state.
     */
    @Override
    public Map<String, Object> getRobotInfo() {
        return mRobotInfo;
    }

    protected void gotoMsgCenter() {
    }

    /**
     * Maps a 122 bit key ("0" to "30") to its string; "0" and "1" share a string.
     */
    private static HashMap<String, Integer> mTip122String = new HashMap<String, Integer>();

    // Maps "n" to the bit 2^(n-1) of the error code
    private static Map<String, Long> sMTip122Code = new HashMap<String, Long>();

    static {
        mTip122String.put("0", R.string.lib_lds_sweeper_t4_a_15_01);
        mTip122String.put("1", R.string.lib_lds_sweeper_t4_a_15_01);
        mTip122String.put("2", R.string.lib_lds_sweeper_t4_a_15_02);
        mTip122String.put("3", R.string.lib_lds_sweeper_t4_a_15_03);
        mTip122String.put("4", R.string.lib_lds_sweeper_t4_a_15_04);
        mTip122String.put("5", R.string.lib_lds_sweeper_t4_a_15_05);
        mTip122String.put("6", R.string.lib_lds_sweeper_t4_a_15_06);
        mTip122String.put("7", R.string.lib_lds_sweeper_t4_a_15_07);
        mTip122String.put("8", R.string.lib_lds_sweeper_t4_a_15_08);
        mTip122String.put("9", R.string.lib_lds_sweeper_t4_a_15_09);
        mTip122String.put("10", R.string.lib_lds_sweeper_t4_a_15_10);
        mTip122String.put("11", R.string.lib_lds_sweeper_t4_a_15_11);
        mTip122String.put("12", R.string.lib_lds_sweeper_t4_a_15_12);
        mTip122String.put("13", R.string.lib_lds_sweeper_t4_a_15_13);
        mTip122String.put("14", R.string.lib_lds_sweeper_t4_a_15_14);
        mTip122String.put("15", R.string.lib_lds_sweeper_t4_a_15_15);
        mTip122String.put("16", R.string.lib_lds_sweeper_t4_a_15_16);
        mTip122String.put("17", R.string.lib_lds_sweeper_t4_a_15_17);
        mTip122String.put("18", R.string.lib_lds_sweeper_t4_a_15_18);
        mTip122String.put("19", R.string.lib_lds_sweeper_t4_a_15_19);
        mTip122String.put("20", R.string.lib_lds_sweeper_t4_a_15_20);
        mTip122String.put("21", R.string.lib_lds_sweeper_t4_a_15_21);
        mTip122String.put("22", R.string.lib_lds_sweeper_t4_a_15_22);
        mTip122String.put("23", R.string.lib_lds_sweeper_t4_a_15_23);
        mTip122String.put("24", R.string.lib_lds_sweeper_t4_a_15_24);
        mTip122String.put("25", R.string.lib_lds_sweeper_t4_a_15_25);
        mTip122String.put("26", R.string.lib_lds_sweeper_t4_a_15_26);
        mTip122String.put("27", R.string.lib_lds_sweeper_t4_a_15_27);
        mTip122String.put("28", R.string.lib_lds_sweeper_t4_a_15_28);
        mTip122String.put("29", R.string.lib_lds_sweeper_t4_a_15_29);
        mTip122String.put("30", R.string.lib_lds_sweeper_t4_a_15_30);
        // Builds keys "1" to "32" for bits 2^0 to 2^31. For example, key "5" maps to 16. The cast
        // is exact because every power of two up to 2^31 fits a double.
        for (int i = 0; i < 32; i++) {
            sMTip122Code.put(String.valueOf((i + 1)), (long) Math.pow(2, i));
        }
    }

    /**
     * Maps plain point 128 codes "1" to "22" to strings.
     */
    private static HashMap<String, Integer> mTip128String = new HashMap<String, Integer>();

    static {
        mTip128String.put("1", R.string.lib_lds_sweeper_t4_a_16_01);
        mTip128String.put("2", R.string.lib_lds_sweeper_t4_a_16_02);
        mTip128String.put("3", R.string.lib_lds_sweeper_t4_a_16_03);
        mTip128String.put("4", R.string.lib_lds_sweeper_t4_a_16_04);
        mTip128String.put("5", R.string.lib_lds_sweeper_t4_a_16_05);
        mTip128String.put("6", R.string.lib_lds_sweeper_t4_a_16_06);
        mTip128String.put("7", R.string.lib_lds_sweeper_t4_a_16_07);
        mTip128String.put("8", R.string.lib_lds_sweeper_t4_a_16_08);
        mTip128String.put("9", R.string.lib_lds_sweeper_t4_a_16_09);
        mTip128String.put("10", R.string.lib_lds_sweeper_t4_a_16_10);
        mTip128String.put("11", R.string.lib_lds_sweeper_t4_a_16_11);
        mTip128String.put("12", R.string.lib_lds_sweeper_t4_a_16_12);
        mTip128String.put("13", R.string.lib_lds_sweeper_t4_a_16_13);
        mTip128String.put("14", R.string.lib_lds_sweeper_t4_a_16_14);
        mTip128String.put("15", R.string.lib_lds_sweeper_t4_a_16_15);
        mTip128String.put("16", R.string.lib_lds_sweeper_t4_a_16_16);
        mTip128String.put("17", R.string.lib_lds_sweeper_t4_a_16_17);
        mTip128String.put("18", R.string.lib_lds_sweeper_t4_a_16_18);
        mTip128String.put("19", R.string.lib_lds_sweeper_t4_a_16_19);
        mTip128String.put("20", R.string.lib_lds_sweeper_t4_a_16_20);
        mTip128String.put("21", R.string.lib_lds_sweeper_t4_a_16_21);
        mTip128String.put("22", R.string.lib_lds_sweeper_t4_a_16_23);
    }

    /**
     * Maps point 156 keys to strings; keys "8" and "10" are absent.
     */
    private static HashMap<String, Integer> mTip156String = new HashMap<String, Integer>();

    static {
        mTip156String.put("1", R.string.lib_lds_sweeper_t4_a_15_31);
        mTip156String.put("2", R.string.lib_lds_sweeper_t4_a_15_32);
        mTip156String.put("3", R.string.lib_lds_sweeper_t4_a_15_33);
        mTip156String.put("4", R.string.lib_lds_sweeper_t4_a_15_34);
        mTip156String.put("5", R.string.lib_lds_sweeper_t4_a_15_35);
        mTip156String.put("6", R.string.lib_lds_sweeper_t4_a_16_28);
        mTip156String.put("7", R.string.lib_lds_sweeper_t4_a_15_36);
        mTip156String.put("9", R.string.lib_lds_sweeper_t4_a_16_22);
        mTip156String.put("11", R.string.lib_lds_sweeper_t4_a_16_24);
        mTip156String.put("12", R.string.lib_lds_sweeper_t4_a_16_25);
        mTip156String.put("13", R.string.lib_lds_sweeper_t4_a_16_26);
        mTip156String.put("14", R.string.lib_lds_sweeper_t4_a_16_27);
    }
}
