/*
 * Abstract base for a sweeper's main screen. initView wires the toolbar, status texts, map view
 * and error helper, initData asks the presenter for the device, and the class then reacts to
 * presenter and device callbacks. Device state arrives as a dps map and goes to the subclass's
 * freshViewsWithDps. Map bytes from the initial fetch and from real-time updates are both written
 * into the one rgMapData and redrawn on rgMapView, while commands leave through sendCommand as a
 * one-entry JSON object. Subclasses supply the bottom bar, map data, map colours and the more
 * screen.
 */
package com.caldator.rg.sweeper.t7.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.base.util.ErrorTouchUtil;
import com.caldator.rg.sweeper.t7.ui.BaseMainBottomBar;
import com.caldator.rg.sweeper.t7.utils.T7Utils;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.bean.SweeperData;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.model.RgSweeperDeviceModel;
import com.ps.app.main.lib.ota.OtaManager;
import com.ps.app.main.lib.presenter.RgSweeperDevicePresenter;
import com.ps.app.main.lib.uiview.RgSweeperDeviceView;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.bean.RgMapTeansferData;
import com.ps.app.render.lib.view.RgMapRenderView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract  class BaseSweeperMainActivity
        extends BaseMvpActivity<RgSweeperDeviceModel, RgSweeperDeviceView, RgSweeperDevicePresenter>
        implements RgSweeperDeviceView, ErrorTouchUtil.GetNotReadNumListener {
    protected ErrorTouchUtil mErrorTouchUtil;
    protected DeviceBean deviceBean;

    protected View ll_onLine;
    protected View mapReset;
    protected ImageView gif_image;
    protected View ll_clean_area;
    protected TextView main_device_name;
    protected TextView main_device_status;
    protected TextView main_battery;
    protected TextView main_time;
    protected TextView main_square;

    protected TextView errorHint;
    /**
     * Created only when intDevice sees the device online, and null otherwise, which onDestroy
     * checks.
     */
    protected OtaManager mOtaManager;
    /**
     * Shared by both map callbacks; each one overwrites its bytes before the redraw.
     */
    protected RgMapTeansferData rgMapData;
    protected RgMapRenderView rgMapView;//地图的view

    private BaseMainBottomBar baseMainBottomBar;

    public Animation mShowAction;
    public Animation mHiddenAction;
    public Animation circleAnim;

    @Override
    public RgSweeperDevicePresenter initPresenter() {
        return new RgSweeperDevicePresenter(this);
    }
    @Override
    public int onBindLayout() {
        return 0;
    }
    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        mErrorTouchUtil = new ErrorTouchUtil(this);
        mErrorTouchUtil.injectLifecycle(this);
        // The nav bar's top margin is set to the status bar height so the toolbar sits below it.
        View spaceView = findViewById(R.id.nav_bar);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) spaceView.getLayoutParams();
        params.topMargin = getStatusBarHeight();
        findViewById(R.id.main_back).setOnClickListener(view -> {
           finish();
        });
        findViewById(R.id.main_set_nav).setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) { // 防止多次点击事件
                return;
            }
            // The settings screen takes its ids and permissions from the static CheckDevice
            // fields, so those must be set before this screen opens.
            CommonSettingBean bean = new CommonSettingBean();
            bean.setAdmin(CheckDevice.IS_ADMIN);
            bean.setShare(CheckDevice.IS_SHARE);
            bean.setHomeId(CheckDevice.HOME_ID);
            bean.setCountryCode(CheckDevice.COUNTRY_CODE);
            bean.setDeviceId(CheckDevice.DEVICE_ID);
            bean.setDeviceName(CheckDevice.DEVICE_NAME);
            bean.setDeviceType(3);
            CommonSettingActivity.skip(this,bean);
        });
        findViewById(R.id.main_more).setOnClickListener(view -> {
            if (!ClickUtils.isFastClick()) { // 防止多次点击事件
                skipMore();
            }
        });
        main_device_name = findViewById(R.id.main_device_name);
        main_device_status = findViewById(R.id.main_title_status);
        main_battery = findViewById(R.id.main_battery);
        main_time = findViewById(R.id.main_time);
        main_square = findViewById(R.id.main_square);
        ll_onLine = findViewById(R.id.ll_onLine);
        errorHint = findViewById(R.id.main_tips_tv);
        mapReset = findViewById(R.id.map_reset);
        gif_image = findViewById(R.id.gif_image);
        ll_clean_area = findViewById(R.id.ll_clean_area);
        // initBottomBar runs before rgMapView is looked up, so a subclass must not touch the map
        // there. initMapData and setMapViewColor run after both map fields are set.
        baseMainBottomBar = initBottomBar();
        rgMapView = findViewById(R.id.map_view);
        rgMapData = initMapData();
        mShowAction = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out_1);
        mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in_40);
        circleAnim = AnimationUtils.loadAnimation(this, R.anim.d7_loading_circle);
        LinearInterpolator interpolator = new LinearInterpolator();
        // Overrides any interpolator from the animation resource so the loading circle runs at a
        // constant rate.
        circleAnim.setInterpolator(interpolator);

        setMapViewColor();


        rgMapView.setRobotBitmapId(R.drawable.png_rg_t7_icon);
        mapReset.setOnClickListener(view -> rgMapView.repositionMap());
    }

    protected abstract void skipMore();

    protected abstract BaseMainBottomBar initBottomBar();

    protected abstract RgMapTeansferData initMapData();

    protected abstract void setMapViewColor();

    @Override
    public void initData() {
        // Starts loading the device whose id is held in CheckDevice.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        //u1_t2 隐藏区域按钮
        ll_clean_area.setVisibility("lib_rg_sweeper_u1_t2".equals(CheckDevice.TAG)  ? View.GONE : View.VISIBLE);
        mErrorTouchUtil.getNotReadNum(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers onResume running before initView has created the helper.
        if (mErrorTouchUtil != null){
            mErrorTouchUtil.getNotReadNum(this);
        }
    }

    public void sendCommand(String dpsKey, Object dpsValue) {//dpsKey = 27 和 102
        // For example, sendCommand("27", "strong") builds {"27":"strong"} and publishes it. A
        // value that is not a string is written as its own JSON type.
        String commandStr = getCommandStr(dpsKey, dpsValue);
        LogUtils.d("sendOrder = " + commandStr);
        mPresenter.publishDps(commandStr);
    }

    private String getCommandStr(String dpsKey, Object dpsValue) {
        // A fresh map per call means each command carries exactly one data point.
        Map<String, Object> dps = new HashMap<>();
        dps.put(dpsKey, dpsValue);
        return JSON.toJSONString(dps);
    }

    /**
     * 展示报错信息
     *
     * @param currentError 错误码
     */
    public void showErrorHint(int currentError) {
        // If getErrorState returns null or empty text, the hint is hidden, since TextUtils.isEmpty
        // accepts both.
        String error = T7Utils.getErrorState(this, currentError);
        String tips = error;
        boolean show = !TextUtils.isEmpty(tips);
        showError(show, tips);
    }

    /**
     * 设置错误信息提示
     *
     * @param error   布尔值 是否需要显示
     * @param tvError 错误信息 显示文字 可为空即不显示
     */
    private void showError(boolean error, String tvError) {
        if (error) {
            errorHint.setVisibility(View.VISIBLE); //显示错误码
            errorHint.setText(tvError);
            // The trimmed text replaces the text set just above, so surrounding spaces never show.
            errorHint.setText(tvError.trim());
        } else {
            errorHint.setVisibility(View.GONE);
        }
    }



    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public
    <T> void eventBusParam(BaseEvent<T> event) {
        // Delivered on the main thread, so both branches may touch views. Code 263 carries a
        // SharedEventBean and returns to the main activity only for this device's id. Code 2014
        // carries a Boolean, which must not be null because it is unboxed.
        if (event.getCode() == 263) {
            SharedEventBean shareEvent = (SharedEventBean) event.getData();
            if (CheckDevice.DEVICE_ID.equals(shareEvent.getDevId())) {
                ActivityManager.getInstance().returnToMainActivity();
            }
        } else if (event.getCode() == 2014) {
            Object data = event.getData();
            boolean isOpen = (Boolean) data;
            setOpenMapLine(isOpen);
        }
    }

    protected void setOpenMapLine(boolean isOpen) {
        if (isOpen) {
            // When on, the first colour is the stick colour. When off, both arguments are the
            // cleaned colour, so the two look the same. invalidate forces the redraw.
            rgMapView.setColors(getResources().getColor(R.color.sweeper_t7_map_stick_color), getResources().getColor(R.color.sweeper_t7_map_cleaned_color));
        } else {
            rgMapView.setColors(getResources().getColor(R.color.sweeper_t7_map_cleaned_color), getResources().getColor(R.color.sweeper_t7_map_cleaned_color));
        }
        rgMapView.invalidate();
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        // A null bean is ignored. Offline, the banner is shown, the status is set to a fixed
        // string and no OTA manager is made. Online, the dps go to the subclass and an OtaManager
        // is created. Either way, the bottom bar is enabled to match and current sweeper data is
        // requested.
        if (deviceBean != null) {
            this.deviceBean = deviceBean;
            main_device_name.setText(deviceBean.getName());
            ll_onLine.setVisibility(deviceBean.getIsOnline() ? View.GONE : View.VISIBLE);
            if (!deviceBean.getIsOnline()) {
                main_device_status.setText(R.string.lib_rg_sweeper_t0_a_00_64);
            } else {
                freshViewsWithDps(deviceBean.getDps());
                mOtaManager = new OtaManager(this, false, CheckDevice.DEVICE_ID, CheckDevice.IS_ADMIN, CheckDevice.IS_SHARE);
            }
            baseMainBottomBar.setOpenBottomBar(deviceBean.getIsOnline());
            mPresenter.obtainCurrentSweeperData(deviceBean.getDevId());
        }
    }


    @Override
    public void onRemoved(String devId) {//设备被其他用户移除
        if (CheckDevice.DEVICE_ID.equals(devId)) {//当前设备
            // The toast appears only when this activity's class, compared by simple name, is the
            // one in front. The activity finishes either way.
            if (this.getClass().getSimpleName().equals(ActivityManager.getInstance().currentActivity().getClass().getSimpleName())) {
                ToastUtils.getDefaultMaker().show(getString(R.string.lib_rg_sweeper_t0_a_02_18));
            }
            finish();
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {//设备网络状态改变
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {//设备在线状态改变
        if (CheckDevice.DEVICE_ID.equals(devId)) {
            // The banner follows the callback's flag, but the status text and bottom bar follow
            // the bean re-read from the SDK cache. With no cached bean, only the banner changes.
            ll_onLine.setVisibility(online ? View.GONE : View.VISIBLE);
            DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
            if (bean == null) {
                return;
            }
            if (!bean.getIsOnline()) {
                main_device_status.setText(R.string.lib_rg_sweeper_t0_a_00_64);
            }else {
                freshViewsWithDps(bean.getDps());
            }
            baseMainBottomBar.setOpenBottomBar(bean.getIsOnline());
        }
    }

    protected abstract void freshViewsWithDps(Map<String, Object> data);

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dpStr) {//收到数据更新
        // Null maps are dropped; any other map goes straight to the subclass.
        if (dpStr == null) return;
        freshViewsWithDps(dpStr);

    }

    @Override
    public void onDevInfoUpdate(String devId) {//设备信息更新
        if (TextUtils.equals(devId, CheckDevice.DEVICE_ID)) {
            DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
            if (bean == null) {
                return;
            }
            String name = bean.getName();
            if (!TextUtils.isEmpty(name)) {
                // Writes the static name so settings screens later built from CheckDevice get the
                // new name. An empty name keeps the old one.
                CheckDevice.DEVICE_NAME = name;
                if (main_device_name != null) {
                    main_device_name.setText(CheckDevice.DEVICE_NAME);
                }
            }
        }
    }



    @Override
    public void onCloudTransportFail(String message) {//传输数据失败
        // Hides the loading view before showing the message, so the failure never leaves a spinner
        // behind.
        hideTransLoadingView();
        ToastUtils.getDefaultMaker().show(message);
    }

    @Override
    public void onCloudTransportSuccess() {//传输数据成功
    }

    @Override
    public void onNotReadNum(int notReadNum) {
    }
    @Override
    public void onFailed(String code, String errorMsg) {
        ToastUtils.getDefaultMaker().show(errorMsg);
    }

    @Override
    public void renameDeviceSuccess() {
    }
    @Override
    public void removeSuccess() {
        finish();
    }

    @Override
    public void removeFailed(String errorMsg) {
    }

    @Override
    public void resetSuccess() {
        finish();
    }

    @Override
    public void resetFailed(String errorMsg) {

    }

    @Override
    public void removeShareSuccess() {
        finish();
    }

    @Override
    public void removeShareFailed(String errorMsg) {

    }

    @Override
    public void obtainCurrentSweeperMapDataSuccess(SweeperData sweeperData, byte[] sweeperMapData) {
        // Overwrites the shared map bytes, then redraws.
        rgMapData.setMapBtye(sweeperMapData);
        rgMapView.drawMap(rgMapData);
    }

    protected abstract void updateWindWaterDialogData();

    @Override
    public void obtainCurrentSweeperMapDataFail(String errorCode, String errorMsg) {
       // Each failure path tags its toast with its own number. errorCode "E1" with errorMsg
       // "timeout" shows "E1,timeout(20001)" here; real-time data failures use 20002 and transfer
       // registration failures use 20003.
       ToastUtils.showShort(String.format(Locale.getDefault(), "%s,%s(%d)", errorCode, errorMsg, 20001));
    }

    @Override
    public void resetSweeperMap() {
        rgMapView.resetMap();
    }

    @Override
    public void realTimeSweeperMapDataObtainFail(String errorCode, String errorMsg) {
        ToastUtils.showShort(String.format(Locale.getDefault(), "%s,%s(%d)", errorCode, errorMsg, 20002));
    }

    @Override
    public void registerTransferFail(String errorCode, String errorMsg) {
        ToastUtils.showShort(String.format(Locale.getDefault(), "%s,%s(%d)", errorCode, errorMsg, 20003));
    }

    @Override
    public void realTimeSweeperMapData(String devId, byte[] realTimeData) {


        // Builds an unsigned, comma-separated dump for the log. & 0xFF turns byte -2 into 254, so
        // {1, -2} logs as "1,254".
        StringBuilder stringBuilder = new StringBuilder();
        for (int j = 0; j < realTimeData.length; j++) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(realTimeData[j] & 0xFF);
        }

        LogUtils.i("realTimeSweeperMapData  mapData >>> ", stringBuilder);
        // This is the same rgMapData used by the initial fetch, so the newest bytes replace the
        // old ones before the redraw.
        rgMapData.setMapBtye(realTimeData);
        rgMapView.drawMap(rgMapData);
    }

    @Override
    protected void onDestroy() {
        // Listeners and helpers are released before super.onDestroy. mOtaManager is nulled after
        // destroyOta so it is not released twice.
        mPresenter.unRegisterTransferDataListener();
        if (mOtaManager != null) {
            mOtaManager.destroyOta();
            mOtaManager = null;
        }
        if (mErrorTouchUtil != null){
            mErrorTouchUtil.detach();
        }
        super.onDestroy();

    }

}
