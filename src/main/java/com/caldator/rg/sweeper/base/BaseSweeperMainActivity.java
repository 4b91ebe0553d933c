/*
 * Abstract activity for the sweeper main screen. initView binds the header, map and animation
 * views; initData asks the presenter to load the device in CheckDevice.DEVICE_ID. The presenter
 * then calls back intDevice, onDpUpdate, onStatusChanged and the map-data methods, and these hand
 * data points to the subclass's freshViewsWithDps and map bytes to rgMapView. After each map
 * update, workStatus decides whether the map or an animated GIF is shown. EventBus events become
 * dp publishes, the offline popup is created and dismissed as the online state changes, and
 * onDestroy releases the transfer listener, OTA manager and error utility.
 */
package com.caldator.rg.sweeper.base;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.base.util.ErrorTouchUtil;
import com.caldator.rg.sweeper.d5.utils.D5Utils;
import com.caldator.rg.sweeper.t8.ui.RgOfflinePopWindow;
import com.caldator.rg.sweeper.t8.utils.T8Util;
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
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * describe: sweeper  main view
 */


abstract public class BaseSweeperMainActivity extends BaseMvpActivity<RgSweeperDeviceModel, RgSweeperDeviceView, RgSweeperDevicePresenter> implements RgSweeperDeviceView, ErrorTouchUtil.GetNotReadNumListener {

    /**
     * This is assigned only in intDevice, and only when a non-null bean arrives.
     */
    protected DeviceBean deviceBean;


    protected RgMapTeansferData rgMapData;
    protected RgMapRenderView rgMapView;
    protected OtaManager mOtaManager;
    protected ImageView gifImage;
    private RgOfflinePopWindow offlinePopWindow;
    /**
     * This is never assigned in this class; it is only read by the workStatus calls that follow
     * each map update.
     */
    protected String equipmentState;
    protected View mapReset, ll_clean_area;
    protected TextView main_battery, main_device_name, main_device_status, main_square, main_time, errorHint;
    protected View ll_onLine;
    /**
     * workStatus reads this to pick the charge-complete GIF, which it shows only when the value is
     * exactly 100.
     */
    protected int electricity;
    protected ErrorTouchUtil mErrorTouchUtil;

    /**
     * initView calls this only for its side effects and ignores the returned bar.
     */
    abstract protected BaseMainBottomBar initBottomBar();

    abstract protected RgMapTeansferData initMapData();

    abstract protected void setMapViewColor();

    abstract protected void skipMore();

    abstract protected void freshViewsWithDps(Map<String, Object> dps);

    abstract protected void updateWindWaterDialogData();


    @Override
    public int onBindLayout() {
        return 0;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public RgSweeperDevicePresenter initPresenter() {
        return new RgSweeperDevicePresenter(this);
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        mErrorTouchUtil = new ErrorTouchUtil(this);
        mErrorTouchUtil.injectLifecycle(this);
        // The root is pushed down by the status bar height; the null check lets layouts that have
        // no rl_root skip this step.
        View rl_root = findViewById(R.id.rl_root);
        if (null != rl_root) {
            ((ViewGroup.MarginLayoutParams) rl_root.getLayoutParams()).topMargin = getStatusBarHeight();
        }

        findViewById(R.id.main_back).setOnClickListener(v -> finish());
        // ClickUtils.isFastClick drops rapid repeated taps, so settings or the more page opens
        // only once.
        findViewById(R.id.main_set_nav).setOnClickListener(v -> { if (!ClickUtils.isFastClick()) skipSetting(); });
        findViewById(R.id.main_list_nav).setOnClickListener(v -> { if (!ClickUtils.isFastClick()) skipMore(); });

        main_device_name = findViewById(R.id.main_device_name);
        main_device_status = findViewById(R.id.main_title_status);
        main_battery = findViewById(R.id.main_battery);
        main_time = findViewById(R.id.main_time);
        main_square = findViewById(R.id.main_square);
        ll_onLine = findViewById(R.id.ll_onLine);
        errorHint = findViewById(R.id.main_tips_tv);
        gifImage = findViewById(R.id.img_gif);
        mapReset = findViewById(R.id.map_reset);
        ll_clean_area = findViewById(R.id.ll_clean_area);

        initBottomBar();
        // The map view is found before initMapData and setMapViewColor, so both can use rgMapView.
        rgMapView = findViewById(R.id.map_view);
        rgMapData = initMapData();
        mShowAction = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out_1);
        mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in_40);
        circleAnim = AnimationUtils.loadAnimation(this, R.anim.d7_loading_circle);
        LinearInterpolator interpolator = new LinearInterpolator();//为匀速插值器，这里是匀速旋转
        circleAnim.setInterpolator(interpolator);


        setMapViewColor();
        rgMapView.setRobotBitmapId(R.drawable.lib_rg_sweeper_00058);
        mapReset.setOnClickListener(view -> {
            rgMapView.repositionMap();
        });
    }

    public Animation mShowAction;
    public Animation mHiddenAction;
    public Animation circleAnim;

    @Override
    public void initData() {
        // The device loaded is the static CheckDevice.DEVICE_ID; the result arrives in intDevice.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);

        if (T8Util.isSupportMap()) {
            ll_clean_area.setVisibility(View.VISIBLE);
        } else {
            ll_clean_area.setVisibility(View.GONE);
        }
        // The unread count is requested here and again in each onResume; the result comes back
        // through onNotReadNum.
        mErrorTouchUtil.getNotReadNum(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This guards against onResume running before initView has created mErrorTouchUtil.
        if (null != mErrorTouchUtil) {
            mErrorTouchUtil.getNotReadNum(this);
        }
    }

    public void setElectricity(int electricity) {
        // Only stores the value; the GIF choice in workStatus uses it at its next call.
        this.electricity = electricity;
    }

    /**
     * Builds the settings request from the static CheckDevice values, so a name changed by
     * onDevInfoUpdate is carried along.
     */
    public void skipSetting() {
        CommonSettingBean bean = new CommonSettingBean();
        bean.setAdmin(CheckDevice.IS_ADMIN);
        bean.setShare(CheckDevice.IS_SHARE);
        bean.setHomeId(CheckDevice.HOME_ID);
        bean.setCountryCode(CheckDevice.COUNTRY_CODE);
        bean.setDeviceId(CheckDevice.DEVICE_ID);
        bean.setDeviceName(CheckDevice.DEVICE_NAME);
        bean.setDeviceType(3);
        CommonSettingActivity.skip(this, bean);
    }

    /**
     * Publishes a single dp as JSON.
     */
    public void sendCommand(String commandKey, Object commandParam) {
        String removeZero;
        // For example, sendCommand("25", "chargego") produces the JSON {"25":"chargego"}, which is
        // then published.
        removeZero = getCommandStr(commandKey, commandParam);
        LogUtils.d("发送指令 转换后的值 commandParam = {}", removeZero);
        mPresenter.publishDps(removeZero);
    }

    private String getCommandStr(String commandKey, Object commandParam) {
        Map<String, Object> results = new HashMap<>();
        results.put(commandKey, commandParam);
        return JSON.toJSONString(results);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {

    }


    public void setOnlineStatus(boolean isOnline) {
        // Only the online case shows a toast; false does nothing.
        if (isOnline) {
            ToastUtils.getDefaultMaker().show(getString(R.string.lib_rg_sweeper_t0_a_00_25));
        }
    }

    public void showErrorHint(int errorInfo) {
        String errorHit = D5Utils.getErrorState(this, errorInfo);
        // An empty string from D5Utils.getErrorState hides the hint, and any other string shows
        // it.
        showError(!TextUtils.isEmpty(errorHit), errorHit);
    }

    private void showError(boolean show, String errorHit) {
        if (show) {
            errorHint.setVisibility(View.VISIBLE);
            errorHint.setText(errorHit);
            // CR and LF characters are removed so the hint stays on a single line.
            errorHint.setText(errorHit.replaceAll("(\r\n|\r|\n|\n\r)", ""));
        } else {
            errorHint.setVisibility(View.GONE);
        }
    }


    protected void workStatus(String status) {
        // The value is true only when maps are supported and the status is none of "0" or "3" to
        // "7" (for example "1" or "2"); the map is then shown. Without map support, every status
        // takes the GIF branch.
        boolean noMap = T8Util.isSupportMap() &&
                (!"0".equals(status) && !"3".equals(status) && !"4".equals(status) && !"5".equals(status) && !"6".equals(status) && !"7".equals(status));

        if (noMap) {
            LogUtils.d("rgMapData = ");
            gifImage.setVisibility(View.GONE);
            rgMapView.setVisibility(View.VISIBLE);
        } else {
            gifImage.setVisibility(View.VISIBLE);
            rgMapView.setVisibility(View.INVISIBLE);
            if ("0".equals(status) || "7".equals(status)) {
                // For "0" or "7", a map with zero or one drawn point shows the standby GIF. With
                // two or more points, the map replaces the GIF.
                Map<?, ?> drawPoints = rgMapView.getDrawPoints();
                LogUtils.d("drawPoints.size = " + drawPoints.size());
                if (drawPoints.isEmpty() || drawPoints.size() == 1) {
                    Glide.with(this)
                            .load(R.drawable.gif_rg_t8_sweeper_standby)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(gifImage);
                } else {
                    gifImage.setVisibility(View.GONE);
                    rgMapView.setVisibility(View.VISIBLE);
                }
            } else {
                int targetId = 0;
                if ("1".equals(status)) {
                    targetId = R.drawable.gif_rg_t8_sweeper_smart;
                }
                if ("2".equals(status)) {
                    targetId = R.drawable.gif_rg_t8_sweeper_mop;
                }
                if ("3".equals(status)) {
                    targetId = R.drawable.gif_rg_t8_sweeper_edge;
                }
                if ("4".equals(status)) {
                    targetId = R.drawable.gif_rg_t8_sweeper_charge;
                }
                if ("5".equals(status)) {
                    // An electricity of 100 gives the charge-complete GIF, and any other value
                    // such as 99 gives the charging GIF.
                    targetId = electricity == 100 ? R.drawable.gif_rg_t8_sweeper_charge_ok : R.drawable.gif_rg_t8_sweeper_charging;
                }
                if ("6".equals(status)) {
                    targetId = R.drawable.gif_rg_t8_sweeper_spot;
                }

                // The resource id is swapped for the active skin's version; 0 means the skin has
                // none, so the default is kept.
                int skinId = SkinCompatResources.getInstance().getTargetResId(this, targetId);
                targetId = skinId == 0 ? targetId : skinId;

                // DiskCacheStrategy.NONE stops Glide from writing the GIF to its disk cache.
                Glide.with(this)
                        .asGif()
                        .load(targetId)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(gifImage);
            }

        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> baseEvent) {
        // Codes 2001, 2002 and 2004 send dp "26" with the event data, dp "25" with "sprial", and
        // dp "25" with "chargego". Code 2011 publishes an already-built JSON string as-is. Code
        // 263 returns to the main activity when the shared device matches.
        if (baseEvent.getCode() == 2001) {
            sendCommand("26", baseEvent.getData());
        } else if (baseEvent.getCode() == 2002) {
            sendCommand("25", "sprial");
        } else if (baseEvent.getCode() == 2004) {
            sendCommand("25", "chargego");
        } else if (baseEvent.getCode() == 2011) {
            mPresenter.publishDps((String) baseEvent.getData());
        } else if (baseEvent.getCode() == 263) {
            // For code 263, the event data must be a SharedEventBean or the cast fails.
            SharedEventBean data = (SharedEventBean) baseEvent.getData();
            if (CheckDevice.DEVICE_ID.equals(data.getDevId())) {
                ActivityManager.getInstance().returnToMainActivity();
            }
        }
        // This is a separate if, so code 2014 is checked for every event; its data must be a
        // Boolean.
        if (baseEvent.getCode() == 2014) {
            setOpenMapLine((Boolean) baseEvent.getData());
        }
    }


    private void showOfflinePop() {
        // At most one popup exists at a time; the dismiss paths set the field to null so that a
        // later offline state can create a new one.
        if (offlinePopWindow != null) return;
        offlinePopWindow = new RgOfflinePopWindow(this);
        // A click in the popup opens device settings.
        offlinePopWindow.setPopClickListener(this::skipSetting);
    }


    protected boolean getDefaultMapLine() {
        return true;
    }

    protected void setOpenMapLine(boolean isOpen) {
        // When closed, the cleaned color is passed for both arguments, so the first color is no
        // longer distinct; invalidate then redraws with the new colors.
        if (isOpen) {
            rgMapView.setColors(getResources().getColor(R.color.sweeper_map_stick_color),
                    getResources().getColor(R.color.sweeper_map_cleaned_color));
        } else {
            rgMapView.setColors(getResources().getColor(R.color.sweeper_map_cleaned_color),
                    getResources().getColor(R.color.sweeper_map_cleaned_color));
        }
        rgMapView.invalidate();
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        // A null bean is ignored and leaves the screen unchanged.
        if (deviceBean != null) {
            this.deviceBean = deviceBean;

            main_device_name.setText(deviceBean.getName());
            // Online: any offline popup is dismissed and an OtaManager is created. Offline: the
            // status text is set and the popup is shown.
            if (deviceBean.getIsOnline()) {
                if (null != offlinePopWindow) {
                    offlinePopWindow.setPopDismiss();
                    offlinePopWindow = null;
                }
                mOtaManager = new OtaManager(this, false, CheckDevice.DEVICE_ID, CheckDevice.IS_ADMIN, CheckDevice.IS_SHARE);

            } else {
                main_device_status.setText(R.string.lib_rg_sweeper_t0_a_00_64);
                showOfflinePop();
            }
            // Data points are refreshed in both cases, and then the presenter is asked for this
            // device's current sweeper data.
            freshViewsWithDps(deviceBean.getDps());
            mPresenter.obtainCurrentSweeperData(deviceBean.getDevId());

        }
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dpStr) {
        if (dpStr != null) {
            freshViewsWithDps(dpStr);
        }
    }

    @Override
    public void onRemoved(String devId) {
        if (CheckDevice.DEVICE_ID.equals(devId)) {
            // The toast appears only when this activity's class is the current foreground
            // activity; the activity finishes either way.
            if (getClass().getSimpleName().equals(ActivityManager.getInstance().currentActivity().getClass().getSimpleName())) {
                ToastUtils.getDefaultMaker().show(getString(R.string.lib_rg_sweeper_t0_a_02_18));
            }
            finish();
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        if (CheckDevice.DEVICE_ID.equals(devId)) {
            if (online) {
                // On reconnecting, the views are refreshed from the SDK's cached bean; a missing
                // bean or missing dps skips the refresh.
                DeviceBean onlineBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
                if (onlineBean != null && onlineBean.getDps() != null) {
                    freshViewsWithDps(onlineBean.getDps());
                }
                if (null != offlinePopWindow) {
                    offlinePopWindow.setPopDismiss();
                    offlinePopWindow = null;
                }
            } else {
                showOfflinePop();
            }
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }

    @Override
    public void onDevInfoUpdate(String devId) {
        if (TextUtils.equals(devId, CheckDevice.DEVICE_ID)) {
            // Reads the name from the SDK cache; an empty name, or no bean for this device, keeps
            // the previous one.
            DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
            String name = deviceBean == null ? null : deviceBean.getName();
            if (!TextUtils.isEmpty(name)) {
                // Updating the static name lets skipSetting pass the new name.
                CheckDevice.DEVICE_NAME = name;
                if (main_device_name != null) {
                    main_device_name.setText(CheckDevice.DEVICE_NAME);
                }
            }
        }
    }

    @Override
    public void resetFailed(String errorMsg) {
    }

    @Override
    public void removeFailed(String errorMsg) {
    }

    @Override
    public void onCloudTransportFail(String transInfo) {
        // The loading view is hidden before the failure message is shown as a toast.
        hideTransLoadingView();
        ToastUtils.getDefaultMaker().show(transInfo);
    }

    @Override
    public void onCloudTransportSuccess() {
    }

    @Override
    public void removeSuccess() {
        // A successful remove, reset or share removal ends this screen.
        finish();
    }

    @Override
    public void resetSuccess() {
        finish();
    }

    @Override
    public void removeShareFailed(String errorMsg) {
    }

    @Override
    public void removeShareSuccess() {
        finish();
    }


    @Override
    public void renameDeviceSuccess() {

    }

    /**
     * 查询地图数据返回
     */
    @Override
    public void obtainCurrentSweeperMapDataSuccess(SweeperData sweeperData, byte[] mapData) {
        // The bytes are stored and drawn first, so workStatus's point count reflects the new map.
        rgMapData.setMapBtye(mapData);
        rgMapView.drawMap(rgMapData);
        workStatus(this.equipmentState);
    }

    @Override
    public void obtainCurrentSweeperMapDataFail(String tag, String msg) {
    }

    @Override
    public void registerTransferFail(String errorCode, String errorMsg) {

    }

    @Override
    public void resetSweeperMap() {
        rgMapView.resetMap();
        workStatus(this.equipmentState);
    }


    /**
     * 实时地图数据返回
     */
    @Override
    public void realTimeSweeperMapData(String devId, byte[] data) {
        // Builds a comma-separated list of unsigned byte values for the log only; 0xff & b turns a
        // byte of -2 into 254.
        StringBuilder mapData = new StringBuilder();
        for (byte datum : data) {
            if (mapData.length() > 0) mapData.append(",");
            mapData.append(0xff & datum);
        }
        LogUtils.i("realTimeSweeperMapData  mapData >>> ", mapData);
        // Like the queried-map path, the map is redrawn before workStatus decides between the map
        // and the GIF.
        rgMapData.setMapBtye(data);
        rgMapView.drawMap(rgMapData);
        workStatus(this.equipmentState);
    }

    @Override
    public void realTimeSweeperMapDataObtainFail(String errorCode, String errorMsg) {

    }


    @Override
    protected void onDestroy() {
        // The listener and OTA manager are released before super.onDestroy; mOtaManager is set to
        // null after destroyOta.
        mPresenter.unRegisterTransferDataListener();
        if (mOtaManager != null) {
            mOtaManager.destroyOta();
            mOtaManager = null;
        }
        if (null != mErrorTouchUtil) {
            mErrorTouchUtil.detach();
        }

        super.onDestroy();
    }


    @Override
    public void onNotReadNum(int errorNum) {

    }
}
