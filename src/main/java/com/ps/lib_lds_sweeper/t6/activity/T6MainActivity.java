/*
 * Drives the main screen for one robot vacuum. It builds the views, passes user actions to the
 * presenter, and renders what the presenter pushes back. Device data points arrive through
 * onDpUpdate and are merged into mRobotInfo, and every status helper reads that map, so the
 * battery, state, area, gear icons and error tips all come from one merged source. Map frames
 * arrive through onSweeperMapData. The first frame starts a handler loop that asks for a fresh map
 * every minute while the robot is online, and onDestroy stops it. A P2P connect success starts the
 * same loop and requests areas and walls. Online and offline changes swap the offline popup and
 * the error flipper page.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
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
import com.ps.lib_lds_sweeper.base.utils.AreaUtil;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.t6.bean.ErrorTipBean;
import com.ps.lib_lds_sweeper.t6.bean.RequestRestrictedAreaBean;
import com.ps.lib_lds_sweeper.t6.bean.RequestVirtualWallBean;
import com.ps.lib_lds_sweeper.t6.model.T6MainModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6MainPresenter;
import com.ps.lib_lds_sweeper.t6.ui.ErrorTipView;
import com.ps.lib_lds_sweeper.t6.ui.T6MapManagerDialog;
import com.ps.lib_lds_sweeper.t6.ui.T6OperateBar;
import com.ps.lib_lds_sweeper.t6.ui.T6WindWaterSettingDialog;
import com.ps.lib_lds_sweeper.t6.util.ConsumablesUtil;
import com.ps.lib_lds_sweeper.t6.util.T6MapMsgUtil;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
import com.ps.lib_lds_sweeper.t6.view.T6MainView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T6MainActivity extends BaseMvpActivity<T6MainModel, T6MainView, T6MainPresenter> implements T6MainView, View.OnClickListener {
    /**
     * Shared lookup table for the error tip view, filled once by the static block below. Both
     * error keys in onDpUpdate scan the whole list and match on mCode, not on the group number.
     * Each code appears only once across all groups, so the first match is the only one.
     */
    private static List<ErrorTipBean> mErrorTipBeans = new ArrayList<>();
    private TextView mTv_act_clear_cleanTime;
    private TextView mTv_act_clear_elec;
    private MainBatteryView mBattery_view;
    private T6OperateBar mOperate_bar;
    private TextView mTv_robotName;
    private TextView mTv_act_clear_clean_area;
    private TextView mTv_clean_area_unit;
    private OtaManager mOtaManager;
    private View mLl_rotation_map;
    private View mLl_keydust;
    private TextView mTv_act_clear_state;
    /**
     * Set on the first map delivery, even a null one. checkGuide does nothing until then.
     */
    private boolean mIsGetMapBean = false;
    private ViewFlipper mVf_error;
    private ErrorTipView mLl_error_tip;
    private ViewFlipper mVf_wind_water;
    private View mLl_main_battery;
    private ConsumablesTipView mConsumablesTipView;
    private ViewFlipper mMap_view_flipper;
    private ViewFlipper mView_flipper_win_water;
    protected T6MapRenderView mMapView_1;
    private ImageView mIv_water;
    private ImageView mIv_wind;
    private ImageView mIv_wind_1;

    static {
        // Every tip text is resolved once, when the class is first loaded, through the application
        // context. The strings therefore come from the resources in effect at that moment and are
        // not reloaded for later instances of the activity.
        Context context = BaseApplication.getInstance();
        mErrorTipBeans.add(new ErrorTipBean(198, 20001, context.getString(R.string.lib_lds_sweeper_t6_a_15_01), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20002, context.getString(R.string.lib_lds_sweeper_t6_a_15_02), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20003, context.getString(R.string.lib_lds_sweeper_t6_a_15_03), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20004, context.getString(R.string.lib_lds_sweeper_t6_a_15_04), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20005, context.getString(R.string.lib_lds_sweeper_t6_a_15_05), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20006, context.getString(R.string.lib_lds_sweeper_t6_a_15_06), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20007, context.getString(R.string.lib_lds_sweeper_t6_a_15_07), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20008, context.getString(R.string.lib_lds_sweeper_t6_a_15_08), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20009, context.getString(R.string.lib_lds_sweeper_t6_a_15_09), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20010, context.getString(R.string.lib_lds_sweeper_t6_a_15_10), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20011, context.getString(R.string.lib_lds_sweeper_t6_a_15_11), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20012, context.getString(R.string.lib_lds_sweeper_t6_a_15_12), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20013, context.getString(R.string.lib_lds_sweeper_t6_a_15_13), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20014, context.getString(R.string.lib_lds_sweeper_t6_a_15_14), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20015, context.getString(R.string.lib_lds_sweeper_t6_a_15_15), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20016, context.getString(R.string.lib_lds_sweeper_t6_a_15_16), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20017, context.getString(R.string.lib_lds_sweeper_t6_a_15_17), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20018, context.getString(R.string.lib_lds_sweeper_t6_a_15_18), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20019, context.getString(R.string.lib_lds_sweeper_t6_a_15_19), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20020, context.getString(R.string.lib_lds_sweeper_t6_a_15_20), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20021, context.getString(R.string.lib_lds_sweeper_t6_a_15_21), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20022, context.getString(R.string.lib_lds_sweeper_t6_a_15_22), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20023, context.getString(R.string.lib_lds_sweeper_t6_a_15_23), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20024, context.getString(R.string.lib_lds_sweeper_t6_a_15_24), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20025, context.getString(R.string.lib_lds_sweeper_t6_a_15_25), 2));
        mErrorTipBeans.add(new ErrorTipBean(198, 20026, context.getString(R.string.lib_lds_sweeper_t6_a_15_26), 2));
        mErrorTipBeans.add(new ErrorTipBean(199, 22001, context.getString(R.string.lib_lds_sweeper_t6_a_16_01), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 22002, context.getString(R.string.lib_lds_sweeper_t6_a_16_03), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 22003, context.getString(R.string.lib_lds_sweeper_t6_a_16_05), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 22004, context.getString(R.string.lib_lds_sweeper_t6_a_16_07), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 22005, context.getString(R.string.lib_lds_sweeper_t6_a_16_09), 1));

        mErrorTipBeans.add(new ErrorTipBean(199, 21001, context.getString(R.string.lib_lds_sweeper_t6_a_16_11), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 21002, context.getString(R.string.lib_lds_sweeper_t6_a_16_13), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 21003, context.getString(R.string.lib_lds_sweeper_t6_a_16_14), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 21004, context.getString(R.string.lib_lds_sweeper_t6_a_16_15), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 21005, context.getString(R.string.lib_lds_sweeper_t6_a_16_16), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 22006, context.getString(R.string.lib_lds_sweeper_t6_a_16_17), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 22007, context.getString(R.string.lib_lds_sweeper_t6_a_16_18), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 22008, context.getString(R.string.lib_lds_sweeper_t6_a_16_20), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 22009, context.getString(R.string.lib_lds_sweeper_t6_a_16_21), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 22010, context.getString(R.string.lib_lds_sweeper_t6_a_16_22), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 22011, context.getString(R.string.lib_lds_sweeper_t6_a_16_23), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 21006, context.getString(R.string.lib_lds_sweeper_t6_a_16_24), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 21007, context.getString(R.string.lib_lds_sweeper_t6_a_16_25), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 21008, context.getString(R.string.lib_lds_sweeper_t6_a_16_26), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 21009, context.getString(R.string.lib_lds_sweeper_t6_a_16_28), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 21010, context.getString(R.string.lib_lds_sweeper_t6_a_16_29), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 21011, context.getString(R.string.lib_lds_sweeper_t6_a_16_30), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 21012, context.getString(R.string.lib_lds_sweeper_t6_a_16_34), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 21013, context.getString(R.string.lib_lds_sweeper_t6_a_16_35), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 21014, context.getString(R.string.lib_lds_sweeper_t6_a_16_36), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 21015, context.getString(R.string.lib_lds_sweeper_t6_a_16_37), 1));
        mErrorTipBeans.add(new ErrorTipBean(199, 23001, context.getString(R.string.lib_lds_sweeper_t6_a_16_02), 0));
        mErrorTipBeans.add(new ErrorTipBean(199, 23002, context.getString(R.string.lib_lds_sweeper_t6_a_16_04), 0));
        mErrorTipBeans.add(new ErrorTipBean(199, 23003, context.getString(R.string.lib_lds_sweeper_t6_a_16_06), 0));
        mErrorTipBeans.add(new ErrorTipBean(199, 23004, context.getString(R.string.lib_lds_sweeper_t6_a_16_08), 0));
        mErrorTipBeans.add(new ErrorTipBean(199, 23005, context.getString(R.string.lib_lds_sweeper_t6_a_16_10), 0));
        mErrorTipBeans.add(new ErrorTipBean(199, 23006, context.getString(R.string.lib_lds_sweeper_t6_a_16_12), 0));
        mErrorTipBeans.add(new ErrorTipBean(199, 23007, context.getString(R.string.lib_lds_sweeper_t6_a_16_19), 0));
        mErrorTipBeans.add(new ErrorTipBean(199, 23008, context.getString(R.string.lib_lds_sweeper_t6_a_16_27), 0));
        mErrorTipBeans.add(new ErrorTipBean(199, 23009, context.getString(R.string.lib_lds_sweeper_t6_a_16_31), 0));
        mErrorTipBeans.add(new ErrorTipBean(199, 23010, context.getString(R.string.lib_lds_sweeper_t6_a_16_32), 0));
        mErrorTipBeans.add(new ErrorTipBean(199, 23011, context.getString(R.string.lib_lds_sweeper_t6_a_16_33), 0));
    }

    /**
     * Sets the static water tank flag before any view exists. initData and onDpUpdate read it to
     * choose page 0 or 1 of the wind and water flipper.
     */
    public T6MainActivity() {
        T6Util.setSupportWaterTank(true);
    }

    @Override
    public T6MainPresenter initPresenter() {
        return new T6MainPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_main;
    }

    private View mDevice_guide;

    /**
     * Looks up the views and wires the operate bar. It must run before initData, which hands
     * mDevice_guide to GuideLoadUtil and registers listeners on views fetched here.
     */
    @Override
    public void initView() {
        A900Utlis.checkFt();
        mMessage_point = findViewById(R.id.message_point);
        mTv_robotName = findViewById(R.id.tv_robotName);
        mTv_act_clear_elec = findViewById(R.id.tv_act_clear_elec);
        mTv_act_clear_cleanTime = findViewById(R.id.tv_act_clear_cleanTime);
        mTv_clean_area_unit = findViewById(R.id.tv_clean_area_unit);
        mTv_act_clear_clean_area = findViewById(R.id.tv_act_clear_clean_area);
        mBattery_view = findViewById(R.id.battery_view);
        mLl_rotation_map = findViewById(R.id.ll_rotation_map);
        // The rotate button stays hidden until a non-null map arrives in onSweeperMapData.
        mLl_rotation_map.setVisibility(View.GONE);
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
        // The operate bar is given the map view, the presenter, the guide view and then the hidden
        // map edit panel, so it works on the same instances this activity uses.
        mOperate_bar.setMapView(mMapView_1);
        mOperate_bar.setPresenter(mPresenter);
        mOperate_bar.setMain_mode_guide(findViewById(R.id.main_mode_guide));

        View ll_map_edit = findViewById(R.id.ll_map_edit);
        ll_map_edit.setVisibility(View.GONE);
        mOperate_bar.setLl_map_edit(ll_map_edit);
    }

    private GuideLoadUtil mGuideLoadUtil;

    /**
     * Registers click handlers, shows the cached device name, and asks the presenter to load the
     * device and start watching map data. The flipper page is then chosen from the water tank flag
     * set in the constructor.
     */
    @Override
    public void initData() {
        mGuideLoadUtil = GuideLoadUtil.init(this, mDevice_guide);
        findViewById(R.id.ll_map_set).setOnClickListener(this);
        mLl_rotation_map.setOnClickListener(this);
        mView_flipper_win_water.setOnClickListener(this);
        findViewById(R.id.tv_retry).setOnClickListener(this);
        findViewById(R.id.btn_act_clear_back_clear).setOnClickListener(this);
        findViewById(R.id.device_set).setOnClickListener(this);
        findViewById(R.id.main_set).setOnClickListener(this);
        findViewById(R.id.ll_main_set).setOnClickListener(this);
        findViewById(R.id.ll_msg).setOnClickListener(this);

        findViewById(R.id.set_area).setOnClickListener(this);
        findViewById(R.id.set_auto_area).setOnClickListener(this);
        mLl_rotation_map.setOnClickListener(this);
        mLl_keydust.setOnClickListener(this);

        setDeviceName(CheckDevice.DEVICE_NAME);
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();

        mView_flipper_win_water.setDisplayedChild(T6Util.isSupportWaterTank() ? 0 : 1);
    }

    /**
     * A null bean is ignored. When online, it calls showLoadingView(false), shows error page 0 and
     * closes any offline popup. It creates the OTA manager only once, because the null check stops
     * later calls from making a second one. When offline, it goes through onOffline(true).
     */
    @Override
    public void intDevice(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return;
        }
        if (deviceBean.getIsOnline()) {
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
     * True between onResume and onPause. The loading views, the mapping guide and the consumables
     * tip only act while it is set.
     */
    private boolean mIsResume;

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
        if (mOperate_bar != null) {
            mOperate_bar.onResume();
        }
        // Redraws the area from the cached value so the text is current when the screen comes
        // back. Values are parsed through Double and truncated, so 12, 12.0 and 12.7 all give 12.
        if (mRobotInfo.containsKey("7")) {
            int sweepArea = Double.valueOf(mRobotInfo.get("7").toString()).intValue();
            setAreaValue(sweepArea);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back press, the offline popup is closed and its reference dropped. The event still
        // goes to super afterwards, so the normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            LogUtils.d("onKeyDown ---");
            if (mOfflinePopWindow != null) {
                mOfflinePopWindow.setPopDismiss();
                mOfflinePopWindow = null;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops OTA work and removes any pending map request, so the handler cannot run the poll
        // after the activity is gone. It then detaches and clears the guide loader.
        super.onDestroy();
        if (mOtaManager != null) {
            mOtaManager.destroyOta();
        }
        stopGetMapData();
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
     * This and the three status queries below read the merged mRobotInfo, so they reflect every
     * data point received so far, not just the latest batch.
     */
    @Override
    public boolean mopInstalled() {
        return T6Util.mopInstalled(mRobotInfo);
    }

    @Override
    public boolean windIsClose() {
        return T6Util.windIsClose(mRobotInfo);
    }

    @Override
    public boolean waterIsClose() {
        return T6Util.waterIsClose(mRobotInfo);
    }

    @Override
    public CleanType getCleanType() {
        return T6Util.getCleanType(mRobotInfo);
    }

    /**
     * Accumulates every data point received. Newer values replace older ones, but entries are
     * never removed. It is public and is also passed to the area manager screen.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        // Merging happens before the loop, so helpers called inside it see the whole batch
        // whatever order the map iterates in. For example, a batch holding both isOnline and an
        // error key lets the error branch test the new online state.
        mRobotInfo.putAll(map);
        T6Util.isSupportV2(mRobotInfo);
        T6Util.isSupportV3(mRobotInfo);
        for (Map.Entry<String, Object> e : map.entrySet()) {
            String key = e.getKey();
            // Each key updates only its own widgets. Any other key is just kept in mRobotInfo for
            // the helpers.
            switch (key) {
                case "isOnline":
                    updateRobotState();
                    onOffline(!T6Util.isOnline(mRobotInfo));
                    break;
                case "6":
                    mTv_act_clear_cleanTime.setText(e.getValue().toString());
                    break;
                case "8":
                    // The value is parsed through Double and truncated for the battery view, while
                    // the text shows the raw value. So 80.0 gives battery level 80 but the text
                    // 80.0.
                    int electricQuantity = Double.valueOf(e.getValue().toString()).intValue();
                    mBattery_view.setBattery(electricQuantity);
                    mTv_act_clear_elec.setText(e.getValue().toString());
                    break;
                case "7":
                    int area = Double.valueOf(e.getValue().toString()).intValue();
                    setAreaValue(area);
                    break;
                case "4":
                case "5":
                case "41":
                    updateRobotState();
                    break;
                case "198":
                    // Errors are ignored while offline. continue skips to the next entry instead
                    // of leaving the switch with break.
                    if (!T6Util.isOnline(mRobotInfo)) {
                        continue;
                    }
                    // A matching code replaces whatever tip sits at level 2. An unknown code
                    // leaves all tips as they were.
                    int codeLv1 = Double.valueOf(e.getValue().toString()).intValue();
                    ErrorTipBean tipBeanLv1 = null;
                    for (ErrorTipBean errorTipBean : mErrorTipBeans) {
                        if (codeLv1 == errorTipBean.mCode) {
                            tipBeanLv1 = errorTipBean;
                            break;
                        }
                    }
                    if (tipBeanLv1 != null) {
                        mLl_error_tip.removeFromLevel(2);
                        mLl_error_tip.addTip(tipBeanLv1);
                    }
                    break;
                case "199":
                    if (!T6Util.isOnline(mRobotInfo)) {
                        continue;
                    }
                    // 0 means no error: clear the level 0 and 1 tips
                    int code = Double.valueOf(e.getValue().toString()).intValue();
                    if (code == 0) {
                        mLl_error_tip.removeFromLevel(0);
                        mLl_error_tip.removeFromLevel(1);
                        continue;
                    }
                    ErrorTipBean errorTipBeanLv = null;
                    for (ErrorTipBean errorTipBean : mErrorTipBeans) {
                        if (code == errorTipBean.mCode) {
                            errorTipBeanLv = errorTipBean;
                            break;
                        }
                    }
                    // A known code first clears levels 0 and 1, so only the newest of them is
                    // shown. For example, 21003 removes both levels and adds its matching entry.
                    // An unknown nonzero code changes nothing.
                    if (errorTipBeanLv != null) {
                        mLl_error_tip.removeFromLevel(0);
                        mLl_error_tip.removeFromLevel(1);
                        mLl_error_tip.addTip(errorTipBeanLv);
                    }
                    break;
            }
        }
        // After the loop, the gear area, dust key, water tank page and mapping guide are refreshed
        // once per batch, not once per key.
        updateWinWater();

        mLl_keydust.setVisibility(T6Util.isSupportDust(mRobotInfo) ? View.VISIBLE : View.GONE);
        mView_flipper_win_water.setDisplayedChild(T6Util.isSupportWaterTank() ? 0 : 1);
        checkGuide();
        // This method only ever shows the consumables tip, and only while resumed. It never hides
        // it.
        if (mIsResume) {
            if (ConsumablesUtil.check(mRobotInfo)) {
                mConsumablesTipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Latest map frame, possibly null. checkGuide reads it, and onSweeperMapData uses it to decide
     * when to start polling.
     */
    private T6MapBean mMapBean;

    @Override
    public void onSweeperMapData(T6MapBean mapBean) {
        // Polling starts when no frame was held before, which is on the first delivery or after a
        // null one. startGetMapData clears any pending run first, so this never stacks two loops.
        if (mMapBean == null) {
            startGetMapData();
        }
        mMapBean = mapBean;
        mIsGetMapBean = true;
        mLl_rotation_map.setVisibility(mapBean == null ? View.GONE : View.VISIBLE);

        // Taken before drawMap, so the selection read is the one from the map shown until now.
        List<MapAutoAreaBean> autoAreaBeans = mMapView_1.getSelectedAutoArea();
        mMapView_1.drawMap(mapBean);
        mOperate_bar.refreshState();

        // keep the previous auto area selection on the redrawn map
        T6MapBean currentData = mMapView_1.getMapBean();
        if (currentData != null) {
            List<MapAutoAreaBean> tmpAutoAreaBeans = currentData.getAutoAreaData();
            // Matches on id, and a previously selected area missing from the new map is dropped.
            // Example: with 2 and 5 selected before and a new map holding 2, 3 and 4, only area 2
            // gets its selected flag back.
            for (MapAutoAreaBean selectedAutoArea : autoAreaBeans) {
                for (MapAutoAreaBean bean : tmpAutoAreaBeans) {
                    if (selectedAutoArea.getAutoAreaId() == bean.getAutoAreaId()) {
                        bean.setSelected(selectedAutoArea.isSelected());
                        break;
                    }
                }
            }
        }
        List<MapAutoAreaBean> selectedAutoAreas = mMapView_1.getSelectedAutoArea();
        // A repaint is only forced when at least one restored area is selected.
        if (!selectedAutoAreas.isEmpty()) {
            mMapView_1.viewFlush();
        }

        // Page 1 is shown for a null map and page 2 for a real one.
        mMap_view_flipper.setDisplayedChild(mapBean == null ? 1 : 2);

        checkGuide();
    }

    /**
     * Shows the mapping guide only when all of these hold: a map has been received, it is empty or
     * has no regions, the robot is cleaning, and the screen is resumed. It runs from both
     * onDpUpdate and onSweeperMapData, so whichever arrives last can trigger it.
     */
    private void checkGuide() {
        if (mIsGetMapBean) {
            if (T6Util.mapIsEmpty(mMapBean) || !mMapBean.isRegion()) {
                if (T6Util.isCleaning(mRobotInfo)) {
                    if (mIsResume) {
                        GuideLoadUtil.getInstance(this).showGuide(this, "mapping");
                    }
                }
            }
        }
    }

    @Override
    public void onSweeperMapPath(PathBean pathBean) {
        mMapView_1.drawPath(pathBean);
    }

    @Override
    public void onVirtualWall(List<VirtualWallBean> list) {
        mMapView_1.drawVirtualWall(list);
    }

    @Override
    public void onPoseArea(List<AreaBean> list) {
        mMapView_1.drawPoseArea(list);
    }

    @Override
    public void onRestrictedArea(List<AreaBean> list) {
        mMapView_1.drawRestrictedArea(list);
    }

    /**
     * The area list itself is not drawn here; receiving it only ends the loading view.
     */
    @Override
    public void onArea(List<AreaBean> list) {
        hideLoadingView();
    }

    private void startGetMapData() {
        startGetMapData(0);
    }

    /**
     * Removes any pending run before posting, so at most one poll is queued. A delay of 0 requests
     * at once. Without the inherited handler, nothing is scheduled.
     */
    private void startGetMapData(long delayMillis) {
        if (mHandler != null) {
            stopGetMapData();
            mHandler.postDelayed(mGetMapDataRunnable, delayMillis);
        }
    }

    private void stopGetMapData() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mGetMapDataRunnable);
        }
    }

    // requests the map every minute while the robot is online
    private Runnable mGetMapDataRunnable = () -> {
        // The next run is booked even while offline. Polling therefore resumes on its own once
        // isOnline turns true, at most 60000 ms later.
        if (T6Util.isOnline(mRobotInfo)) {
            getMapData();
        }
        startGetMapData(60 * 1000);
    };

    /**
     * Publishes the request as a JSON object with key 16 set to get_both, which serialises to
     * {"16":"get_both"}.
     */
    private void getMapData() {
        Map<String, Object> map = new HashMap<>();
        map.put("16", "get_both");
        mPresenter.publishDps(JSON.toJSONString(map));
    }

    /**
     * Sends two separate requests through the bean form of publishDps: one
     * RequestRestrictedAreaBean and one RequestVirtualWallBean.
     */
    private void getRestrictedArea() {
        RequestRestrictedAreaBean bean = new RequestRestrictedAreaBean();
        mPresenter.publishDps(bean);

        RequestVirtualWallBean bean1 = new RequestVirtualWallBean();
        mPresenter.publishDps(bean1);
    }

    /**
     * Skips the update if the views are not yet bound. Otherwise AreaUtil converts the raw area
     * and supplies the unit, so the value and unit texts change together.
     */
    private void setAreaValue(int area) {
        if (mTv_clean_area_unit == null) {
            return;
        }
        String value = String.valueOf(AreaUtil.getAreaValue(area));
        mTv_clean_area_unit.setText(AreaUtil.getAreaUnit());
        mTv_act_clear_clean_area.setText(value);
    }

    /**
     * The charging flag goes to both the map and the battery view, and the state text is rebuilt
     * from the merged data.
     */
    private void updateRobotState() {
        boolean charging = T6Util.isCharging(mRobotInfo);
        mMapView_1.setCharge(charging);
        mBattery_view.setCharging(charging);
        mTv_act_clear_state.setText(T6Util.getRobotStateStr(mRobotInfo));
    }

    /**
     * Picks one of three flipper pages in priority order: the area manager button on page 1, then
     * the auto area button on page 2, otherwise the gear icons on page 0. The gear icons are only
     * refreshed when page 0 is shown.
     */
    private void updateWinWater() {
        if (T6Util.isShowAreaManagerBtn(mRobotInfo)) {
            mVf_wind_water.setDisplayedChild(1);
        } else if (T6Util.isShowAutoAreaManagerBtn(mRobotInfo)) {
            mVf_wind_water.setDisplayedChild(2);
        } else {
            mVf_wind_water.setDisplayedChild(0);
            updateWind();
            updateWater();
        }
    }

    /**
     * Maps the wind gear to an image level: closed gives 1, gears one to three give 2 to 4, and
     * anything else gives 0. For GEAR_2, both wind icons get level 3.
     */
    private void updateWind() {
        int gear;
        WindGear windGear = T6Util.getWind(mRobotInfo);
        if (windGear == WindGear.GEAR_CLOSE) {
            gear = 1;
        } else if (windGear == WindGear.GEAR_1) {
            gear = 2;
        } else if (windGear == WindGear.GEAR_2) {
            gear = 3;
        } else if (windGear == WindGear.GEAR_3) {
            gear = 4;
        } else {
            gear = 0;
        }
        mIv_wind.setImageLevel(gear);
        mIv_wind_1.setImageLevel(gear);
    }

    /**
     * Uses the same mapping as updateWind. With no mop installed, the icon gets level 0 whatever
     * the water gear is.
     */
    private void updateWater() {
        int gear;
        boolean mopInstalled = mopInstalled();
        if (mopInstalled) {
            WaterGear waterGear = T6Util.getWater(mRobotInfo);
            if (waterGear == WaterGear.GEAR_CLOSE) {
                gear = 1;
            } else if (waterGear == WaterGear.GEAR_1) {
                gear = 2;
            } else if (waterGear == WaterGear.GEAR_2) {
                gear = 3;
            } else if (waterGear == WaterGear.GEAR_3) {
                gear = 4;
            } else {
                gear = 0;
            }
            mIv_water.setImageLevel(gear);
        } else {
            mIv_water.setImageLevel(0);
        }
    }

    /**
     * Offline shows the popup and keeps the battery block visible. Online closes the popup and
     * shows error page 0 when the P2P link is up, otherwise page 1.
     */
    private void onOffline(boolean isOffline) {
        LogUtils.d("onOffline " + isOffline);
        if (isOffline) {
            showOfflinePopWindow();
            mLl_main_battery.setVisibility(View.VISIBLE);
        } else {
            dismissOfflinePopWindow();
            if (T6MapMsgUtil.getInstance(this).isP2pConnectSuccess()) {
                mVf_error.setDisplayedChild(0);
            } else {
                mVf_error.setDisplayedChild(1);
            }
        }
    }

    /**
     * At most one popup instance is held. Dismissing it clears the field, so the next offline
     * event builds a new one.
     */
    private LDSOfflinePopWindow mOfflinePopWindow;

    /**
     * On a new P2P link, it ends loading, runs the online path, and starts map polling at once. It
     * then requests restricted areas, virtual walls and active area info, and shows the battery
     * block.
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
     * Error page 1 is shown in both cases. A robot reported offline also gets the offline popup,
     * while a robot that is online but failed the link has its battery block hidden.
     */
    @Override
    public void connectDeviceByP2PFail() {
        LogUtils.d("connectDeviceByP2PFail");
        hideLoadingView();
        mVf_error.setDisplayedChild(1);

        if (!T6Util.isOnline(mRobotInfo)) {
            mLl_main_battery.setVisibility(View.VISIBLE);
            onOffline(true);
        } else {
            dismissOfflinePopWindow();
            mVf_error.setDisplayedChild(1);
            mLl_main_battery.setVisibility(View.GONE);
        }
    }

    /**
     * Only reacts to the device this screen shows. A new nonempty name is written to
     * CheckDevice.DEVICE_NAME, so code reading that global sees it, and is also set on the title.
     */
    @Override
    public void onDevInfoUpdate(String devId) {
        if (TextUtils.equals(devId, CheckDevice.DEVICE_ID)) {
            DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
            String newName = deviceBean.getName();
            if (!TextUtils.isEmpty(newName)) {
                CheckDevice.DEVICE_NAME = newName;
                setDeviceName(newName);
            }
        }
    }

    protected View mMessage_point;

    /**
     * Both loading methods only post while resumed, so a screen in the background starts no
     * loading. hideLoadingView uses the same guard.
     */
    public void showLoadingView(boolean timeOut) {
        if (mIsResume) {
            CommRawReceive.startPost(this, mHandler, timeOut, true);
        }
    }

    @Override
    public void showLoadingView() {
        if (mIsResume) {
            CommRawReceive.startPost(this, mHandler);
        }
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            CommRawReceive.endPost(mHandler);
        }
    }

    /**
     * Builds the popup only once, and its click handler opens the common settings screen.
     */
    private void showOfflinePopWindow() {
        if (mOfflinePopWindow == null) {
            mOfflinePopWindow = new LDSOfflinePopWindow(this);
            mOfflinePopWindow.setPopClickListener(this::skipSetting);
        }
    }

    private void dismissOfflinePopWindow() {
        if (mOfflinePopWindow != null) {
            mOfflinePopWindow.setPopDismiss();
            mOfflinePopWindow = null;
        }
    }

    /**
     * Fills the common settings bean from the CheckDevice globals plus a fixed device type, then
     * opens CommonSettingActivity.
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
        // Fast repeated taps are dropped before any action runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_act_clear_back_clear) {
            finish();
        } else if (id == R.id.ll_rotation_map) {
            // Each tap adds 90 to the current rotation; for example, 90 becomes 180.
            mMapView_1.rotationMap(mMapView_1.getMapRotationValue() + 90);
        } else if (id == R.id.ll_keydust) {
            // The selected state acts as a 30 second lockout. While it is set, taps only show a
            // toast. Otherwise key 38 is published as true, the view is selected, and a post 30000
            // ms later clears the selection.
            if (v.isSelected()) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_38);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("38", true);
                mPresenter.publishDps(JSON.toJSONString(map));
                mLl_keydust.setSelected(true);
                mHandler.postDelayed(() -> {
                    if (mLl_keydust != null) {
                        mLl_keydust.setSelected(false);
                    }
                }, 30 * 1000);
            }
        } else if (id == R.id.device_set || id == R.id.ll_main_set) {
            T6SettingActivity.skip(this);
        } else if (id == R.id.main_set) {
            skipSetting();
        } else if (id == R.id.tv_retry) {
            // Starts a new P2P connection attempt and shows the loading view while it runs.
            T6MapMsgUtil.getInstance(this).connectP2P();
            showLoadingView();
        } else if (id == R.id.view_flipper_win_water) {
            new T6WindWaterSettingDialog(this, mPresenter).show();
        } else if (id == R.id.ll_map_set) {
            new T6MapManagerDialog(this, mPresenter).show();
        } else if (id == R.id.set_area) {
            T6AreaManagerActivity.skip(this, mRobotInfo);
        } else if (id == R.id.set_auto_area) {
            T6AutoAreaManagerActivity.skip(this);
        } else if (id == R.id.ll_msg) {
            gotoMsgCenter();
        } else if (id == R.id.device_guide) {
            GuideListActivity.skip(this);
        } else if (id == R.id.consumables_tip_view) {
            T6ConsumablesAndMaintenanceActivity.skip(this);
        }
    }

    /**
     * Empty here. Because it is protected, a subclass may override it.
     */
    protected void gotoMsgCenter() {
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
