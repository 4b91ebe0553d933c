/*
 * Main control screen for a T7 sweeper. It merges device data point updates into a shared map and
 * turns that map into status text, battery, wind and water icons and error tips. It also draws the
 * map, path, virtual walls and restricted areas that the presenter delivers. Setup runs through
 * initView and initData, which bind views, ask the presenter to set up the device and start map
 * monitoring. After that, presenter callbacks such as onDpUpdate, onSweeperMapData and the P2P
 * connect results drive the screen. Once the first map arrives, a handler loop asks for map data
 * every 60 seconds while the device is online, and onDestroy stops it.
 */
package com.ps.lib_lds_sweeper.t7.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import com.ps.lib_lds_sweeper.t7.bean.ErrorTipBean;
import com.ps.lib_lds_sweeper.t7.bean.RequestRestrictedAreaBean;
import com.ps.lib_lds_sweeper.t7.bean.RequestVirtualWallBean;
import com.ps.lib_lds_sweeper.t7.model.T7MainModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7BasePresenter;
import com.ps.lib_lds_sweeper.t7.presenter.T7MainPresenter;
import com.ps.lib_lds_sweeper.t7.ui.ErrorTipView;
import com.ps.lib_lds_sweeper.t7.ui.T7MapManagerDialog;
import com.ps.lib_lds_sweeper.t7.ui.T7MapSettingDialog;
import com.ps.lib_lds_sweeper.t7.ui.T7OperateBar;
import com.ps.lib_lds_sweeper.t7.ui.T7WindWaterSettingDialog;
import com.ps.lib_lds_sweeper.t7.util.ConsumablesUtil;
import com.ps.lib_lds_sweeper.t7.util.T7MapMsgUtil;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
import com.ps.lib_lds_sweeper.t7.view.T7MainView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T7MainActivity extends BaseMvpActivity<T7MainModel, T7MainView, T7MainPresenter>
        implements T7MainView, View.OnClickListener {
    /**
     * Static table of every error tip this screen can show, built once per process from
     * application string resources. Each entry holds a type that matches a data point key ("28",
     * "101" or "128"), a code, its text and a tip level of 0, 1 or 2. Lookups scan the list in
     * order and take the first entry whose type and code both match.
     */
    private static List<ErrorTipBean> mErrorTipBeans = new ArrayList<>();
    /**
     * Maps a single-bit value to its 1-based bit position, for data points whose value is a bit
     * rather than a plain code. The loop stores 2^i as the key for i from 0 to 31, so value 1
     * gives 1, value 8 gives 4 and value 512 gives 10. A value with more than one bit set, such as
     * 6, has no entry, and callers then use 0, which matches no tip.
     */
    private static Map<Long,Long> sMTip122Code = new HashMap<>();
    static {
        Context application = BaseApplication.getInstance();
        for (int i = 0; i < 32; i++) {
            double pow = Math.pow(2, i);
            sMTip122Code.put((long) pow, (long)(i + 1));
        }
        mErrorTipBeans.add(new ErrorTipBean(28, 1, application.getString(R.string.lib_lds_sweeper_t7_a_15_01), 2));
        mErrorTipBeans.add(new ErrorTipBean(28, 2, application.getString(R.string.lib_lds_sweeper_t7_a_15_02), 1));
        mErrorTipBeans.add(new ErrorTipBean(28, 3, application.getString(R.string.lib_lds_sweeper_t7_a_15_03), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 4, application.getString(R.string.lib_lds_sweeper_t7_a_15_04), 1));
        mErrorTipBeans.add(new ErrorTipBean(28, 5, application.getString(R.string.lib_lds_sweeper_t7_a_15_05), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 6, application.getString(R.string.lib_lds_sweeper_t7_a_15_06), 1));
        mErrorTipBeans.add(new ErrorTipBean(28, 7, application.getString(R.string.lib_lds_sweeper_t7_a_15_07), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 8, application.getString(R.string.lib_lds_sweeper_t7_a_15_08), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 9, application.getString(R.string.lib_lds_sweeper_t7_a_15_09), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 10, application.getString(R.string.lib_lds_sweeper_t7_a_15_10), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 11, application.getString(R.string.lib_lds_sweeper_t7_a_15_11), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 12, application.getString(R.string.lib_lds_sweeper_t7_a_15_12), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 13, application.getString(R.string.lib_lds_sweeper_t7_a_15_13), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 14, application.getString(R.string.lib_lds_sweeper_t7_a_15_14), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 15, application.getString(R.string.lib_lds_sweeper_t7_a_15_15), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 16, application.getString(R.string.lib_lds_sweeper_t7_a_15_16), 1));
        mErrorTipBeans.add(new ErrorTipBean(28, 17, application.getString(R.string.lib_lds_sweeper_t7_a_15_17), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 18, application.getString(R.string.lib_lds_sweeper_t7_a_15_18), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 19, application.getString(R.string.lib_lds_sweeper_t7_a_15_19), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 20, application.getString(R.string.lib_lds_sweeper_t7_a_15_20), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 21, application.getString(R.string.lib_lds_sweeper_t7_a_15_21), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 22, application.getString(R.string.lib_lds_sweeper_t7_a_15_22), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 23, application.getString(R.string.lib_lds_sweeper_t7_a_15_23), 1));
        mErrorTipBeans.add(new ErrorTipBean(28, 24, application.getString(R.string.lib_lds_sweeper_t7_a_15_24), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 25, application.getString(R.string.lib_lds_sweeper_t7_a_15_25), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 26, application.getString(R.string.lib_lds_sweeper_t7_a_15_26), 1));
        mErrorTipBeans.add(new ErrorTipBean(28, 27, application.getString(R.string.lib_lds_sweeper_t7_a_15_27), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 28, application.getString(R.string.lib_lds_sweeper_t7_a_15_28), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 29, application.getString(R.string.lib_lds_sweeper_t7_a_15_29), 0));
        mErrorTipBeans.add(new ErrorTipBean(28, 30, application.getString(R.string.lib_lds_sweeper_t7_a_15_30), 0));
        mErrorTipBeans.add(new ErrorTipBean(101, 1, application.getString(R.string.lib_lds_sweeper_t7_a_15_31), 0));
        mErrorTipBeans.add(new ErrorTipBean(101, 2, application.getString(R.string.lib_lds_sweeper_t7_a_15_32), 0));
        mErrorTipBeans.add(new ErrorTipBean(101, 3, application.getString(R.string.lib_lds_sweeper_t7_a_15_33), 0));
        mErrorTipBeans.add(new ErrorTipBean(101, 4, application.getString(R.string.lib_lds_sweeper_t7_a_15_34), 0));
        mErrorTipBeans.add(new ErrorTipBean(101, 5, application.getString(R.string.lib_lds_sweeper_t7_a_15_35), 0));
        mErrorTipBeans.add(new ErrorTipBean(101, 7, application.getString(R.string.lib_lds_sweeper_t7_a_15_36), 0));
        mErrorTipBeans.add(new ErrorTipBean(101, 9, application.getString(R.string.lib_lds_sweeper_t7_a_16_22), 0));
        mErrorTipBeans.add(new ErrorTipBean(128, 1, application.getString(R.string.lib_lds_sweeper_t7_a_16_01), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 2, application.getString(R.string.lib_lds_sweeper_t7_a_16_02), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 3, application.getString(R.string.lib_lds_sweeper_t7_a_16_03), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 4, application.getString(R.string.lib_lds_sweeper_t7_a_16_04), 2));
        mErrorTipBeans.add(new ErrorTipBean(128, 5, application.getString(R.string.lib_lds_sweeper_t7_a_16_05), 2));
        mErrorTipBeans.add(new ErrorTipBean(128, 6, application.getString(R.string.lib_lds_sweeper_t7_a_16_06), 2));
        mErrorTipBeans.add(new ErrorTipBean(128, 7, application.getString(R.string.lib_lds_sweeper_t7_a_16_07), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 8, application.getString(R.string.lib_lds_sweeper_t7_a_16_08), 2));
        mErrorTipBeans.add(new ErrorTipBean(128, 9, application.getString(R.string.lib_lds_sweeper_t7_a_16_09), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 10, application.getString(R.string.lib_lds_sweeper_t7_a_16_10), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 11, application.getString(R.string.lib_lds_sweeper_t7_a_16_11), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 12, application.getString(R.string.lib_lds_sweeper_t7_a_16_12), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 13, application.getString(R.string.lib_lds_sweeper_t7_a_16_13), 2));
        mErrorTipBeans.add(new ErrorTipBean(128, 14, application.getString(R.string.lib_lds_sweeper_t7_a_16_14), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 15, application.getString(R.string.lib_lds_sweeper_t7_a_16_15), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 16, application.getString(R.string.lib_lds_sweeper_t7_a_16_16), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 17, application.getString(R.string.lib_lds_sweeper_t7_a_16_17), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 18, application.getString(R.string.lib_lds_sweeper_t7_a_16_18), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 19, application.getString(R.string.lib_lds_sweeper_t7_a_16_19), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 20, application.getString(R.string.lib_lds_sweeper_t7_a_16_20), 2));
        mErrorTipBeans.add(new ErrorTipBean(128, 21, application.getString(R.string.lib_lds_sweeper_t7_a_16_21), 1));
        mErrorTipBeans.add(new ErrorTipBean(128, 22, application.getString(R.string.lib_lds_sweeper_t7_a_16_23), 1));
    }

    /**
     * Cache of every data point received so far, keyed by data point id as a string plus
     * "isOnline". onDpUpdate merges into it with putAll, so a later value replaces an earlier one.
     * T7Util helpers read their state from this map, and the presenter can read it through
     * getRobotInfo.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    protected T6MapRenderView mMapView_1;
    private ErrorTipView mLl_error_tip;
    private TextView mTv_robotName;
    private MainBatteryView mBattery_view;
    private TextView mTv_act_clear_elec;
    private TextView mTv_act_clear_cleanTime;
    private TextView mTv_act_clear_clean_area;
    private TextView mTv_act_clear_state;
    private TextView mTv_clean_area_unit;
    private T7OperateBar mOperate_bar;
    private ViewFlipper mVf_error;
    private LDSOfflinePopWindow mOfflinePopWindow;
    private OtaManager mOtaManager;
    private View mLl_main_battery;
    private boolean mIsResume;
    protected View mMessage_point;
    private ViewFlipper mVf_wind_water;
    private View mLl_keydust;
    private ViewFlipper mMap_view_flipper;
    private ConsumablesTipView mConsumablesTipView;
    private ViewFlipper mView_flipper_win_water;
    private ImageView mIv_water;
    private ImageView mIv_wind;
    private ImageView mIv_wind_1;
    private GuideLoadUtil mGuideLoadUtil;
    private View mDevice_guide;

    /**
     * Both assignments change static state shared with other code. The water tank flag picks child
     * 0 of the wind/water flipper in initData and onDpUpdate, and the pose area width is set back
     * to 1.5 again in onDestroy.
     */
    public T7MainActivity() {
        T7Util.setSupportWaterTank(true);
        PoseAreaBean.sPoseAreaWidth = 1.5f;
    }


    @Override
    public T7MainPresenter initPresenter() {
        return new T7MainPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_main;
    }

    /**
     * Binds every view and hands the operate bar the map view, the presenter and the extra layout
     * views it switches between. It must run before initData, because initData and all later
     * callbacks use these fields without null checks.
     */
    @Override
    public void initView() {
        A900Utlis.checkFt();
        // Static timeout shared with every CommRawReceive user, set to 10 000 ms while this screen
        // is in use.
        CommRawReceive.TIMEOUT = 10 * 1000;
        mMessage_point = findViewById(R.id.message_point);
        mTv_robotName = findViewById(R.id.tv_robotName);
        mTv_act_clear_elec = findViewById(R.id.tv_act_clear_elec);
        mTv_act_clear_cleanTime = findViewById(R.id.tv_act_clear_cleanTime);
        mTv_clean_area_unit = findViewById(R.id.tv_clean_area_unit);
        mTv_act_clear_clean_area = findViewById(R.id.tv_act_clear_clean_area);
        mBattery_view = findViewById(R.id.battery_view);
        mLl_keydust = findViewById(R.id.ll_keydust);
        mTv_act_clear_state = findViewById(R.id.tv_act_clear_state);
        mVf_error = findViewById(R.id.vf_error);
        mLl_error_tip = findViewById(R.id.ll_error_tip);
        mVf_wind_water = findViewById(R.id.vf_wind_water);
        mLl_main_battery = findViewById(R.id.ll_main_battery);
        mConsumablesTipView = findViewById(R.id.consumables_tip_view);
        mMap_view_flipper = findViewById(R.id.map_view_flipper);
        mView_flipper_win_water = findViewById(R.id.view_flipper_win_water);
        mMapView_1 = findViewById(R.id.mapView_1);
        mIv_water = findViewById(R.id.iv_water);
        mIv_wind = findViewById(R.id.iv_wind);
        mIv_wind_1 = findViewById(R.id.iv_wind_1);
        mDevice_guide = findViewById(R.id.device_guide);
        mDevice_guide.setOnClickListener(this);

        mConsumablesTipView.setOnClickListener(this);
        mOperate_bar = findViewById(R.id.operate_bar);
        mOperate_bar.setMapView(mMapView_1);
        mOperate_bar.setPresenter(mPresenter);
        mOperate_bar.setLl_clean_count(findViewById(R.id.ll_clean_count));
        mOperate_bar.setLl_create_area(findViewById(R.id.ll_create_area));
        mOperate_bar.setView_flipper_left_bottom((ViewFlipper) findViewById(R.id.view_flipper_left_bottom));
        mOperate_bar.setMain_mode_guide((MainModeGuideView) findViewById(R.id.main_mode_guide));
        View view = findViewById(R.id.ll_map_edit);
        // The map edit entry is hidden here but still given to the operate bar, so the bar holds
        // the reference and can decide its visibility later.
        view.setVisibility(View.GONE);
        mOperate_bar.setLl_map_edit(view);

        mBattery_view.setMidBattery(30);
    }

    /**
     * Runs after initView. It registers the remaining click targets, shows the cached device name,
     * then asks the presenter to set up the device and start map monitoring. Results arrive later
     * through intDevice, onDpUpdate and the map callbacks.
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
        mView_flipper_win_water.setDisplayedChild(T7Util.isSupportWaterTank() ? 0 : 1);
    }

    /**
     * Handles the device bean from the presenter; a null device changes nothing. When the device
     * is online, the loading post starts with cancel disabled, any offline popup is dismissed, the
     * error flipper shows child 0, and an OtaManager is created the first time only. When it is
     * offline, the screen goes to the offline state.
     */
    @Override
    public void intDevice(DeviceBean device) {
        if (device != null) {
            if (device.getIsOnline()) {
                showLoadingView(false);
                dismissOfflinePopWindow();
                mVf_error.setDisplayedChild(0);
                if (mOtaManager == null) {
                    mOtaManager = new OtaManager(this, false, CheckDevice.DEVICE_ID, CheckDevice.IS_ADMIN, CheckDevice.IS_SHARE);
                }
            } else {
                onOffline(true);
            }
        }
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    /**
     * mIsResume gates the loading view and the mapping guide, so it must be set before anything
     * that could reach them. The area text is rebuilt from cached key "7", so its value and unit
     * are read through AreaUtil again each time the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
        if (mOperate_bar != null) {
            mOperate_bar.onResume();
        }
        if (mRobotInfo.containsKey("7")) {
            // The cached value may be stored as a floating-point number, so it is parsed as a
            // double and truncated; "12.0" becomes 12.
            setAreaValue(Double.valueOf(mRobotInfo.get("7").toString()).intValue());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    /**
     * Releases OTA work, removes any pending map poll so the runnable cannot run after the screen
     * is gone, and detaches the guide helper. The pose area width is set back to the value the
     * constructor used.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOtaManager != null) {
            mOtaManager.destroyOta();
        }
        stopGetMapData();
        PoseAreaBean.sPoseAreaWidth = 1.5f;
        if (mGuideLoadUtil != null) {
            mGuideLoadUtil.detach();
            mGuideLoadUtil = null;
        }
    }

    @Override
    public void setDeviceName(String name) {
        mTv_robotName.setText(name);
    }

    /**
     * These overrides answer the presenter and dialogs from the cached data point map, so their
     * answers lag until the matching data point has arrived at least once.
     */
    @Override
    public boolean mopInstalled() {
        return T7Util.mopInstalled(mRobotInfo);
    }

    @Override
    public boolean windIsClose() {
        return T7Util.windIsClose(mRobotInfo);
    }

    @Override
    public boolean waterIsClose() {
        return T7Util.waterIsClose(mRobotInfo);
    }

    @Override
    public CleanType getCleanType() {
        return T7Util.getCleanType(mRobotInfo);
    }

    @Override
    public boolean isCustomModel() {
        return T7Util.isCustomModel(mRobotInfo);
    }

    @Override
    public Map<String, Object> getRobotInfo() {
        return mRobotInfo;
    }

    /**
     * Drops one error data point from an incoming batch when its tip level is 1 or 2, so that tip
     * is neither cached nor shown. Level 0 tips, unknown codes and unparsable values stay in the
     * map. For is122 the value is first turned into a bit position through sMTip122Code; otherwise
     * it is used as the code. For example, "28" = 8.0 gives code 4 at level 1 and is removed, "28"
     * = 4.0 gives code 3 at level 0 and stays, and "128" = 4.0 gives code 4 at level 2 and is
     * removed.
     */
    private void removeTip(Map<String, Object> robotInfo, String dp, boolean is122) {
        if (robotInfo == null || robotInfo.isEmpty() || !robotInfo.containsKey(dp)) {
            return;
        }
        int i_code = 0;
        try {
            // A value that cannot be parsed leaves i_code at 0, and then nothing is removed.
            i_code = Double.valueOf(robotInfo.get(dp).toString()).intValue();
        } catch (Exception e) {
        }
        ErrorTipBean errorTipBean = null;
        if (i_code != 0) {
            long cur;
            if (is122) {
                cur = sMTip122Code.containsKey((long) i_code) ? sMTip122Code.get((long) i_code) : 0;
            } else {
                cur = i_code;
            }
            for (ErrorTipBean err : mErrorTipBeans) {
                if (cur == err.mCode && TextUtils.equals(String.valueOf(err.mType), dp)) {
                    errorTipBean = err;
                    break;
                }
            }
        }
        if (errorTipBean != null && (errorTipBean.mTipLevel == 2 || errorTipBean.mTipLevel == 1)) {
            robotInfo.remove(dp);
        }
    }

    /**
     * Main data point handler. A filtered batch is merged into mRobotInfo first, so every helper
     * called below already sees the new values. Each changed key then updates only its own
     * widgets. After the loop the wind/water panel, the flipper child, the mapping guide and the
     * consumables tip are refreshed on every call, whatever keys arrived.
     */
    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        // The first batch, or any batch of more than four keys, is treated as a bulk snapshot
        // rather than a live change. Level 1 and level 2 error tips are stripped from such batches
        // before caching, so an old error in a full status report does not pop up.
        if (mRobotInfo.isEmpty() || dps.size() > 4) {
            removeTip(dps, "28", true);
            removeTip(dps, "101", true);
            removeTip(dps, "128", false);
        }
        mRobotInfo.putAll(dps);

        for (Map.Entry<String, Object> dpBean : dps.entrySet()) {
            ErrorTipBean curTip = null;
            // curTip is declared fresh for each entry, so a tip found for one key never leaks into
            // the next.
            switch (dpBean.getKey()) {
                case "isOnline":
                    // The online flag is read back from the merged cache through T7Util, not from
                    // this entry alone.
                    updateRobotState();
                    onOffline(!T7Util.isOnline(mRobotInfo));
                    break;
                case "4":
                case "5":
                case "40":
                case "41":
                    updateRobotState();
                    break;
                case "6":
                    mTv_act_clear_cleanTime.setText(dpBean.getValue().toString());
                    break;
                case "7":
                    setAreaValue(Double.valueOf(dpBean.getValue().toString()).intValue());
                    break;
                case "8":
                    int batteryValue = Double.valueOf(dpBean.getValue().toString()).intValue();
                    mBattery_view.setBattery(batteryValue);
                    mTv_act_clear_elec.setText(dpBean.getValue().toString());
                    break;
                case "28":
                    // Zero clears any type 28 tip. A nonzero value is turned into a bit position
                    // and matched against the table, and a match replaces the current type 28 tip.
                    // A value that is not a single set bit, such as 6, maps to 0, finds no entry
                    // and leaves the shown tip unchanged. This parse has no try block, unlike the
                    // one for "128".
                    int i_code = Double.valueOf(dpBean.getValue().toString()).intValue();
                    if (i_code != 0) {
                        long cur = sMTip122Code.containsKey((long) i_code) ? sMTip122Code.get((long) i_code) : 0;
                        for (ErrorTipBean errorTipBean : mErrorTipBeans) {
                            if (cur == errorTipBean.mCode && errorTipBean.mType == 28) {
                                curTip = errorTipBean;
                                break;
                            }
                        }
                    } else {
                        mLl_error_tip.removeTip(new ErrorTipBean(28));
                    }
                    if (curTip != null) {
                        mLl_error_tip.removeTip(new ErrorTipBean(28));
                        mLl_error_tip.addTip(curTip);
                    }
                    break;
                case "101":
                    // Same handling as "28", including the bit-position lookup, but for type 101
                    // entries. Only codes 1 to 5, 7 and 9 exist, so a value of 32 (position 6) or
                    // 128 (position 8) finds no tip and leaves the current one shown.
                    i_code = Double.valueOf(dpBean.getValue().toString()).intValue();
                    if (i_code != 0) {
                        long cur = sMTip122Code.containsKey((long) i_code) ? sMTip122Code.get((long) i_code) : 0;
                        for (ErrorTipBean errorTipBean : mErrorTipBeans) {
                            if (cur == errorTipBean.mCode && errorTipBean.mType == 101) {
                                curTip = errorTipBean;
                                break;
                            }
                        }
                    } else {
                        mLl_error_tip.removeTip(new ErrorTipBean(101));
                    }
                    if (curTip != null) {
                        mLl_error_tip.removeTip(new ErrorTipBean(101));
                        mLl_error_tip.addTip(curTip);
                    }
                    break;
                case "128":
                    // Unlike "28" and "101", this value is the code itself with no bit lookup, so
                    // 4.0 selects code 4. A value that fails to parse becomes 0 and clears any
                    // type 128 tip.
                    int tile_i = 0;
                    try {
                        tile_i = Double.valueOf(dpBean.getValue().toString()).intValue();
                    } catch (Exception e) {
                    }
                    if (tile_i != 0) {
                        for (ErrorTipBean errorTipBean : mErrorTipBeans) {
                            if (tile_i == errorTipBean.mCode && errorTipBean.mType == 128) {
                                curTip = errorTipBean;
                                break;
                            }
                        }
                    } else {
                        mLl_error_tip.removeTip(new ErrorTipBean(128));
                    }

                    if (curTip != null) {
                        mLl_error_tip.removeTip(new ErrorTipBean(128));
                        mLl_error_tip.addTip(curTip);
                    }
                    break;
                case "132":
                    // The key-dust button is hidden only while this value equals "charging_base";
                    // any other string shows it.
                    String position = dpBean.getValue().toString();
                    boolean isCharging = TextUtils.equals(position, "charging_base");
                    mLl_keydust.setVisibility(isCharging ? View.GONE : View.VISIBLE);
                    break;

            }
        }
        updateWinWater();
        mView_flipper_win_water.setDisplayedChild(T7Util.isSupportWaterTank() ? 0 : 1);
        checkGuide();
        // The consumables tip is only ever made visible here; nothing in this class hides it
        // again.
        if (ConsumablesUtil.check(mRobotInfo)) {
            mConsumablesTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a new map from the presenter. The first map (mMapBean still null) starts the
     * 60-second polling loop at once. Auto-area selection is captured before drawMap and copied
     * onto the new map's areas by matching id, so a map refresh does not lose the user's
     * selection. The view is flushed only when at least one area is still selected.
     */
    @Override
    public void onSweeperMapData(T6MapBean mapBean) {
        if (mMapBean == null) {
            startGetMapData();
        }
        mMapBean = mapBean;
        mIsGetMapBean = true;
        // Must be read before drawMap, which may replace the map bean the view reports selections
        // from.
        List<MapAutoAreaBean> selectedAutoArea = mMapView_1.getSelectedAutoArea();
        mMapView_1.drawMap(mapBean);
        mOperate_bar.refreshState();

        T6MapBean mMapBean1 = mMapView_1.getMapBean();
        if (mMapBean1 != null) {
            List<MapAutoAreaBean> cur = mMapBean1.getAutoAreaData();
            for (MapAutoAreaBean bean : selectedAutoArea) {
                for (MapAutoAreaBean mapAutoAreaBean : cur) {
                    if (bean.getAutoAreaId() == mapAutoAreaBean.getAutoAreaId()) {
                        mapAutoAreaBean.setSelected(bean.isSelected());
                        break;
                    }
                }
            }
        }
        List<MapAutoAreaBean> cur = mMapView_1.getSelectedAutoArea();
        if (!cur.isEmpty()) {
            mMapView_1.viewFlush();
        }

        // Flipper child 2 shows the map and child 1 is used when the map received is null.
        mMap_view_flipper.setDisplayedChild(mMapBean != null ? 2 : 1);
        checkGuide();
    }

    /**
     * Last map received and whether any map callback has happened yet; checkGuide needs both to
     * tell "no map yet" apart from "an empty map arrived".
     */
    private T6MapBean mMapBean;
    private boolean mIsGetMapBean = false;

    /**
     * Shows the "mapping" guide only when all four hold: a map callback has come in, the map is
     * empty or not split into regions, the robot is cleaning, and the screen is resumed. It is
     * called from both onDpUpdate and onSweeperMapData, so whichever update makes the last
     * condition true shows the guide.
     */
    private void checkGuide() {
        if (mIsGetMapBean && (T7Util.mapIsEmpty(mMapBean) || !mMapBean.isRegion()) && T7Util.isCleaning(mRobotInfo) && mIsResume) {
            GuideLoadUtil.getInstance(this)
                    .showGuide(this, "mapping");
        }
    }

    @Override
    public void onSweeperMapPath(PathBean bean) {
        mMapView_1.drawPath(bean);
    }

    @Override
    public void onVirtualWall(List<VirtualWallBean> beanList) {
        mMapView_1.drawVirtualWall(beanList);
    }

    @Override
    public void onRestrictedArea(List<AreaBean> areaBeanList) {
        mMapView_1.drawRestrictedArea(areaBeanList);
    }

    /**
     * Area data itself is not used here; its arrival only ends the loading indicator.
     */
    @Override
    public void onArea(List<AreaBean> areaBeanList) {
        hideLoadingView();
    }

    /**
     * One poll step. It asks for map data only while the cached state says online, and always
     * schedules the next run 60 000 ms later. This keeps the loop going through offline periods
     * until stopGetMapData removes it.
     */
    private Runnable mGetMapDataRunnable = () -> {
        if (T7Util.isOnline(mRobotInfo)) {
            getMapData();
        }
        startGetMapData(60 * 1000);
    };

    private void startGetMapData() {
        startGetMapData(0);
    }

    /**
     * Removes any pending run before posting, so at most one poll is queued even when called again
     * from onSweeperMapData or connectDeviceByP2PSuccess. With no handler, nothing is scheduled.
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
     * Publishes {"16":"get_both"} as a JSON data point; the map, path and related data come back
     * through the presenter callbacks.
     */
    private void getMapData() {
        if (mPresenter != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("16", "get_both");
            mPresenter.publishDps(JSON.toJSONString(map));
        }
    }

    /**
     * One extra request 500 ms after an auto-area change succeeds, outside the 60-second loop, so
     * the map shows the change without waiting.
     */
    private void reFlushMap() {
        mHandler.postDelayed(() -> {
            getMapData();
        }, 500);
    }

    @Override
    public void onSetAutoAreaCleanModeSuccess(byte[] bean) {
        reFlushMap();
    }

    @Override
    public void onSetAutoAreaNameSuccess(byte[] bean) {
        reFlushMap();
    }

    @Override
    public void onSetAutoAreaCleanOrderSuccess(byte[] bean) {
        reFlushMap();
    }

    /**
     * Publishes two separate requests, one for restricted areas and one for virtual walls; results
     * arrive through onRestrictedArea and onVirtualWall.
     */
    private void getRestrictedArea() {
        RequestRestrictedAreaBean areaBean = new RequestRestrictedAreaBean();
        mPresenter.publishDps(areaBean);

        RequestVirtualWallBean virtualWallBean = new RequestVirtualWallBean();
        mPresenter.publishDps(virtualWallBean);
    }

    /**
     * The raw area value goes through AreaUtil for both number and unit, so the same input can
     * show in whichever unit AreaUtil currently returns. Before initView the unit view is null and
     * nothing is written.
     */
    private void setAreaValue(int value) {
        if (mTv_clean_area_unit != null) {
            String areaValue = String.valueOf(AreaUtil.getAreaValue(value));
            mTv_clean_area_unit.setText(AreaUtil.getAreaUnit());
            mTv_act_clear_clean_area.setText(areaValue);
        }
    }

    /**
     * Charging state drives the map view, the battery view and the state text together, all read
     * from the cached map.
     */
    private void updateRobotState() {
        boolean isCharging = T7Util.isCharging(mRobotInfo);
        mMapView_1.setCharge(isCharging);
        mBattery_view.setCharging(isCharging);
        mTv_act_clear_state.setText(T7Util.getRobotStateStr(mRobotInfo));
    }

    /**
     * Picks which control the wind/water flipper shows: child 1 when the area manager button
     * applies, else child 2 for the auto-area manager, else child 0 with wind and water icons. The
     * icon levels are refreshed only in the last case.
     */
    private void updateWinWater() {
        if (T7Util.isShowAreaManagerBtn(mRobotInfo)) {
            mVf_wind_water.setDisplayedChild(1);
        } else if (T7Util.isShowAutoAreaManagerBtn(mRobotInfo)) {
            mVf_wind_water.setDisplayedChild(2);
        } else {
            mVf_wind_water.setDisplayedChild(0);
            updateWind();
            updateWater();
        }
    }

    /**
     * 风力（iv_wind|iv_wind_1）：关闭=1，1档=2，2档=3，3档=4，其余=0
     */
    private void updateWind() {
        int windLevel = 0;
        if (T7Util.setWindAble(mRobotInfo)) {
            WindGear wind = T7Util.getWind(mRobotInfo);
            if (wind == WindGear.GEAR_CLOSE) {
                windLevel = 1;
            } else if (wind == WindGear.GEAR_1) {
                windLevel = 2;
            } else if (wind == WindGear.GEAR_2) {
                windLevel = 3;
            } else if (wind == WindGear.GEAR_3) {
                windLevel = 4;
            }
        }

        mIv_wind.setImageLevel(windLevel);
        mIv_wind_1.setImageLevel(windLevel);
    }

    /**
     * 水量（iv_water）：关闭=1，1档=2，2档=3，3档=4，未装拖布或其余=0
     */
    private void updateWater() {
        if (mopInstalled()) {
            WaterGear water = T7Util.getWater(mRobotInfo);
            int level = 0;
            if (water == WaterGear.GEAR_CLOSE) {
                level = 1;
            } else if (water == WaterGear.GEAR_1) {
                level = 2;
            } else if (water == WaterGear.GEAR_2) {
                level = 3;
            } else if (water == WaterGear.GEAR_3) {
                level = 4;
            }
            mIv_water.setImageLevel(level);
        } else {
            mIv_water.setImageLevel(0);
        }
    }

    /**
     * true means offline: the offline popup is created, the battery row shown and error tips
     * hidden. false means online: the popup is dismissed and tips shown, and the error flipper
     * shows child 0 if the P2P link is up, or child 1 if not.
     */
    private void onOffline(boolean outline) {
        LogUtils.d("onOffline " + outline);
        if (outline) {
            showOfflinePopWindow();
            mLl_main_battery.setVisibility(View.VISIBLE);
            mLl_error_tip.setVisibility(View.GONE);
        } else {
            dismissOfflinePopWindow();
            mLl_error_tip.setVisibility(View.VISIBLE);
            if (T7MapMsgUtil.getInstance(this).isP2pConnectSuccess()) {
                mVf_error.setDisplayedChild(0);
            } else {
                mVf_error.setDisplayedChild(1);
            }
        }
    }

    /**
     * Called when the P2P link comes up. The order is: go online, start the map poll at once, ask
     * for restricted areas and virtual walls, then ask for active area info.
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
     * When the P2P link fails but the cached state still says online, the offline popup is
     * dismissed and the error flipper shows child 1 with the battery row hidden. Otherwise the
     * whole screen goes to the offline state.
     */
    @Override
    public void connectDeviceByP2PFail() {
        LogUtils.d("connectDeviceByP2PFail");
        hideLoadingView();
        if (T7Util.isOnline(mRobotInfo)) {
            dismissOfflinePopWindow();
            mVf_error.setDisplayedChild(1);
            mLl_main_battery.setVisibility(View.GONE);
        } else {
            mLl_main_battery.setVisibility(View.VISIBLE);
            onOffline(true);
        }
    }

    /**
     * Only updates for the device this screen shows are used. A non-empty name also updates the
     * static CheckDevice.DEVICE_NAME, so skipSetting passes the new name on.
     */
    @Override
    public void onDevInfoUpdate(String devId) {
        if (TextUtils.equals(devId, CheckDevice.DEVICE_ID)) {
            DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
            // If the SDK has no bean for this device, there is no name to show.
            if (deviceBean == null) return;
            String name = deviceBean.getName();
            if (!TextUtils.isEmpty(name)) {
                CheckDevice.DEVICE_NAME = name;
                setDeviceName(name);
            }
        }
    }

    /**
     * These loading methods do nothing while paused, so a post cannot start or end for a screen
     * that is not in the foreground.
     */
    @Override
    public void showLoadingView() {
        if (mIsResume) {
            CommRawReceive.startPost(this, mHandler);
        }
    }

    public void showLoadingView(boolean isCancel) {
        if (mIsResume) {
            CommRawReceive.startPost(this, mHandler, isCancel, true);
        }
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            CommRawReceive.endPost(mHandler);
        }
    }

    /**
     * Creates the popup only when none is held, so repeated offline events reuse it. Its click
     * opens the common settings screen.
     */
    private void showOfflinePopWindow() {
        if (mOfflinePopWindow == null) {
            mOfflinePopWindow = new LDSOfflinePopWindow(this);
            mOfflinePopWindow.setPopClickListener(() -> skipSetting());
        }
    }

    /**
     * Clearing the reference after dismissing lets the next offline event create a fresh popup.
     */
    private void dismissOfflinePopWindow() {
        if (mOfflinePopWindow != null) {
            mOfflinePopWindow.setPopDismiss();
            mOfflinePopWindow = null;
        }
    }

    /**
     * Builds the common settings request from the static CheckDevice values, with device type 3,
     * and opens CommonSettingActivity.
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
        CommonSettingActivity.skip(T7MainActivity.this, commonSettingBean);
    }

    /**
     * Fast repeated taps are ignored before any branch runs.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // R.id values are not constant in a library module, so no switch here
        int id = v.getId();
        if (id == R.id.btn_act_clear_back_clear) {
            finish();
        } else if (id == R.id.ll_keydust) {
            // While selected, another tap shows a toast and sends nothing. The first tap publishes
            // {"38": true} and stays selected for 30 000 ms, so the command is sent at most once
            // in that window.
            if (v.isSelected()) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_38);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("38", true);
                mPresenter.publishDps(JSON.toJSONString(map));
                mLl_keydust.setSelected(true);
                mHandler.postDelayed(() -> {
                    // The null check covers a delayed run after the view field is gone.
                    if (mLl_keydust != null) {
                        mLl_keydust.setSelected(false);
                    }
                }, 30 * 1000);
            }
        } else if (id == R.id.device_set || id == R.id.ll_main_set) {
            T7SettingActivity.skip(this);
        } else if (id == R.id.main_set) {
            skipSetting();
        } else if (id == R.id.tv_retry) {
            T7MapMsgUtil.getInstance(this).connectP2P();
            showLoadingView();
        } else if (id == R.id.view_flipper_win_water) {
            new T7WindWaterSettingDialog(this, mPresenter).show();
        } else if (id == R.id.ll_map_set) {
            new T7MapManagerDialog(this, (T7BasePresenter) mPresenter).show();
        } else if (id == R.id.set_auto_area || id == R.id.set_area) {
            T7AutoAreaManagerActivity.skip(this);
        } else if (id == R.id.ll_msg) {
            gotoMsgCenter();
        } else if (id == R.id.ll_map_mode_set) {
            // The three display options are read per device, with keys suffixed by the device id
            // and a default of true. The last argument is true when the robot is not in custom
            // mode.
            T7MapSettingDialog dialog = new T7MapSettingDialog(this,
                    SPStaticUtils.getBoolean("auto_area_show_name" + CheckDevice.DEVICE_ID, true),
                    SPStaticUtils.getBoolean("auto_area_show_model" + CheckDevice.DEVICE_ID, true),
                    SPStaticUtils.getBoolean("auto_area_show_order" + CheckDevice.DEVICE_ID, true),
                    !T7Util.isCustomModel(mRobotInfo));
            dialog.setOnMapSettingChangeListener(new T7MapSettingDialog.OnMapSettingChangeListener() {
                @Override
                public void onMapSettingChange() {
                    if (mOperate_bar != null) {
                        mOperate_bar.onResume();
                    }
                }

                @Override
                public void onMapRotation() {
                    // Each rotation adds 90 to the current rotation value.
                    mMapView_1.rotationMap(mMapView_1.getMapRotationValue() + 90);
                }
            });
            dialog.show();
        } else if (id == R.id.device_guide) {
            GuideListActivity.skip(this);
        } else if (id == R.id.consumables_tip_view) {
            T7ConsumablesAndMaintenanceActivity.skip(this);
        }
    }

    /**
     * Does nothing here; being protected, a subclass can override it to handle a tap on the
     * message entry.
     */
    protected void gotoMsgCenter() {

    }

}
