/*
 * Drives the main screen of a robot sweeper from device data points and map data delivered through
 * the presenter. Every data point is kept in mRobotInfo, and the battery, area, clean time, state,
 * error tips, wind and water icons and the map are rendered from it. Data points arrive in
 * onDpUpdate, which strips some error codes from bulk updates, merges the rest into mRobotInfo,
 * then updates the views key by key. Map frames arrive in onSweeperMapData, and the first one
 * starts a 60-second refresh loop. Connection state flows through intDevice, the P2P success and
 * failure callbacks and onOffline, which switch between the offline popup, an error view and the
 * normal view. Clicks open dialogs and screens that publish new values through the presenter, and
 * keys 51, 106 and 102 end the loading indicator when they arrive back in onDpUpdate.
 */
package com.ps.lib_lds_sweeper.t8.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.ota.OtaManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;
import com.ps.app.render.lib.t6.bean.PathBean;
import com.ps.app.render.lib.t6.bean.PoseAreaBean;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.LDSOfflinePopWindow;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.activity.GuideListActivity;
import com.ps.lib_lds_sweeper.base.bean.CleanType;
import com.ps.lib_lds_sweeper.base.bean.WaterGear;
import com.ps.lib_lds_sweeper.base.bean.WindGear;
import com.ps.lib_lds_sweeper.base.ui.ConsumablesTipView;
import com.ps.lib_lds_sweeper.base.ui.MainBatteryView;
import com.ps.lib_lds_sweeper.base.ui.MainModeGuideView;
import com.ps.lib_lds_sweeper.base.utils.AreaUtil;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.t8.bean.ErrorTipBean;
import com.ps.lib_lds_sweeper.t8.bean.RequestAreaBean;
import com.ps.lib_lds_sweeper.t8.bean.RequestDataBean;
import com.ps.lib_lds_sweeper.t8.model.T8MainModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8MainPresenter;
import com.ps.lib_lds_sweeper.t8.ui.ErrorTipView;
import com.ps.lib_lds_sweeper.t8.ui.T8BaseStationDialog;
import com.ps.lib_lds_sweeper.t8.ui.T8BaseStationSettingView;
import com.ps.lib_lds_sweeper.t8.ui.T8MapManagerDialog;
import com.ps.lib_lds_sweeper.t8.ui.T8MapSettingDialog;
import com.ps.lib_lds_sweeper.t8.ui.T8OperateBar;
import com.ps.lib_lds_sweeper.t8.ui.T8WindWaterSettingDialog;
import com.ps.lib_lds_sweeper.t8.util.ConsumablesUtil;
import com.ps.lib_lds_sweeper.t8.util.T8MapMsgUtil;
import com.ps.lib_lds_sweeper.t8.util.T8Util;
import com.ps.lib_lds_sweeper.t8.view.T8MainView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the view the presenter calls back into and as the click listener for every view
 * registered in initView and initData; the static tip tables below are shared by all instances.
 */
public class T8MainActivity extends BaseMvpActivity<T8MainModel, T8MainView, T8MainPresenter> implements T8MainView, View.OnClickListener {

    /**
     * Cumulative store of every data-point value received, keyed by the data-point id as a string
     * plus "isOnline"; values are only added or overwritten, and all the T8Util queries below read
     * from it.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    /**
     * Set on the first map frame; checkGuide does nothing until then.
     */
    private boolean mIsGetMapBean = false;
    protected View mMessage_point;
    private TextView mTv_robotName;
    private MainBatteryView mBattery_view;
    private TextView mTv_act_clear_elec;
    private TextView mTv_act_clear_cleanTime;
    private View mLl_keydust;
    private TextView mTv_clean_area_unit;
    private TextView mTv_act_clear_clean_area;
    private TextView mTv_act_clear_state;
    private ViewFlipper mVf_error;
    private ErrorTipView mLl_error_tip;
    private ViewFlipper mVf_wind_water;
    private LDSOfflinePopWindow mOfflinePopWindow;
    /**
     * Error tip table filled once in the static block; entries are matched by mType, the
     * data-point key as a number, and mCode.
     */
    private static List<ErrorTipBean> mErrorTipBeans = new ArrayList<>();
    /**
     * Maps a single set bit to its 1-based position, 2^i to i + 1 for i from 0 to 31, so 1 gives
     * 1, 2 gives 2 and 8 gives 4; used to turn the bit-flag values of keys 28, 129 and 156 into
     * tip codes.
     */
    private static Map<Long, Long> sMTip122Code = new HashMap<>();

    static {

        // Strings are resolved from the application context once, when the class first loads, so
        // the table keeps the texts of the locale active at that moment for the life of the
        // process.
        Context context = BaseApplication.getInstance();
        // Math.pow returns a double; the cast to long is exact for every power up to 2^31 =
        // 2147483648, which still fits the long keys.
        for (int i = 0; i < 32; i++) {
            sMTip122Code.put((long) Math.pow(2, i), i + 1L);
        }

        // Key 28 tips, codes 1 to 30, matched after the bit-to-index conversion.
        mErrorTipBeans.add(new ErrorTipBean(28, 1, context.getString(R.string.lib_lds_sweeper_t8_a_15_01), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 2, context.getString(R.string.lib_lds_sweeper_t8_a_15_02), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 3, context.getString(R.string.lib_lds_sweeper_t8_a_15_03), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 4, context.getString(R.string.lib_lds_sweeper_t8_a_15_04), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 5, context.getString(R.string.lib_lds_sweeper_t8_a_15_05), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 6, context.getString(R.string.lib_lds_sweeper_t8_a_15_06), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 7, context.getString(R.string.lib_lds_sweeper_t8_a_15_07), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 8, context.getString(R.string.lib_lds_sweeper_t8_a_15_08), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 9, context.getString(R.string.lib_lds_sweeper_t8_a_15_09), 2));
        mErrorTipBeans.add(new ErrorTipBean(28, 10, context.getString(R.string.lib_lds_sweeper_t8_a_15_10), 1));
        mErrorTipBeans.add(new ErrorTipBean(28, 11, context.getString(R.string.lib_lds_sweeper_t8_a_15_11), 1));
        mErrorTipBeans.add(new ErrorTipBean(28, 12, context.getString(R.string.lib_lds_sweeper_t8_a_15_12), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 13, context.getString(R.string.lib_lds_sweeper_t8_a_15_13), 1));
        mErrorTipBeans.add(new ErrorTipBean(28, 14, context.getString(R.string.lib_lds_sweeper_t8_a_15_14), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 15, context.getString(R.string.lib_lds_sweeper_t8_a_15_15), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 16, context.getString(R.string.lib_lds_sweeper_t8_a_15_16), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 17, context.getString(R.string.lib_lds_sweeper_t8_a_15_17), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 18, context.getString(R.string.lib_lds_sweeper_t8_a_15_18), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 19, context.getString(R.string.lib_lds_sweeper_t8_a_15_19), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 20, context.getString(R.string.lib_lds_sweeper_t8_a_15_20), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 21, context.getString(R.string.lib_lds_sweeper_t8_a_15_21), 1));
        mErrorTipBeans.add(new ErrorTipBean(28, 22, context.getString(R.string.lib_lds_sweeper_t8_a_15_22), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 23, context.getString(R.string.lib_lds_sweeper_t8_a_15_23), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 24, context.getString(R.string.lib_lds_sweeper_t8_a_15_24), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 25, context.getString(R.string.lib_lds_sweeper_t8_a_15_25), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 26, context.getString(R.string.lib_lds_sweeper_t8_a_15_26), 1));
        mErrorTipBeans.add(new ErrorTipBean(28, 27, context.getString(R.string.lib_lds_sweeper_t8_a_15_27), 1));
        mErrorTipBeans.add(new ErrorTipBean(28, 28, context.getString(R.string.lib_lds_sweeper_t8_a_15_28), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 29, context.getString(R.string.lib_lds_sweeper_t8_a_15_29), 1));
        mErrorTipBeans.add(new ErrorTipBean(28, 30, context.getString(R.string.lib_lds_sweeper_t8_a_15_30), 0));

        // Key 156 tips also go through the bit conversion; codes 1, 8 and 10 have no entry, so
        // those bits show no tip, and several entries reuse message strings of other keys.
        mErrorTipBeans.add(new ErrorTipBean(156, 2, context.getString(R.string.lib_lds_sweeper_t8_a_15_02), 0));
        mErrorTipBeans.add(new ErrorTipBean(156, 3, context.getString(R.string.lib_lds_sweeper_t8_a_15_01), 0));
        mErrorTipBeans.add(new ErrorTipBean(156, 4, context.getString(R.string.lib_lds_sweeper_t8_a_18_03), 0));
        mErrorTipBeans.add(new ErrorTipBean(156, 5, context.getString(R.string.lib_lds_sweeper_t8_a_15_35), 0));
        mErrorTipBeans.add(new ErrorTipBean(156, 6, context.getString(R.string.lib_lds_sweeper_t8_a_15_35), 0));
        mErrorTipBeans.add(new ErrorTipBean(156, 7, context.getString(R.string.lib_lds_sweeper_t8_a_16_19), 0));
        mErrorTipBeans.add(new ErrorTipBean(156, 9, context.getString(R.string.lib_lds_sweeper_t8_a_16_22), 0));
        mErrorTipBeans.add(new ErrorTipBean(156, 11, context.getString(R.string.lib_lds_sweeper_t8_a_16_23), 0));

        // Key 128 codes are compared with the raw value, without bit conversion, so a value of 4
        // matches code 4 here; codes 18, 19 and 21 share one message.
        mErrorTipBeans.add(new ErrorTipBean(128, 1, context.getString(R.string.lib_lds_sweeper_t8_a_16_01), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 2, context.getString(R.string.lib_lds_sweeper_t8_a_16_02), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 3, context.getString(R.string.lib_lds_sweeper_t8_a_16_03), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 4, context.getString(R.string.lib_lds_sweeper_t8_a_16_04), 2));
        mErrorTipBeans.add(new ErrorTipBean(128, 5, context.getString(R.string.lib_lds_sweeper_t8_a_16_05), 2));
        mErrorTipBeans.add(new ErrorTipBean(128, 6, context.getString(R.string.lib_lds_sweeper_t8_a_16_06), 2));
        mErrorTipBeans.add(new ErrorTipBean(128, 7, context.getString(R.string.lib_lds_sweeper_t8_a_16_07), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 8, context.getString(R.string.lib_lds_sweeper_t8_a_16_08), 2));
        mErrorTipBeans.add(new ErrorTipBean(128, 9, context.getString(R.string.lib_lds_sweeper_t8_a_16_09), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 10, context.getString(R.string.lib_lds_sweeper_t8_a_16_10), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 11, context.getString(R.string.lib_lds_sweeper_t8_a_16_11), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 12, context.getString(R.string.lib_lds_sweeper_t8_a_16_12), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 13, context.getString(R.string.lib_lds_sweeper_t8_a_16_13), 2));
        mErrorTipBeans.add(new ErrorTipBean(128, 14, context.getString(R.string.lib_lds_sweeper_t8_a_16_14), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 15, context.getString(R.string.lib_lds_sweeper_t8_a_16_15), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 16, context.getString(R.string.lib_lds_sweeper_t8_a_16_16), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 17, context.getString(R.string.lib_lds_sweeper_t8_a_16_17), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 18, context.getString(R.string.lib_lds_sweeper_t8_a_16_18), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 19, context.getString(R.string.lib_lds_sweeper_t8_a_16_18), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 20, context.getString(R.string.lib_lds_sweeper_t8_a_16_20), 2));
        mErrorTipBeans.add(new ErrorTipBean(128, 21, context.getString(R.string.lib_lds_sweeper_t8_a_16_18), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 22, context.getString(R.string.lib_lds_sweeper_t8_a_16_19), 1));

        // Key 129 tips, codes 1 to 20, matched after bit conversion as for key 28.
        mErrorTipBeans.add(new ErrorTipBean(129, 1, context.getString(R.string.lib_lds_sweeper_t8_a_18_01), 1));
        mErrorTipBeans.add(new ErrorTipBean(129, 2, context.getString(R.string.lib_lds_sweeper_t8_a_18_02), 1));
        mErrorTipBeans.add(new ErrorTipBean(129, 3, context.getString(R.string.lib_lds_sweeper_t8_a_18_03), 0));
        mErrorTipBeans.add(new ErrorTipBean(129, 4, context.getString(R.string.lib_lds_sweeper_t8_a_18_04), 0));
        mErrorTipBeans.add(new ErrorTipBean(129, 5, context.getString(R.string.lib_lds_sweeper_t8_a_18_05), 0));
        mErrorTipBeans.add(new ErrorTipBean(129, 6, context.getString(R.string.lib_lds_sweeper_t8_a_18_06), 0));
        mErrorTipBeans.add(new ErrorTipBean(129, 7, context.getString(R.string.lib_lds_sweeper_t8_a_18_07), 0));
        mErrorTipBeans.add(new ErrorTipBean(129, 8, context.getString(R.string.lib_lds_sweeper_t8_a_18_08), 1));
        mErrorTipBeans.add(new ErrorTipBean(129, 9, context.getString(R.string.lib_lds_sweeper_t8_a_18_09), 1));
        mErrorTipBeans.add(new ErrorTipBean(129, 10, context.getString(R.string.lib_lds_sweeper_t8_a_18_10), 1));
        mErrorTipBeans.add(new ErrorTipBean(129, 11, context.getString(R.string.lib_lds_sweeper_t8_a_18_11), 1));
        mErrorTipBeans.add(new ErrorTipBean(129, 12, context.getString(R.string.lib_lds_sweeper_t8_a_18_12), 1));
        mErrorTipBeans.add(new ErrorTipBean(129, 13, context.getString(R.string.lib_lds_sweeper_t8_a_18_13), 1));
        mErrorTipBeans.add(new ErrorTipBean(129, 14, context.getString(R.string.lib_lds_sweeper_t8_a_18_14), 1));
        mErrorTipBeans.add(new ErrorTipBean(129, 15, context.getString(R.string.lib_lds_sweeper_t8_a_18_15), 1));
        mErrorTipBeans.add(new ErrorTipBean(129, 16, context.getString(R.string.lib_lds_sweeper_t8_a_18_16), 1));
        mErrorTipBeans.add(new ErrorTipBean(129, 17, context.getString(R.string.lib_lds_sweeper_t8_a_18_17), 0));
        mErrorTipBeans.add(new ErrorTipBean(129, 18, context.getString(R.string.lib_lds_sweeper_t8_a_18_18), 0));
        mErrorTipBeans.add(new ErrorTipBean(129, 19, context.getString(R.string.lib_lds_sweeper_t8_a_18_19), 1));
        mErrorTipBeans.add(new ErrorTipBean(129, 20, context.getString(R.string.lib_lds_sweeper_t8_a_18_20), 0));
    }

    /**
     * Created on the first intDevice call that reports the device online, and destroyed in
     * onDestroy.
     */
    private OtaManager mOtaManager;
    private View mLl_main_battery;
    private ConsumablesTipView mConsumablesTipView;
    private ViewFlipper mView_flipper_win_water;
    private ImageView mIv_wind;
    private ImageView mIv_wind_1;
    private ImageView mIv_water;
    private ViewFlipper mMap_view_flipper;
    protected T6MapRenderView mMapView_1;
    private GuideLoadUtil mGuideLoadUtil;
    private View mDevice_guide;
    private T8OperateBar mOperate_bar;

    /**
     * Sets static state shared with other screens before any view exists: water-tank support off
     * and the pose area width to 1.5, which onDestroy sets again on exit.
     */
    public T8MainActivity() {
        T8Util.setSupportWaterTank(false);
        PoseAreaBean.sPoseAreaWidth = 1.5f;
    }

    @Override
    public T8MainPresenter initPresenter() {
        return new T8MainPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_main;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    /**
     * Binds the views and gives the operate bar the map view, the presenter and the extra views it
     * controls; the map-edit panel is hidden before the bar receives it.
     */
    @Override
    public void initView() {
        A900Utlis.checkFt();
        // A static timeout shared by every CommRawReceive user, set here to 15000 for as long as
        // the process lives.
        CommRawReceive.TIMEOUT = 15000;
        mMessage_point = findViewById(R.id.message_point);
        mTv_robotName = (TextView) findViewById(R.id.tv_robotName);
        mTv_act_clear_elec = (TextView) findViewById(R.id.tv_act_clear_elec);
        mTv_act_clear_cleanTime = (TextView) findViewById(R.id.tv_act_clear_cleanTime);
        mTv_clean_area_unit = (TextView) findViewById(R.id.tv_clean_area_unit);
        mTv_act_clear_clean_area = (TextView) findViewById(R.id.tv_act_clear_clean_area);
        mBattery_view = (MainBatteryView) findViewById(R.id.battery_view);
        mLl_keydust = findViewById(R.id.ll_keydust);
        mTv_act_clear_state = (TextView) findViewById(R.id.tv_act_clear_state);
        mVf_error = (ViewFlipper) findViewById(R.id.vf_error);
        mLl_error_tip = (ErrorTipView) findViewById(R.id.ll_error_tip);
        mVf_wind_water = (ViewFlipper) findViewById(R.id.vf_wind_water);
        mLl_main_battery = findViewById(R.id.ll_main_battery);
        mConsumablesTipView = (ConsumablesTipView) findViewById(R.id.consumables_tip_view);

        mMap_view_flipper = (ViewFlipper) findViewById(R.id.map_view_flipper);
        mView_flipper_win_water = (ViewFlipper) findViewById(R.id.view_flipper_win_water);
        mMapView_1 = (T6MapRenderView) findViewById(R.id.mapView_1);
        mIv_water = (ImageView) findViewById(R.id.iv_water);
        mIv_wind = (ImageView) findViewById(R.id.iv_wind);
        mIv_wind_1 = (ImageView) findViewById(R.id.iv_wind_1);
        mDevice_guide = findViewById(R.id.device_guide);
        mDevice_guide.setOnClickListener(this);
        mConsumablesTipView.setOnClickListener(this);
        mOperate_bar = (T8OperateBar) findViewById(R.id.operate_bar);
        mOperate_bar.setMapView(mMapView_1);
        mOperate_bar.setPresenter(mPresenter);
        mOperate_bar.setLl_clean_count(findViewById(R.id.ll_clean_count));
        mOperate_bar.setLl_create_area(findViewById(R.id.ll_create_area));
        mOperate_bar.setView_flipper_left_bottom((ViewFlipper) findViewById(R.id.view_flipper_left_bottom));
        mOperate_bar.setMain_mode_guide((MainModeGuideView) findViewById(R.id.main_mode_guide));
        View ll_map_edit = findViewById(R.id.ll_map_edit);
        ll_map_edit.setVisibility(View.GONE);
        mOperate_bar.setLl_map_edit(ll_map_edit);
    }

    /**
     * Registers the remaining click targets, then starts the device session: name from
     * CheckDevice, initDevice on the presenter and map monitoring; results come back through
     * intDevice, onDpUpdate and the map callbacks.
     */
    @Override
    public void initData() {
        mGuideLoadUtil = GuideLoadUtil.init(this, mDevice_guide);
        findViewById(R.id.ll_map_set).setOnClickListener(this);
        mView_flipper_win_water.setOnClickListener(this);
        findViewById(R.id.tv_retry).setOnClickListener(this);
        findViewById(R.id.btn_act_clear_back_clear).setOnClickListener(this);
        findViewById(R.id.device_set).setOnClickListener(this);
        findViewById(R.id.main_set).setOnClickListener(this);
        findViewById(R.id.ll_main_set).setOnClickListener(this);
        findViewById(R.id.ll_msg).setOnClickListener(this);
        findViewById(R.id.ll_map_mode_set).setOnClickListener(this);
        findViewById(R.id.set_area).setOnClickListener(this);
        findViewById(R.id.set_auto_area).setOnClickListener(this);
        mLl_keydust.setOnClickListener(this);
        setDeviceName(CheckDevice.DEVICE_NAME);
        mPresenter.initDevice(CheckDevice.DEVICE_ID);

        mPresenter.startMonitorMapData();

        // The constructor cleared water-tank support, so child 1 is shown unless something sets
        // the flag again; onDpUpdate repeats this choice after every update.
        mView_flipper_win_water.setDisplayedChild(T8Util.isSupportWaterTank() ? 0 : 1);

    }

    @Override
    public void setDeviceName(String name) {
        mTv_robotName.setText(name);
    }

    /**
     * A null bean changes nothing. Online resets the error view to child 0, dismisses the popup
     * and builds the OTA manager only once; offline goes through the same path as an isOnline
     * update that reports offline.
     */
    @Override
    public void intDevice(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return;
        }
        if (deviceBean.getIsOnline()) {
            // Loading only starts while the screen is resumed, as with every loading call here.
            showLoadingView(false);
            mVf_error.setDisplayedChild(0);
            dismissOfflinePopWindow();
            if (mOtaManager == null) {
                mOtaManager = new OtaManager(this, false, CheckDevice.DEVICE_ID, CheckDevice.IS_ADMIN, CheckDevice.IS_SHARE);
            }
        } else {
            onOffline(true);
        }
    }

    /**
     * True between onResume and onPause; gates the loading indicators and the mapping guide so
     * they are not started for a screen in the background.
     */
    private boolean mIsResume;

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
        if (mOperate_bar != null) {
            mOperate_bar.onResume();
        }
        // Re-renders the cached area on every return so the value and unit are recomputed by
        // AreaUtil; for example a stored 25.0 parses to Double 25.0, then int 25.
        if (mRobotInfo.containsKey("7")) {
            setAreaValue((int) Double.valueOf(mRobotInfo.get("7").toString()).doubleValue());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    /**
     * Clears the per-device dust and wash timestamps that the base-station buttons wrote, stops
     * the map polling and detaches the guide, all before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (mOtaManager != null) {
            mOtaManager.destroyOta();
        }

        if (CheckDevice.DEVICE_ID != null) {
            SPStaticUtils.put("dust_time_" + CheckDevice.DEVICE_ID, 0L);
            SPStaticUtils.put("wash_time_" + CheckDevice.DEVICE_ID, 0L);
        }
        stopGetMapData();
        PoseAreaBean.sPoseAreaWidth = 1.5f;
        if (mGuideLoadUtil != null) {
            mGuideLoadUtil.detach();
            mGuideLoadUtil = null;
        }
        super.onDestroy();
    }

    /**
     * Each of these view queries delegates to T8Util with the cumulative mRobotInfo, so the answer
     * reflects the latest value of every key seen so far.
     */
    @Override
    public boolean mopInstalled() {
        return T8Util.mopInstalled(mRobotInfo);
    }

    @Override
    public boolean windIsClose() {
        return T8Util.windIsClose(mRobotInfo);
    }

    @Override
    public boolean waterIsClose() {
        return T8Util.waterIsClose(mRobotInfo);
    }

    @Override
    public CleanType getCleanType() {
        return T8Util.getCleanType(mRobotInfo);
    }

    @Override
    public boolean isCustomModel() {
        return T8Util.isCustomModel(mRobotInfo);
    }

    /**
     * Removes key type from the incoming update map when its value matches a known tip whose
     * mTipLevel is 1 or 2, so that value never reaches mRobotInfo or the switch in onDpUpdate. An
     * empty map, a missing key, a value that fails to parse (left at 0), zero, or no matching tip
     * all leave the map as it is. With is122 the value is bit-converted first, so 512 becomes code
     * 10; key 128 passes false and compares the raw value.
     */
    private void removeTip(Map<String, Object> statusMap, String type, boolean is122) {
        if (statusMap == null || statusMap.isEmpty()) {
            return;
        }
        if (!statusMap.containsKey(type)) {
            return;
        }
        long valueInt = 0;
        try {
            valueInt = Double.valueOf(statusMap.get(type).toString()).intValue();
        } catch (Exception e) {
        }
        ErrorTipBean errorTip = null;
        if (valueInt != 0) {
            if (is122) {
                // A value that is not a single set bit has no key and is treated as 0, so no
                // tip matches.
                valueInt = sMTip122Code.containsKey(valueInt) ? sMTip122Code.get(valueInt) : 0;
            }

            for (ErrorTipBean tip : mErrorTipBeans) {
                // mType is numeric, so it is turned into a string to compare with the key.
                if (valueInt == tip.mCode && TextUtils.equals(String.valueOf(tip.mType), type)) {
                    errorTip = tip;
                    break;
                }
            }

        }
        if (errorTip != null) {
            if (errorTip.mTipLevel == 2 || errorTip.mTipLevel == 1) {
                statusMap.remove(type);
            }
        }
    }

    /**
     * Two-phase consumables check: the first update schedules one delayed check, that check sets
     * the second flag, and from then on every update checks at once.
     */
    boolean isFirstCheckConsumablesDp17;
    boolean isSecondCheckConsumablesDp17;

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        // Only the first update (empty store) or a bulk update of more than four keys is filtered;
        // smaller updates keep every error key. Filtering must come before putAll so the stripped
        // keys are neither stored nor rendered.
        if (mRobotInfo.isEmpty() || map.size() > 4) {
            removeTip(map, "28", true);
            removeTip(map, "129", true);
            removeTip(map, "128", false);
            removeTip(map, "156", true);
        }
        // Merging first means the T8Util calls in the switch see this update's values together
        // with older ones.
        mRobotInfo.putAll(map);

        // Only the keys of this update are handled here; keys stored earlier are not re-rendered,
        // apart from the state and wind/water refreshes they trigger.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "isOnline":
                    // Refreshes the state text first, then shows or hides the offline UI from the
                    // stored isOnline value.
                    updateRobotState();
                    onOffline(!T8Util.isOnline(mRobotInfo));
                    break;
                case "6":
                    mTv_act_clear_cleanTime.setText(entry.getValue().toString());
                    break;
                case "7":
                    setAreaValue((int) Double.valueOf(entry.getValue().toString()).doubleValue());
                    break;
                case "8":
                    // The battery icon gets the value truncated to int, while the text shows the
                    // raw value string unchanged.
                    int electric = (int) Double.valueOf(entry.getValue().toString()).doubleValue();
                    mBattery_view.setBattery(electric);
                    mTv_act_clear_elec.setText(entry.getValue().toString());
                    break;
                // A non-zero value replaces any tip of this key with the matched one; zero removes
                // it with removeTipEz; a non-zero value with no match leaves the current tip as it
                // is. Keys 129 and 156 below follow the same steps.
                case "28": {
                    ErrorTipBean errorTip = null;
                    long valueInt = Double.valueOf(entry.getValue().toString()).intValue();
                    if (valueInt != 0) {
                        // Codes 28, 129 and 156 arrive as a single set bit; the map turns the
                        // power of two into a 1-based index, e.g. 1 gives 1, 4 gives 3 and 512
                        // gives 10. A value with more than one bit set is not a key, so it is
                        // treated as 0 and matches no tip.
                        valueInt = sMTip122Code.containsKey(valueInt) ? sMTip122Code.get(valueInt) : 0;
                        for (ErrorTipBean tip : mErrorTipBeans) {
                            if (valueInt == tip.mCode && tip.mType == 28) {
                                errorTip = tip;
                                break;
                            }
                        }
                    } else {
                        mLl_error_tip.removeTipEz(new ErrorTipBean(28));
                    }
                    // The key's previous tip is removed before the new one is added.
                    if (errorTip != null) {
                        mLl_error_tip.removeTip(new ErrorTipBean(28));
                        mLl_error_tip.addTip(errorTip);
                    }
                }
                break;
                case "129": {
                    ErrorTipBean errorTip = null;
                    long valueInt = Double.valueOf(entry.getValue().toString()).intValue();
                    if (valueInt != 0) {
                        valueInt = sMTip122Code.containsKey(valueInt) ? sMTip122Code.get(valueInt) : 0;
                        for (ErrorTipBean tip : mErrorTipBeans) {
                            if (valueInt == tip.mCode && tip.mType == 129) {
                                errorTip = tip;
                                break;
                            }
                        }
                    } else {
                        mLl_error_tip.removeTipEz(new ErrorTipBean(129));
                    }
                    if (errorTip != null) {
                        mLl_error_tip.removeTip(new ErrorTipBean(129));
                        mLl_error_tip.addTip(errorTip);
                    }
                }
                break;
                // Key 128 is not bit-converted: the raw value is the tip code, and a value that
                // fails to parse stays 0 and takes the removal path.
                case "128": {
                    ErrorTipBean errorTip = null;
                    long valueInt = 0;
                    try {
                        valueInt = Double.valueOf(entry.getValue().toString()).intValue();
                    } catch (Exception e) {
                    }
                    if (valueInt != 0) {
                        for (ErrorTipBean tip : mErrorTipBeans) {
                            if (valueInt == tip.mCode && tip.mType == 128) {
                                errorTip = tip;
                                break;
                            }
                        }
                    } else {
                        mLl_error_tip.removeTipEz(new ErrorTipBean(128));
                    }
                    if (errorTip != null) {
                        mLl_error_tip.removeTip(new ErrorTipBean(128));
                        mLl_error_tip.addTip(errorTip);
                    }
                }
                break;
                case "156": {
                    ErrorTipBean errorTip = null;
                    long valueInt = Double.valueOf(entry.getValue().toString()).intValue();
                    if (valueInt != 0) {
                        valueInt = sMTip122Code.containsKey(valueInt) ? sMTip122Code.get(valueInt) : 0;
                        for (ErrorTipBean tip : mErrorTipBeans) {
                            if (valueInt == tip.mCode && tip.mType == 156) {
                                errorTip = tip;
                                break;
                            }
                        }
                    } else {
                        mLl_error_tip.removeTipEz(new ErrorTipBean(156));
                    }
                    if (errorTip != null) {
                        mLl_error_tip.removeTip(new ErrorTipBean(156));
                        mLl_error_tip.addTip(errorTip);
                    }
                }
                break;
                // These are the keys the base-station dialog publishes after showing loading;
                // their arrival here ends that indicator.
                case "102":
                case "106":
                case "51":
                    hideLoadingView();
                    break;
                // Keys that affect charging or state text trigger a full state refresh from the
                // store.
                case "4":
                case "5":
                case "107":
                case "130":
                    updateRobotState();
                    break;
            }
        }

        // The wind/water panel and the mapping guide are refreshed after every update, whatever
        // keys it held.
        updateWinWater();
        mView_flipper_win_water.setDisplayedChild(T8Util.isSupportWaterTank() ? 0 : 1);

        checkGuide();

        // The first update schedules a check 10000 ms later, and that delayed check turns on the
        // immediate check for all later updates. The tip is only ever made visible here, never
        // hidden.
        if (!isFirstCheckConsumablesDp17) {
            isFirstCheckConsumablesDp17 = true;
            mHandler.postDelayed(() -> {
                isSecondCheckConsumablesDp17 = true;
                if (ConsumablesUtil.check(mRobotInfo)) {
                    mConsumablesTipView.setVisibility(View.VISIBLE);
                }
            }, 10000);
        }
        if (isSecondCheckConsumablesDp17) {
            if (ConsumablesUtil.check(mRobotInfo)) {
                mConsumablesTipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Latest map frame; null until the first one, which is what starts the polling loop.
     */
    private T6MapBean mMapBean;

    @Override
    public void onSweeperMapData(T6MapBean mapBean) {
        // Polling starts at once on the first frame only; later frames keep the existing 60-second
        // schedule.
        if (mMapBean == null) {
            startGetMapData();
        }
        mMapBean = mapBean;
        mIsGetMapBean = true;

        // The selection is read before drawMap, since drawing replaces the view's map bean and its
        // auto-area objects.
        List<MapAutoAreaBean> selectedAutoArea = mMapView_1.getSelectedAutoArea();

        mMapView_1.drawMap(mapBean);

        mOperate_bar.refreshState();

        // Copies each saved selected flag onto the auto area with the same id in the new frame;
        // areas absent from the new frame drop out of the selection, and new ones keep whatever
        // the frame carries.
        T6MapBean mapBean1 = mMapView_1.getMapBean();
        if (mapBean1 != null) {
            List<MapAutoAreaBean> autoAreaData = mapBean1.getAutoAreaData();
            for (MapAutoAreaBean bean : selectedAutoArea) {
                for (MapAutoAreaBean mapAutoAreaBean : autoAreaData) {
                    if (bean.getAutoAreaId() == mapAutoAreaBean.getAutoAreaId()) {
                        mapAutoAreaBean.setSelected(bean.isSelected());
                        break;
                    }
                }
            }
        }
        // Redraws only when some area is selected, so the restored highlight becomes visible.
        if (!mMapView_1.getSelectedAutoArea().isEmpty()) {
            mMapView_1.viewFlush();
        }

        // mMapBean was just assigned, so any non-null frame shows child 2 and a null frame shows
        // child 1.
        mMap_view_flipper.setDisplayedChild(mMapBean != null ? 2 : 1);
        checkGuide();
    }

    /**
     * Shows the mapping guide only after a map frame has arrived, while resumed and cleaning, and
     * when the map is empty or isRegion is false.
     */
    private void checkGuide() {
        if (!mIsGetMapBean) {
            return;
        }
        if ((T8Util.mapIsEmpty(mMapBean) || !mMapBean.isRegion()) && T8Util.isCleaning(mRobotInfo)) {
            if (mIsResume) {
                GuideLoadUtil.getInstance(this).showGuide(this, "mapping");
            }
        }
    }

    @Override
    public void onSweeperMapPath(PathBean pathBean) {
        mMapView_1.drawPath(pathBean);
    }

    @Override
    public void onVirtualWall(List<VirtualWallBean> mList) {
        mMapView_1.drawVirtualWall(mList);
    }

    @Override
    public void onRestrictedArea(List<AreaBean> mList) {
        mMapView_1.drawRestrictedArea(mList);
    }

    @Override
    public void onArea(List<AreaBean> mapBean) {
        hideLoadingView();
    }

    /**
     * Each successful auto-area change asks for fresh map data 500 ms later through reFlushMap.
     */
    @Override
    public void onSetAutoAreaCleanModeSuccess(byte[] bytes) {
        reFlushMap();
    }

    @Override
    public void onSetAutoAreaNameSuccess(byte[] bytes) {
        reFlushMap();
    }

    @Override
    public void onSetAutoAreaCleanOrderSuccess(byte[] bytes) {
        reFlushMap();
    }

    /**
     * Requests data only while the store says the device is online, but always re-queues itself
     * 60000 ms later, so the loop keeps ticking while offline until stopGetMapData runs in
     * onDestroy.
     */
    private Runnable mGetMapDataRunnable = () -> {
        if (T8Util.isOnline(mRobotInfo)) {
            getMapData();
        }
        startGetMapData(60000);
    };

    private void startGetMapData() {
        startGetMapData(0);
    }

    /**
     * Removing any pending run first keeps at most one poll queued, so repeated calls restart the
     * countdown instead of stacking loops.
     */
    private void startGetMapData(long delay) {
        if (mHandler != null) {
            stopGetMapData();
            mHandler.postDelayed(mGetMapDataRunnable, delay);
        }
    }

    private void stopGetMapData() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mGetMapDataRunnable);
        }
    }

    /**
     * Publishes key 16 with "get_both" as a JSON string; the reply arrives asynchronously through
     * the map callbacks.
     */
    private void getMapData() {
        if (mPresenter != null) {
            Map<String, Object> setMap = new HashMap<>();
            setMap.put("16", "get_both");
            mPresenter.publishDps(JSON.toJSONString(setMap));
        }
    }

    /**
     * A one-shot request that does not touch the polling schedule.
     */
    private void reFlushMap() {
        mHandler.postDelayed(() -> getMapData(), 500);
    }

    /**
     * Sent on each successful P2P connection: key 16 with "get_map", then an area request bean,
     * then a data request with command 23, in that order.
     */
    private void getRestrictedArea() {
        Map<String, Object> setMap = new HashMap<>();
        setMap.put("16", "get_map");
        mPresenter.publishDps(JSON.toJSONString(setMap));

        mPresenter.publishDps(new RequestAreaBean());

        RequestDataBean requestDataBean = new RequestDataBean();
        requestDataBean.setCmd((byte) 23);
        mPresenter.publishDps(requestDataBean);
    }

    /**
     * The null check skips rendering before the views are bound; AreaUtil converts the value and
     * supplies the unit label.
     */
    private void setAreaValue(int value) {
        if (mTv_clean_area_unit != null) {
            String value2 = String.valueOf(AreaUtil.getAreaValue(value));
            mTv_clean_area_unit.setText(AreaUtil.getAreaUnit());
            mTv_act_clear_clean_area.setText(value2);
        }
    }

    /**
     * Charging drives both the map's charge marker and the battery icon; the state text is derived
     * from the whole store.
     */
    private void updateRobotState() {
        boolean isCharging = T8Util.isCharging(mRobotInfo);
        mMapView_1.setCharge(isCharging);
        mBattery_view.setCharging(isCharging);
        mTv_act_clear_state.setText(T8Util.getRobotStateStr(mRobotInfo));
    }

    /**
     * Order matters: the area manager button wins over the auto-area one, and only when neither
     * applies are the wind and water icons shown and refreshed.
     */
    private void updateWinWater() {
        if (T8Util.isShowAreaManagerBtn(mRobotInfo)) {
            mVf_wind_water.setDisplayedChild(1);
        } else if (T8Util.isShowAutoAreaManagerBtn(mRobotInfo)) {
            mVf_wind_water.setDisplayedChild(2);
        } else {
            mVf_wind_water.setDisplayedChild(0);
            updateWind();
            updateWater();
        }
    }

    /**
     * Icon levels are GEAR_CLOSE 1, GEAR_1 2 up to GEAR_4 5; any other gear, or mop-only cleaning
     * that is running or paused, gives 0. Both wind icons get the same level.
     */
    private void updateWind() {
        int imageLevel = 0;
        if (getCleanType() == CleanType.MOP && (T8Util.isCleaning(mRobotInfo) || T8Util.isPause(mRobotInfo))) {
            // mop-only job running or paused: wind level stays 0
        } else {
            WindGear windGear = T8Util.getWind(mRobotInfo);
            if (windGear == WindGear.GEAR_CLOSE) {
                imageLevel = 1;
            } else if (windGear == WindGear.GEAR_1) {
                imageLevel = 2;
            } else if (windGear == WindGear.GEAR_2) {
                imageLevel = 3;
            } else if (windGear == WindGear.GEAR_3) {
                imageLevel = 4;
            } else if (windGear == WindGear.GEAR_4) {
                imageLevel = 5;
            }
        }
        mIv_wind.setImageLevel(imageLevel);
        mIv_wind_1.setImageLevel(imageLevel);
    }

    /**
     * With a mop installed, GEAR_CLOSE gives 1 through GEAR_3 giving 4 and any other water gear 0;
     * without a mop the icon level is 0.
     */
    private void updateWater() {
        if (mopInstalled()) {
            WaterGear waterGear = T8Util.getWater(mRobotInfo);
            int imageLevel = 0;
            if (waterGear == WaterGear.GEAR_CLOSE) {
                imageLevel = 1;
            } else if (waterGear == WaterGear.GEAR_1) {
                imageLevel = 2;
            } else if (waterGear == WaterGear.GEAR_2) {
                imageLevel = 3;
            } else if (waterGear == WaterGear.GEAR_3) {
                imageLevel = 4;
            }
            mIv_water.setImageLevel(imageLevel);
        } else {
            mIv_water.setImageLevel(0);
        }
    }

    /**
     * Offline creates the popup if needed, keeps the battery row and hides error tips. Online
     * dismisses the popup and picks error view child 0 when P2P is connected, child 1 when it is
     * not.
     */
    private void onOffline(boolean isOffline) {
        LogUtils.d("onOffline " + isOffline);
        if (isOffline) {
            showOfflinePopWindow();
            mLl_main_battery.setVisibility(View.VISIBLE);
            mLl_error_tip.setVisibility(View.GONE);
        } else {
            mLl_error_tip.setVisibility(View.VISIBLE);

            dismissOfflinePopWindow();
            if (T8MapMsgUtil.getInstance(this).isP2pConnectSuccess()) {
                mVf_error.setDisplayedChild(0);
            } else {
                mVf_error.setDisplayedChild(1);
            }
        }
    }

    /**
     * P2P is up: end loading, switch to the online view, start polling at once, request the area
     * data and fetch active-area info from the presenter.
     */
    @Override
    public void connectDeviceByP2PSuccess() {
        LogUtils.d("connectDeviceByP2PSuccess");
        hideLoadingView();
        onOffline(false);
        startGetMapData();
        getRestrictedArea();
        mPresenter.getActiveAreaInfo(false);
        mLl_main_battery.setVisibility(View.VISIBLE);
    }

    /**
     * Online but without P2P shows error child 1 and hides the battery row; offline goes to the
     * full offline UI.
     */
    @Override
    public void connectDeviceByP2PFail() {
        LogUtils.d("connectDeviceByP2PFail");
        hideLoadingView();
        if (T8Util.isOnline(mRobotInfo)) {
            dismissOfflinePopWindow();
            mVf_error.setDisplayedChild(1);
            mLl_main_battery.setVisibility(View.GONE);
        } else {
            mLl_main_battery.setVisibility(View.VISIBLE);
            onOffline(true);
        }
    }

    /**
     * Only updates for this screen's device are handled; a new name is also written back to
     * CheckDevice.DEVICE_NAME, which skipSetting later sends.
     */
    @Override
    public void onDevInfoUpdate(String devId) {
        if (TextUtils.equals(devId, CheckDevice.DEVICE_ID)) {
            // Reads the name from the SDK cache; a missing bean or an empty name keeps the old name.
            DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
            if (deviceBean == null) return;
            String devName = deviceBean.getName();
            if (!TextUtils.isEmpty(devName)) {
                CheckDevice.DEVICE_NAME = devName;
                setDeviceName(devName);
            }
        }
    }

    /**
     * Start and end of loading are both skipped while the screen is paused.
     */
    @Override
    public void showLoadingView() {
        if (mIsResume) {
            CommRawReceive.startPost(this, mHandler);
        }
    }

    public void showLoadingView(boolean isTip) {
        if (mIsResume) {
            CommRawReceive.startPost(this, mHandler, isTip, true);
        }
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            CommRawReceive.endPost(mHandler);
        }
    }

    @Override
    public void onUseMapSuccess() {
        hideLoadingView();
    }

    @Override
    public void onUseMapFail() {
        hideLoadingView();
    }

    /**
     * Creates the popup only when none exists, so repeated offline updates keep a single instance;
     * its click opens the common settings screen.
     */
    private void showOfflinePopWindow() {
        if (null == mOfflinePopWindow) {
            mOfflinePopWindow = new LDSOfflinePopWindow(this);
            mOfflinePopWindow.setPopClickListener(this::skipSetting);
        }
    }

    /**
     * Clearing the field lets the next offline state build a fresh popup.
     */
    private void dismissOfflinePopWindow() {
        if (mOfflinePopWindow != null) {
            mOfflinePopWindow.setPopDismiss();
            mOfflinePopWindow = null;
        }
    }

    /**
     * Builds the common settings request from the static device session held in CheckDevice.
     */
    private void skipSetting() {
        CommonSettingBean commonSettingBean = new CommonSettingBean();
        commonSettingBean.setAdmin(CheckDevice.IS_ADMIN);
        commonSettingBean.setShare(CheckDevice.IS_SHARE);
        commonSettingBean.setHomeId(CheckDevice.HOME_ID);
        commonSettingBean.setCountryCode(CheckDevice.COUNTRY_CODE);
        commonSettingBean.setDeviceId(CheckDevice.DEVICE_ID);
        commonSettingBean.setDeviceName(CheckDevice.DEVICE_NAME);
        commonSettingBean.setDeviceType(3);
        CommonSettingActivity.skip(this, commonSettingBean);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_act_clear_back_clear) {//back
            finish();
        } else if (id == R.id.ll_keydust) {//base station
            T8BaseStationDialog dialog = new T8BaseStationDialog(this);
            dialog.setOnBaseStationClickListener(new T8BaseStationSettingView.OnBaseStationClickListener() {
                @Override
                public void onClickTime(int position) {
                    // Maps the option to 6, 9 or 12 and publishes it times 60 under key 51, so
                    // position 1 gives 9 and then 540; any position above 1 gives 12.
                    int time = 6;
                    if (position == 0) {
                        time = 6;
                    } else if (position == 1) {
                        time = 9;
                    } else {
                        time = 12;
                    }
                    Map<String, Object> mapSet = new HashMap<>(1);
                    mapSet.put("51", time * 60);
                    showLoadingView();
                    mPresenter.publishDps(JSON.toJSONString(mapSet));
                }

                @Override
                public void onClickMop(int position) {
                    // Position 0 publishes "normal", any other "hot"; the loading ends when key
                    // 106 comes back in onDpUpdate.
                    Map<String, Object> mapSet = new HashMap<>(1);
                    mapSet.put("106", position == 0 ? "normal" : "hot");
                    showLoadingView();
                    mPresenter.publishDps(JSON.toJSONString(mapSet));
                }

                @Override
                public void onClickDry(int position) {
                    // Same pattern for key 102: position 0 gives "standard", any other "quick".
                    Map<String, Object> mapSet = new HashMap<>(1);
                    mapSet.put("102", position == 0 ? "standard" : "quick");
                    showLoadingView();
                    mPresenter.publishDps(JSON.toJSONString(mapSet));
                }
            });
            dialog.setOnBottomClickListener(new T8BaseStationDialog.OnBottomClickListener() {
                @Override
                public void onBackwashClick() {
                    // Published as a map with a callback and no loading indicator; only on success
                    // is the time stored under wash_time_ plus the device id, which onDestroy
                    // resets to 0. Errors are ignored.
                    Map<String, Object> mapSet = new HashMap<>(1);
                    mapSet.put("104", true);
                    mPresenter.publishDps(mapSet, new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            SPStaticUtils.put("wash_time_" + CheckDevice.DEVICE_ID, System.currentTimeMillis());
                        }

                        @Override
                        public void onError(String code, String error) {

                        }
                    });
                }

                @Override
                public void onKeyDustClick() {
                    // Same flow for key 38, recording dust_time_ on success.
                    Map<String, Object> mapSet = new HashMap<>(1);
                    mapSet.put("38", true);
                    mPresenter.publishDps(mapSet, new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            SPStaticUtils.put("dust_time_" + CheckDevice.DEVICE_ID, System.currentTimeMillis());
                        }

                        @Override
                        public void onError(String code, String error) {

                        }
                    });
                }
            });
            dialog.show();
        } else if (id == R.id.device_set) {
            // device_set and ll_main_set open the same settings screen; main_set opens the common
            // settings instead.
            T8SettingActivity.skip(this);
        } else if (id == R.id.main_set) {
            skipSetting();
        } else if (id == R.id.ll_main_set) {
            T8SettingActivity.skip(this);
        } else if (id == R.id.tv_retry) {
            T8MapMsgUtil.getInstance(this).connectP2P();
            showLoadingView();
        } else if (id == R.id.view_flipper_win_water) {
            T8WindWaterSettingDialog dialog = new T8WindWaterSettingDialog(this, mPresenter);
            dialog.show();
        } else if (id == R.id.ll_map_set) {
            T8MapManagerDialog managerDialog = new T8MapManagerDialog(this, mPresenter);
            managerDialog.show();
        } else if (id == R.id.set_auto_area) {
            // Both area buttons open the same auto-area manager.
            T8AutoAreaManagerActivity.skip(this);
        } else if (id == R.id.set_area) {
            T8AutoAreaManagerActivity.skip(this);
        } else if (id == R.id.ll_msg) {
            // gotoMsgCenter has an empty body here, so this click does nothing unless a subclass
            // overrides it.
            gotoMsgCenter();
        } else if (id == R.id.ll_map_mode_set) {
            // Each display flag is read per device, keyed by the flag name joined directly to the
            // device id, defaulting to true; the last argument is true when the robot is not in
            // custom mode.
            T8MapSettingDialog dialog = new T8MapSettingDialog(this,
                    SPStaticUtils.getBoolean("auto_area_show_name" + CheckDevice.DEVICE_ID, true),
                    SPStaticUtils.getBoolean("auto_area_show_model" + CheckDevice.DEVICE_ID, true),
                    SPStaticUtils.getBoolean("auto_area_show_order" + CheckDevice.DEVICE_ID, true),
                    !T8Util.isCustomModel(mRobotInfo));
            dialog.setOnMapSettingChangeListener(new T8MapSettingDialog.OnMapSettingChangeListener() {
                @Override
                public void onMapSettingChange() {
                    // Lets the operate bar re-read the changed display settings.
                    if (mOperate_bar != null) {
                        mOperate_bar.onResume();
                    }
                }

                @Override
                public void onMapRotation() {
                    // Each call turns the map 90 degrees further than its current rotation, so 90
                    // becomes 180.
                    mMapView_1.rotationMap(mMapView_1.getMapRotationValue() + 90);
                }
            });
            dialog.show();
        } else if (id == R.id.device_guide) {
            GuideListActivity.skip(this);
        } else if (id == R.id.consumables_tip_view) {
            T8ConsumablesAndMaintenanceActivity.skip(this);
        }
    }

    /**
     * Protected hook with an empty body in this class.
     */
    protected void gotoMsgCenter() {

    }

}
