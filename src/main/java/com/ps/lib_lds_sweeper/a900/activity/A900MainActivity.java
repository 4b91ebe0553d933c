/*
 * Drives the robot cleaner's main screen: it shows state, battery, clean time and area, errors,
 * the map and the live cleaning path, and it sends user commands through the presenter. Device
 * points arrive in onDpUpdate, where raw dp 102 payloads are parsed and passed on. Decoded state
 * and path replies come back as EventBus messages tagged 20001 and 21011. mRobotInfo holds the
 * latest state values and is read by updateRobotState, the dialogs and the mode checks. Until the
 * first map (20002) arrives, payloads are only stashed; the first refreshing map replays them,
 * requests state and, while sweeping or returning, starts a one-second path poll.
 */
package com.ps.lib_lds_sweeper.a900.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.ota.OtaManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.a900.bean.ViewArae;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.bean.AreaTransferData;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.ResetMapBean;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.model.A900MainModel;
import com.ps.lib_lds_sweeper.a900.presenter.A900MainPresenter;
import com.ps.lib_lds_sweeper.a900.ui.A900MapManagerDialog;
import com.ps.lib_lds_sweeper.a900.ui.A900OperateBar;
import com.ps.lib_lds_sweeper.a900.ui.A900WindWaterSettingDialog;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.EventBusUtils;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.a900.view.A900MainView;
import com.ps.lib_lds_sweeper.v100.util.V100MapMsgUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves both as the MVP view that the presenter calls back and as the click listener for every
 * button wired in initView.
 */
public class A900MainActivity extends BaseMvpActivity<A900MainModel, A900MainView, A900MainPresenter>
        implements A900MainView, View.OnClickListener {

    /**
     * Assumed online until intDevice or onStatusChanged reports otherwise; when false,
     * updateRobotState shows the offline label and the wind/water dialog will not open.
     */
    private boolean mIsOnline = true;
    /**
     * Latest robot values keyed by field name. Numbers that Gson parses into a Map arrive as
     * Double, which is why every reader casts to Double before intValue. Raw dp 102 payloads are
     * also stashed here before the first map.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private boolean mIsResume = false;
    /**
     * Lets onResume start the loading view and device initialisation only on the first resume.
     */
    private boolean mIsFirst = true;
    private BroadcastReceiver mConnectionReceiver;
    private TextView mTv_robotName;
    private ImageView mIv_water;
    private ImageView mIv_wind;
    private ViewFlipper mVf_error;
    private TextView mTv_retry;
    /**
     * False until three seconds after a refreshing map (see resetShowTip), so dp 111 tips that
     * arrive before then are dropped without a toast.
     */
    private boolean mIsShowTip;
    /**
     * Last error code from dp 110; zero means no error, and a non-zero value makes the fault state
     * reopen the banner.
     */
    private int mErrorCode;
    /**
     * Maps device error codes to tip string resources; a code that is not listed shows no banner
     * or toast.
     */
    private static Map<Integer, Integer> sErrorTipMap = new HashMap<>();
    private A900OperateBar mA900_operate_bar;
    private TextView mTv_act_clear_elec;
    private TextView mTv_act_clear_cleanTime;
    private TextView mTv_act_clear_clean_area;
    private TextView mTv_act_clear_state;
    private View mLl_map_edit, mLl_jingyin;
    private A900MapRenderView mMapView;
    /**
     * Cleaning style from the 20001 state (0, 1 or any other value), combined with mPathType and
     * mSubMode to pick the sweep label.
     */
    private int mCleanMode;
    private int mPathType;
    private String mSubMode;
    private String mMode;
    /**
     * Last map payload. While it is null, onDpUpdate only stashes data and onSweeperMapData21011
     * ignores path chunks.
     */
    private LdsMapTransferData mData20002;
    private TextView mTv_clean_area_unit;
    /**
     * Path accumulated for the current path ID, grown chunk by chunk from 21011 replies; null
     * makes the next request start at position zero.
     */
    private TyTransferDataR21011 mTyTransferDataR21011;
    private View mLl_error_tip;
    private View mLl_keydust;
    private TextView mTv_error_tip;
    private A900WindWaterSettingDialog mA900WindWaterSettingDialog;
    private A900MapManagerDialog mA900MapManagerDialog;
    private OtaManager mOtaManager;
    /**
     * Set by the OTA listener and passed on to the common settings screen.
     */
    private boolean mHasUpdate;
    /** Gives the screens the A900 shares with the V100 (settings, rooms) the device, as V100MainActivity does. */
    private V100MapMsgUtil mV100MapMsgUtil;

    static {
        sErrorTipMap.put(-2702, R.string.lib_900a_error_tip__2702);
        sErrorTipMap.put(-2607, R.string.lib_900a_error_tip__2607);
        sErrorTipMap.put(-2403, R.string.lib_900a_error_tip__2403);
        sErrorTipMap.put(-2705, R.string.lib_900a_error_tip__2705);
        sErrorTipMap.put(-2606, R.string.lib_900a_error_tip__2606);
        sErrorTipMap.put(-2101, R.string.lib_900a_error_tip__2101);
        sErrorTipMap.put(-2302, R.string.lib_900a_error_tip__2302);
        sErrorTipMap.put(-2309, R.string.lib_900a_error_tip__2309);
        sErrorTipMap.put(5058, R.string.lib_900a_error_tip_5058);
        sErrorTipMap.put(-2605, R.string.lib_900a_error_tip__2605);
        sErrorTipMap.put(-2404, R.string.lib_900a_error_tip__2404);
        sErrorTipMap.put(-2405, R.string.lib_900a_error_tip__2405);
        sErrorTipMap.put(-2407, R.string.lib_900a_error_tip__2407);
        sErrorTipMap.put(-2701, R.string.lib_900a_error_tip__2701);
        sErrorTipMap.put(-2304, R.string.lib_900a_error_tip__2304);
        sErrorTipMap.put(-2306, R.string.lib_900a_error_tip__2306);
        sErrorTipMap.put(-2603, R.string.lib_900a_error_tip__2603);
        sErrorTipMap.put(-2406, R.string.lib_900a_error_tip__2406);
        sErrorTipMap.put(-2402, R.string.lib_900a_error_tip__2402);
        sErrorTipMap.put(-2501, R.string.lib_900a_error_tip__2501);
        sErrorTipMap.put(6131, R.string.lib_900a_error_tip_6131);
        sErrorTipMap.put(6132, R.string.lib_900a_error_tip_6132);
        sErrorTipMap.put(-2601, R.string.lib_900a_error_tip__2601);
        sErrorTipMap.put(-2201, R.string.lib_900a_error_tip__2201);
        sErrorTipMap.put(-2604, R.string.lib_900a_error_tip__2604);
        sErrorTipMap.put(-2502, R.string.lib_900a_error_tip__2502);
        sErrorTipMap.put(-2401, R.string.lib_900a_error_tip__2401);
        sErrorTipMap.put(-2102, R.string.lib_900a_error_tip__2102);
        sErrorTipMap.put(-2305, R.string.lib_900a_error_tip__2305);
        sErrorTipMap.put(-2602, R.string.lib_900a_error_tip__2602);
        sErrorTipMap.put(-2706, R.string.lib_900a_error_tip__2706);
        sErrorTipMap.put(-2704, R.string.lib_900a_error_tip__2704);
        sErrorTipMap.put(-2703, R.string.lib_900a_error_tip__2703);
        sErrorTipMap.put(-2308, R.string.lib_900a_error_tip__2308);
        sErrorTipMap.put(6023, R.string.lib_900a_error_tip_6023);
        sErrorTipMap.put(6034, R.string.lib_900a_error_tip_6034);
        sErrorTipMap.put(6052, R.string.lib_900a_error_tip_6052);
        sErrorTipMap.put(6096, R.string.lib_900a_error_tip_6096);
        sErrorTipMap.put(6097, R.string.lib_900a_error_tip_6097);
        sErrorTipMap.put(6105, R.string.lib_900a_error_tip_6105);
        sErrorTipMap.put(6126, R.string.lib_900a_error_tip_6126);
        sErrorTipMap.put(6127, R.string.lib_900a_error_tip_6127);
        sErrorTipMap.put(6128, R.string.lib_900a_error_tip_6128);
        sErrorTipMap.put(6129, R.string.lib_900a_error_tip_6129);
        sErrorTipMap.put(6130, R.string.lib_900a_error_tip_6130);
        sErrorTipMap.put(6133, R.string.lib_900a_error_tip_6133);
        sErrorTipMap.put(6134, R.string.lib_900a_error_tip_6134);
        sErrorTipMap.put(6135, R.string.lib_900a_error_tip_6135);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_a900_main;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        // Registered first, so that 20001 and 21011 messages and ResetMapBean events can reach
        // this activity.
        registerEventBus();
        mMapView = (A900MapRenderView) findViewById(R.id.mapView);
        mTv_robotName = (TextView) findViewById(R.id.tv_robotName);
        mIv_water = (ImageView) findViewById(R.id.iv_water);
        mIv_wind = (ImageView) findViewById(R.id.iv_wind);
        mTv_retry = (TextView) findViewById(R.id.tv_retry);
        mVf_error = (ViewFlipper) findViewById(R.id.vf_error);
        mLl_jingyin = findViewById(R.id.ll_jingyin);
        mTv_act_clear_elec = (TextView) findViewById(R.id.tv_act_clear_elec);
        mTv_act_clear_cleanTime = (TextView) findViewById(R.id.tv_act_clear_cleanTime);
        mTv_act_clear_clean_area = (TextView) findViewById(R.id.tv_act_clear_clean_area);
        mTv_act_clear_state = (TextView) findViewById(R.id.tv_act_clear_state);
        mLl_map_edit = findViewById(R.id.ll_map_edit);
        mA900_operate_bar = (A900OperateBar) findViewById(R.id.a900_operate_bar);
        // The operate bar gets the presenter, map view and edit panel so it can send commands and
        // toggle map editing itself; its mode fields are pushed later from onEventMainThread.
        mA900_operate_bar.setPresenter(mPresenter);
        mA900_operate_bar.setMapView(mMapView);
        mA900_operate_bar.setLl_map_edit(mLl_map_edit);
        mTv_clean_area_unit = (TextView) findViewById(R.id.tv_clean_area_unit);
        mLl_error_tip = findViewById(R.id.ll_error_tip);
        mTv_error_tip = (TextView) findViewById(R.id.tv_error_tip);
        findViewById(R.id.device_set).setOnClickListener(this);
        findViewById(R.id.btn_act_clear_back_clear).setOnClickListener(this);
        findViewById(R.id.main_set).setOnClickListener(this);
        mLl_keydust = findViewById(R.id.ll_keydust);
        mLl_keydust.setOnClickListener(this);
        findViewById(R.id.rl_wid_and_water_set).setOnClickListener(this);
        findViewById(R.id.ll_map_set).setOnClickListener(this);
        mTv_retry.setOnClickListener(this);
        mLl_jingyin.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTv_robotName.setText(CheckDevice.DEVICE_NAME);
        // Fires on every connectivity change. The offline branch runs when neither the mobile
        // nor the Wi-Fi network is connected. A missing NetworkInfo counts as not connected.
        mConnectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo2g = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo networkInfoWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // Example: Wi-Fi connected with no mobile info takes the connect branch; both
                // infos null or both disconnected take the offline branch.
                if ((networkInfo2g == null || !networkInfo2g.isConnected()) && (networkInfoWifi == null || !(networkInfoWifi.isConnected()))) {
                    Log.i("dklsjfsd", "unconnect");
                    mHandler.removeCallbacks(mRetryRunable);
                    // The error page appears only if the network stays down for two seconds; each
                    // new offline broadcast restarts the delay, and a reconnect cancels it.
                    mHandler.postDelayed(mRetryRunable, 2000);
                } else {
                    mHandler.removeCallbacks(mRetryRunable);
                    Log.i("dklsjfsd", "connect");
                    if (mVf_error.getDisplayedChild() == 1) {
                        // Reconnects through the retry button's handler only while the error page
                        // (child 1) is up. The click goes through onClick, so the fast-click guard
                        // applies to it as well.
                        mTv_retry.performClick();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Unregistered in onDestroy.
        registerReceiver(mConnectionReceiver, intentFilter);
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        if (deviceBean != null) {
            Map<String, Object> dps = deviceBean.getDps();
            for (Map.Entry<String, Object> entry : dps.entrySet()) {
                switch (entry.getKey()) {
                    case "102":
                        mRobotInfo.put(entry.getKey(), entry.getValue());
                        break;
                }
            }
            mIsOnline = deviceBean.getIsOnline();
            mV100MapMsgUtil = V100MapMsgUtil.getInstance(this);
            mV100MapMsgUtil.initDevice(CheckDevice.DEVICE_ID);
            if (mIsOnline) {
                // OTA checking is set up only when the device is online at start; its listener
                // just records that an update exists.
                mOtaManager = new OtaManager(A900MainActivity.this, false, CheckDevice.DEVICE_ID, CheckDevice.IS_ADMIN, CheckDevice.IS_SHARE, new OtaManager.HasUpdateListener() {
                    @Override
                    public void hasUpdate() {
                        mHasUpdate = true;
                    }
                });
            } else {
                mTv_act_clear_state.setText(R.string.lib_900a_robot_state_2);
            }
        }
        mPresenter.initCloudConfig(CheckDevice.DEVICE_ID);
    }

    /**
     * Applies a set of dps to the screen. Dp 102 is a raw payload parsed into typed data and
     * handed on, 110 is the current error, 111 is a one-off tip, and other keys are ignored. It
     * removes 110 and 111 from mRobotInfo, so callers must pass a copy rather than mRobotInfo
     * itself.
     */
    private void freshViewsWithDps(Map<String, Object> dps) {
        Log.d("ldskadfasdflsd", new Gson().toJson(dps));
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            switch (entry.getKey()) {
                case "102":
                    TyTransferData data = mPresenter.toTyTransferData((String) entry.getValue());
                    Log.d("sdffsadfs", new Gson().toJson(data));
                    if (data != null) {
                        switch (data.getInfoType()) {
                            case 20001:
                                // A 20001 reply ends the loading view only when it carries a
                                // positive timestamp; every reply is passed on either way.
                                if (data.getTimeStamp() > 0) {
                                    hideLoadingView();
                                }
                                CommRawReceive.receiveDataAndBroadcast(data);
                                break;
                            // These reply types always end the loading view before being passed
                            // on.
                            case 21012:
                            case 21017:
                            case 21031:
                            case 30000:
                            case 21024:
                            case 21025:
                                hideLoadingView();
                                CommRawReceive.receiveDataAndBroadcast(data);
                                break;
                            default:
                                CommRawReceive.receiveDataAndBroadcast(data);
                                break;
                        }
                    }
                    break;
                case "107":
                    Log.d("ldskadfasdflsd", entry.getValue().toString());
                    break;
                case "110":
                    hideLoadingView();
                    Log.d("asdfsdafsadfs 110", entry.getValue().toString());
                    if (!TextUtils.isEmpty(entry.getValue().toString())) {
                        mErrorCode = (int) entry.getValue();
                        // Zero hides the banner and -2708 gets a toast instead of a banner. Any
                        // other code shows its tip only when sErrorTipMap has it; otherwise the
                        // banner keeps its previous state.
                        if (mErrorCode == 0) {
                            mLl_error_tip.setVisibility(View.GONE);
                        } else if (mErrorCode == -2708) {
                            ToastUtils.getDefaultMaker().show(R.string.lib_900a_mop_tip1);
                        } else {
                            if (sErrorTipMap.containsKey(mErrorCode)) {
                                Integer resIint = sErrorTipMap.get(mErrorCode);
                                if (resIint != null) {
                                    mTv_error_tip.setText(resIint);
                                    mLl_error_tip.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        mLl_error_tip.setVisibility(View.GONE);
                    }
                    // Removed after use, so a later replay of mRobotInfo does not apply the same
                    // error again.
                    mRobotInfo.remove("110");
                    break;
                case "111":
                    // The value is shown only once mIsShowTip has been set by the delayed
                    // runnable; otherwise it is dropped.
                    if (mIsShowTip) {
                        Log.d("asdfsdafsadfs 111", entry.getValue().toString());
                        if (!TextUtils.isEmpty(entry.getValue().toString())) {
                            int i = (int) entry.getValue();
                            if (sErrorTipMap.containsKey(i)) {
                                Integer resIint = sErrorTipMap.get(i);
                                if (resIint != null) {
                                    ToastUtils.getDefaultMaker().show(resIint);
                                }
                            }
                        }
                    }
                    mRobotInfo.remove("111");
                    break;
            }
        }
    }

    /**
     * Recomputes the status label, charging flag, dust-collect button, water and wind icons, mute
     * icon and path polling from the mode fields and mRobotInfo. Does nothing until a mode has
     * arrived in a 20001 message.
     */
    private void updateRobotState() {
        if (TextUtils.isEmpty(mMode)) {
            return;
        }
        boolean isCharging = false;
        // Offline shows the powered-off label and zeroes both icons, but the code after the switch
        // still runs and can set the icon levels again from mRobotInfo.
        if (!mIsOnline) {
            mTv_act_clear_state.setText(R.string.lib_900a_robot_state_2);
            mIv_water.setImageLevel(0);
            mIv_wind.setImageLevel(0);
        } else {
            switch (mMode) {
                case "rfctrl":
                    mTv_act_clear_state.setText(R.string.control_mode_1);
                    break;
                case "sweep":
                    // Sweep labels depend on cleanMode: 0, 1 (split by PathType, where any
                    // non-zero PathType gives one label) or any other value. An empty subMode gets
                    // the default sweep label, and a subMode not listed leaves the label
                    // unchanged.
                    if (TextUtils.isEmpty(mSubMode)) {
                        mTv_act_clear_state.setText(R.string.lib_900a_robot_state_12);
                    } else if (mCleanMode == 0) {
                        switch (mSubMode) {
                            case "total":
                            case "smart":
                                mTv_act_clear_state.setText(R.string.lib_900a_robot_state_12);
                                break;
                            case "area":
                                mTv_act_clear_state.setText(R.string.lib_900a_robot_state_14);
                                break;
                            case "point":
                                mTv_act_clear_state.setText(R.string.lib_900a_robot_state_15);
                                break;
                            case "curpoint":
                                mTv_act_clear_state.setText(R.string.lib_900a_robot_state_16);
                                break;
                            case "smartArea":
                                mTv_act_clear_state.setText(R.string.lib_900a_robot_state_13);
                                break;
                        }
                    } else if (mCleanMode == 1) {
                        if (mPathType == 0) {
                            switch (mSubMode) {
                                case "total":
                                case "smart":
                                    mTv_act_clear_state.setText(R.string.lib_900a_robot_state_17);
                                    break;
                                case "area":
                                    mTv_act_clear_state.setText(R.string.lib_900a_robot_state_19);
                                    break;
                                case "point":
                                    mTv_act_clear_state.setText(R.string.lib_900a_robot_state_20);
                                    break;
                                case "curpoint":
                                    mTv_act_clear_state.setText(R.string.lib_900a_robot_state_16);
                                    break;
                                case "smartArea":
                                    mTv_act_clear_state.setText(R.string.lib_900a_robot_state_18);
                                    break;
                            }
                        } else {
                            mTv_act_clear_state.setText(R.string.lib_900a_robot_state_22);
                        }
                    } else {
                        switch (mSubMode) {
                            case "total":
                            case "smart":
                                mTv_act_clear_state.setText(R.string.lib_900a_robot_state_23);
                                break;
                            case "area":
                                mTv_act_clear_state.setText(R.string.lib_900a_robot_state_25);
                                break;
                            case "point":
                                mTv_act_clear_state.setText(R.string.lib_900a_robot_state_26);
                                break;
                            case "curpoint":
                                mTv_act_clear_state.setText(R.string.lib_900a_robot_state_16);
                                break;
                            case "smartArea":
                                mTv_act_clear_state.setText(R.string.lib_900a_robot_state_24);
                                break;
                        }
                    }
                    break;
                case "findchargerpause":
                    mTv_act_clear_state.setText(R.string.lib_900a_robot_state_7);
                    break;
                case "charge":
                    mTv_act_clear_state.setText(R.string.lib_900a_robot_state_0);
                    isCharging = true;
                    break;
                case "pause":
                    mTv_act_clear_state.setText(R.string.lib_900a_robot_state_5);
                    break;
                case "shutdown":
                    mTv_act_clear_state.setText(R.string.lib_900a_robot_state_2);
                    break;
                case "backcharge":
                    mTv_act_clear_state.setText(R.string.lib_900a_robot_state_3);
                    break;
                case "dormant":
                    mTv_act_clear_state.setText(R.string.lib_900a_robot_state_8);
                    break;
                case "fault":
                    mTv_act_clear_state.setText(R.string.lib_900a_robot_state_4);
                    if (mErrorCode != 0) {
                        mLl_error_tip.setVisibility(View.VISIBLE);
                    }
                    break;
                case "idle":
                    mTv_act_clear_state.setText(R.string.lib_900a_robot_state_1);
                    break;
                case "fullcharge":
                    mTv_act_clear_state.setText(R.string.lib_900a_robot_state_9);
                    isCharging = true;
                    break;
            }
        }

        // Charging is true only for charge and fullcharge; the map view is redrawn on every call.
        mMapView.setCharge(isCharging);
        mMapView.invalidate();
        // The dust-collect button appears only when the map reports chargeHandleState "find" and
        // workstationType is 102; any other case hides it.
        if (TextUtils.equals((String) mRobotInfo.get("chargeHandleState"), "find")) {
            Object o = mRobotInfo.get("workstationType");
            if (o != null) {
                if (((Double) o).intValue() == 102) {
                    mLl_keydust.setVisibility(View.VISIBLE);
                } else {
                    mLl_keydust.setVisibility(View.GONE);
                }
            } else {
                mLl_keydust.setVisibility(View.GONE);
            }
        } else {
            mLl_keydust.setVisibility(View.GONE);
        }
        // With a mop installed the water level comes from mRobotInfo and the icon keeps its level
        // if no value is stored; with no mop the level is zero.
        if (mopInstalled()) {
            Object water = mRobotInfo.get("water");
            if (water != null) {
                int v = ((Double) water).intValue();
                mIv_water.setImageLevel(v);
            }
        } else {
            mIv_water.setImageLevel(0);
        }
        // Wind icon levels: mop 1, quiet 2, auto 3, strong 4, any other or missing value 0. Y-word
        // and curpoint modes force 0.
        int windleve = 0;
        if (isYWordMode() || isCurPointMode()) {
            windleve = 0;
        } else {
            Object windObj = mRobotInfo.get("workNoisy");
            if (windObj != null) {
                String wind = windObj.toString();
                if (!TextUtils.isEmpty(wind)) {
                    switch (wind) {
                        case "quiet":
                            windleve = 2;
                            break;
                        case "auto":
                            windleve = 3;
                            break;
                        case "strong":
                            windleve = 4;
                            break;
                        case "mop":
                            windleve = 1;
                            break;
                    }
                }
            }
        }
        mIv_wind.setImageLevel(windleve);
        // The mute icon shows for 1 and hides for other values; with no stored value its
        // visibility is left as it was.
        Object o = mRobotInfo.get("mute");
        if (o != null) {
            int v = ((Double) o).intValue();
            mLl_jingyin.setVisibility(v == 1 ? View.VISIBLE : View.GONE);
        }
        // The path is polled only while sweeping or returning to charge; every other mode stops
        // the poll.
        if (TextUtils.equals(mMode, "sweep") || TextUtils.equals(mMode, "backcharge")) {
            startGetPath();
        } else {
            stopGetPath();
        }
    }

    /**
     * Blocks dp 111 tips and reopens them three seconds later; repeated calls push the reopening
     * back. Does nothing when mHandler is null.
     */
    private void resetShowTip() {
        if (mHandler != null) {
            mIsShowTip = false;
            mHandler.removeCallbacks(mResetShowTipRunnable);
            mHandler.postDelayed(mResetShowTipRunnable, 3 * 1000);
        }
    }

    /**
     * True while the path poll is scheduled; it keeps mRunnable from being posted twice.
     */
    private boolean isStartGetPath = false;

    /**
     * Posts the first poll one second later; calls made while already polling do nothing.
     */
    private void startGetPath() {
        if (!isStartGetPath) {
            isStartGetPath = true;
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    private void stopGetPath() {
        if (isStartGetPath) {
            isStartGetPath = false;
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Called after each 21011 reply so the next poll comes one second after that reply rather than
     * on a fixed beat; has no effect when not polling.
     */
    private void resetGetPath() {
        if (isStartGetPath) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    /**
     * True only for sweep or pause with cleanMode 1, subMode smart or total, and PathType 1, read
     * from mRobotInfo rather than from the fields; any missing key gives false. Example: sweep,
     * total, 1.0, 1.0 gives true, while PathType 0.0 gives false.
     */
    private boolean isYWordMode() {
        Object mode = mRobotInfo.get("mode");
        Object subMode = mRobotInfo.get("subMode");
        Object cleanMode = mRobotInfo.get("cleanMode");
        Object pathType = mRobotInfo.get("PathType");
        if (mode == null || subMode == null || cleanMode == null || pathType == null) {
            return false;
        }
        String m = mode.toString();
        String s = subMode.toString();
        int c = ((Double) cleanMode).intValue();
        int p = ((Double) pathType).intValue();
        return (TextUtils.equals(m, "sweep") || TextUtils.equals(m, "pause"))
                && (c == 1)
                && (TextUtils.equals(s, "smart") || TextUtils.equals(s, "total"))
                && (p == 1);
    }

    /**
     * All four keys must be present even though only mode and subMode are compared; true for sweep
     * or pause with subMode curpoint.
     */
    private boolean isCurPointMode() {

        Object mode = mRobotInfo.get("mode");
        Object subMode = mRobotInfo.get("subMode");
        Object cleanMode = mRobotInfo.get("cleanMode");
        Object pathType = mRobotInfo.get("PathType");
        if (mode == null || subMode == null || cleanMode == null || pathType == null) {
            return false;
        }
        String m = mode.toString();
        String s = subMode.toString();

        return (TextUtils.equals(m, "sweep") || TextUtils.equals(m, "pause"))
                && TextUtils.equals(s, "curpoint");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
        // Loading starts with no error on timeout, and the presenter's initDevice later calls
        // intDevice.
        if (mIsFirst) {
            mIsFirst = false;
            showLoadingView(false);
            mPresenter.initDevice(CheckDevice.DEVICE_ID);
        }
        // Shows the stored clean area in the user's unit. With no area_unit preference the raw
        // value is shown with ㎡; otherwise it is multiplied by the preference's proportion string
        // and truncated. Example: area 20 with proportion "1.5" shows 30.
        int area = 0;
        if (mRobotInfo.containsKey("cleanArea")) {
            Object cleanArea = mRobotInfo.get("cleanArea");
            area = ((Double) cleanArea).intValue();
        }
        String json = SPStaticUtils.getString("area_unit");
        String area_str;
        if (TextUtils.isEmpty(json)) {
            area_str = String.valueOf(area);
            mTv_clean_area_unit.setText("㎡");
        } else {
            Map map = mPresenter.fromJson(json, Map.class);
            double x = Double.valueOf((String) map.get("proportion"));
            area_str = String.valueOf((int) (area * x));
            mTv_clean_area_unit.setText((CharSequence) map.get("unit_str"));
        }

        mTv_act_clear_clean_area.setText(area_str);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    @Override
    protected void onDestroy() {
        // The receiver and all handler callbacks are cleared before super.onDestroy, so no pending
        // retry, poll, tip reset or dust reset runs after the screen is gone.
        if (mConnectionReceiver != null) {
            unregisterReceiver(mConnectionReceiver);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        // Closes the presenter's byte data channel, which the retry button also closes before
        // reconnecting.
        mPresenter.stopConnectSweeperByteDataChannel();
        if (mOtaManager != null) {
            mOtaManager.destroyOta();
            mOtaManager = null;
        }
        if (mV100MapMsgUtil != null) {
            mV100MapMsgUtil.destroy();
            mV100MapMsgUtil = null;
        }
    }

    @Override
    public A900MainPresenter initPresenter() {
        return new A900MainPresenter(this);
    }

    @Override
    public void onSweeperMapData20002(LdsMapTransferData data, boolean isRefreshMap) {
        if (mData20002 != null && (mData20002.getMapId() != data.getMapId() || mData20002.getAutoAreaId() != data.getAutoAreaId())) {
            Log.d("ljdslfjsdf", "地图id变了");
            mLl_error_tip.setVisibility(View.GONE);
            mMapView.getAraeList().clear();
            if (mTyTransferDataR21011 != null) {
                if (data.getPathId() != mTyTransferDataR21011.getPathID()) {
                    Log.d("ljdslfjsdf", "新的pathid:"+data.getPathId()+",旧的pathId:"+mTyTransferDataR21011.getPathID());
                    // The path is dropped and refetched from position zero only when its stored
                    // path ID differs from the one this map reports.
                    mHandler.post(mGetSweeperMapDataRunnable);
                }
            }
        }
        mData20002 = data;
        mMapView.drawMap(mData20002);
        //选择自定义区域时保留已有区域的选中状态
        if (mMapView.getOperate() == A900MapRenderView.TypeOperate.SELECTCUSTOMIZEAREA) {
            // Merges the new areas into the current ones by ID. exist stays true when no current
            // area has the ID, so the area is appended; otherwise the old entry is replaced by the
            // new one carrying the old selection state. Current areas missing from the new list
            // are kept.
            List<AreaTransferData> list = mMapView.getAllArea();
            List<AreaTransferData> list_new = data.getArea();
            for (AreaTransferData new_data : list_new) {
                boolean exist = true;
                for (AreaTransferData data1 : list) {
                    if (new_data.getId() == data1.getId()) {
                        exist = false;
                        break;
                    }
                }
                if (exist) {
                    list.add(new_data);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        AreaTransferData data1 = list.get(i);
                        if (new_data.getId() == data1.getId()) {
                            new_data.setSelectStuta(data1.isSelectStuta());
                            list.remove(i);
                            break;
                        }
                    }
                    list.add(new_data);
                }
            }
            mMapView.createOldArea(list);
            // Areas in NORMAL or DEPTH state are made editable again after being recreated.
            for (ViewArae araes : mMapView.getAraeList()) {
                if (araes.getActive() == com.ps.app.render.lib.bean.AreaActive.NORMAL || araes.getActive() == com.ps.app.render.lib.bean.AreaActive.DEPTH) {
                    araes.setEditAble(true);
                }
            }
            mMapView.invalidate();
        } else {
            mMapView.createOldArea(data.getArea());
        }
        // Redraws the view's current path points after the areas are recreated.
        mMapView.setPointsAll(mMapView.getAllPathPoints());
        if (isRefreshMap) {
            resetShowTip();
            hideLoadingView();
            // A copy is replayed because freshViewsWithDps removes 110 and 111 from mRobotInfo,
            // which would break iteration over mRobotInfo itself.
            Map<String, Object> dps = new HashMap<>();
            dps.putAll(mRobotInfo);
            freshViewsWithDps(dps);
            Map<String,Object> map = new HashMap<>();
            map.put("sn",CheckDevice.DEVICE_ID);
            // Asks the device for a fresh 20001 state, sending this device's ID under sn.
            mPresenter.publishDps(20001, map);
        }
        // Stored so that updateRobotState can decide whether to show the dust-collect button.
        mRobotInfo.put("chargeHandleState", mData20002.getChargeHandleState());
        updateRobotState();
    }

    /**
     * Posted by the connectivity receiver and cancelled when the network returns.
     */
    private Runnable mRetryRunable = () -> showErrorLayout(true);

    private Runnable mResetShowTipRunnable = new Runnable() {
        @Override
        public void run() {
            mIsShowTip = true;
        }
    };

    /**
     * Path poll: requests the next path chunk and reschedules itself every second until
     * stopGetPath removes it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            getSweeperMapData21011();
            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 data) {
        if (mData20002 == null) {
            return;
        }
        if (mTyTransferDataR21011 != null) {
            if (mTyTransferDataR21011.getPathID() == data.getPathID()) {
                // A chunk from position zero for the same path replaces the stored path only if it
                // has more points, so a shorter or equal reply never shrinks the drawn path.
                if (data.getStartPos() == 0) {
                    if (mTyTransferDataR21011.getPosArray().size() < data.getPosArray().size()) {
                        mTyTransferDataR21011 = data;
                    }
                }else{
                    if(data.getPosArray().size()<=0){
                        return;
                    }
                    int start=data.getStartPos();
                    // A chunk starting past the stored end would leave a gap, so it is dropped and
                    // a later request asks again from the stored end. Example: with 50 points
                    // stored, a chunk starting at 60 is dropped.
                    if(start>mTyTransferDataR21011.getPosArray().size()){
                        return;
                    }
                    // Example: with 50 points stored, a chunk starting at 40 with 30 points cuts
                    // the stored path to 40 and leaves 70 points.
                    while (mTyTransferDataR21011.getPosArray().size()>start){
                        mTyTransferDataR21011.getPosArray().remove(mTyTransferDataR21011.getPosArray().size()-1);
                    }//删除多余无效的地图点
                    mTyTransferDataR21011.add(data.getPosArray());
                    mTyTransferDataR21011.setTotalPoints(data.getTotalPoints());
                }
            } else {
                // A new path ID is accepted only as a chunk starting at zero; a later chunk of an
                // unknown path triggers a full reset and a refetch from zero.
                if (data.getStartPos() == 0) {
                    mTyTransferDataR21011 = data;
                }else{
                    mHandler.post(mGetSweeperMapDataRunnable);
                }
            }
        } else {
            // With nothing stored, only a chunk starting at zero is kept; any other chunk leads to
            // the request from zero below.
            if(data.getStartPos()==0){
                mTyTransferDataR21011 = data;
            }
        }

        if(mTyTransferDataR21011!=null){
            // When the reply carried points and the stored total exceeds the stored start
            // position, the next chunk is requested at once instead of waiting for the poll.
            if(!data.getPosArray().isEmpty() && mTyTransferDataR21011.getTotalPoints()>mTyTransferDataR21011.getStartPos()) {
                getSweeperMapData21011();
            }
            Log.d("ldskflsd","getTotalPoints:"+mTyTransferDataR21011.getTotalPoints()+",size:"+mTyTransferDataR21011.getPosArray().size());
            // The view gets its own copy of the points list, so later merges do not change the
            // list it is drawing.
            mMapView.setPointsAll(new CopyOnWriteArrayList<>(mTyTransferDataR21011.getPosArray()));
        }else{
            getSweeperMapData21011();
        }

        Log.d("klksdkjflsd","startPos:"+data.getStartPos()+",data size:"+data.getPosArray().size()+",local size :"+(mTyTransferDataR21011 != null ? mTyTransferDataR21011.getPosArray().size() : 0));
    }

    /**
     * Drops the stored path, clears the drawn path and requests again from position zero.
     */
    private Runnable mGetSweeperMapDataRunnable = new Runnable() {
        @Override
        public void run() {
            mTyTransferDataR21011 = null;
            mMapView.setPointsAll(new CopyOnWriteArrayList<>());
            getSweeperMapData21011();
        }
    };

    @Override
    public void getSweeperMapData21011() {
        int start = 0;
        if (mTyTransferDataR21011 != null) {
            start = Math.min(mTyTransferDataR21011.getPosArray().size(), mTyTransferDataR21011.getTotalPoints());
        }
        mPresenter.getSweeperCurrentPath(start);
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Only a real change updates the field and redraws the state.
        if (online != mIsOnline) {
            mIsOnline = online;
            updateRobotState();
        }
    }

    @Override
    public boolean mopInstalled() {
        int mop = 0;
        Object obop = mRobotInfo.get("mop");
        if (obop != null) {
            mop = ((Double) obop).intValue();
        }
        return mop == 1;
    }

    @Override
    public boolean isResume() {
        return mIsResume;
    }

    @Override
    public String getWind() {
        Object windObj = mRobotInfo.get("workNoisy");
        String windleve = "auto";
        if (windObj != null) {
            String wind = windObj.toString();
            if (!TextUtils.isEmpty(wind)) {
                windleve = wind;
            }
        }
        return windleve;
    }

    @Override
    public void showLoadingView(String tip) {
        // Loading views are started and ended only while resumed; calls made while paused are
        // skipped.
        if (isResume()) {
            CommRawReceive.startPost(this, mHandler, tip);
        }
    }

    /**
     * Uses the long-wait message and lets the caller choose whether a timeout shows the error
     * page.
     */
    public void showLoadingView(boolean isShowErrorWhenTimeOut) {
        if (isResume()) {
            CommRawReceive.startPost(this, mHandler, BaseApplication.getInstance().getResources().getString(R.string.lib_900a_waiting_too_long), isShowErrorWhenTimeOut);
        }
    }

    @Override
    public void showErrorLayout(boolean isShow) {
        hideLoadingView();
        mVf_error.setDisplayedChild(isShow ? 1 : 0);
    }

    @Override
    public void showLoadingView() {
        if (isResume()) {
            CommRawReceive.startPost(this, mHandler);
        }
    }

    @Override
    public void hideLoadingView() {
        if (isResume()) {
            CommRawReceive.endPost(mHandler);
        }
    }

    @Override
    public void onDpUpdate(String id, Map<String, Object> dps) {
        if (mData20002 != null) {
            if (dps.containsKey("101") || dps.containsKey("102")
                    || dps.containsKey("3") || dps.containsKey("5")) {
                dps.remove("110");
                dps.remove("111");
            }
            freshViewsWithDps(dps);
        } else {
            for (Map.Entry<String, Object> entry : dps.entrySet()) {
                switch (entry.getKey()) {
                    case "102":
                        mRobotInfo.put(entry.getKey(), entry.getValue());
                        break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage message) {
        int type = message.getTag();
        String data = (String) message.getModle();
        Log.d("ldskflsd main", type + ",data:" + data);
        switch (type) {
            case 20001:
                Map<String, Object> map = mPresenter.fromJson(data, Map.class);
                mRobotInfo.putAll(map);
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    switch (entry.getKey()) {
                        case "mode":
                            mMode = entry.getValue().toString();
                            mA900_operate_bar.setMode(mMode);
                            break;
                        case "subMode":
                            mSubMode = entry.getValue().toString();
                            mA900_operate_bar.setSubMode(mSubMode);
                            break;
                        case "cleanMode":
                            int cm = ((Double) entry.getValue()).intValue();
                            mCleanMode = cm;
                            mA900_operate_bar.setCleanMode(cm);
                            break;
                        case "PathType":
                            int pt = ((Double) entry.getValue()).intValue();
                            mPathType = pt;
                            mA900_operate_bar.setPathType(pt);
                            break;
                        case "cleanTime":
                            int ct = ((Double) entry.getValue()).intValue();
                            // Integer division by 60; example: 125 shows 2.
                            mTv_act_clear_cleanTime.setText(String.valueOf(ct / 60));
                            break;
                        case "cleanArea":
                            // Converted with the same area_unit rule as onResume.
                            int area = ((Double) entry.getValue()).intValue();
                            String json = SPStaticUtils.getString("area_unit");
                            String area_str;
                            if (TextUtils.isEmpty(json)) {
                                area_str = String.valueOf(area);
                                mTv_clean_area_unit.setText("㎡");
                            } else {
                                Map map1 = mPresenter.fromJson(json, Map.class);
                                double x = Double.valueOf((String) map1.get("proportion"));
                                area_str = String.valueOf((int) (area * x));
                                mTv_clean_area_unit.setText((CharSequence) map1.get("unit_str"));
                            }
                            mTv_act_clear_clean_area.setText(area_str);
                            break;
                        case "elecReal":
                            int er = ((Double) entry.getValue()).intValue();
                            mTv_act_clear_elec.setText(String.valueOf(er));
                            break;
                    }
                }
                updateRobotState();
                break;
            case 21004:
            case 30000:
                hideLoadingView();
                break;
            case 21011:
                TyTransferDataR21011 tyTransferDataR21011 = mPresenter.fromJson(data, TyTransferDataR21011.class);
                if (tyTransferDataR21011 != null) {
                    onSweeperMapData21011(tyTransferDataR21011);
                }
                // Reschedules the poll after every 21011 message, even one that did not parse.
                resetGetPath();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResetMapBean bean) {
        showLoadingView(getString(R.string.lib_900a_new_work_error_tip_2));
        Map<String, Object> dps = new HashMap<>();
        dps.put("cmd", "delCurMap");
        dps.put("value", 0);
        mPresenter.publishDps(21024, dps);
    }

    @Override
    public void onDevInfoUpdate(String id) {
        if (TextUtils.equals(id, CheckDevice.DEVICE_ID)) {
            DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
            String devName = bean.getName();
            if (!TextUtils.isEmpty(devName)) {
                CheckDevice.DEVICE_NAME = devName;
                mTv_robotName.setText(CheckDevice.DEVICE_NAME);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the operate bar can handle results of screens it started.
        mA900_operate_bar.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void reultSchema(Map<String, Object> parameter, boolean call) {

    }

    @Override
    public void onClick(View v) {
        // Taps that come too fast are ignored for every button, including the retry click made by
        // the connectivity receiver.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.device_set) {
            A900SettingActivity.skip(A900MainActivity.this);
        } else if (id == R.id.main_set) {
            CommonSettingBean bean = new CommonSettingBean();
            bean.setAdmin(CheckDevice.IS_ADMIN);
            bean.setShare(CheckDevice.IS_SHARE);
            bean.setHomeId(CheckDevice.HOME_ID);
            bean.setCountryCode(CheckDevice.COUNTRY_CODE);
            bean.setDeviceId(CheckDevice.DEVICE_ID);
            bean.setDeviceName(CheckDevice.DEVICE_NAME);
            bean.setHasUpdate(mHasUpdate);
            bean.setDeviceType(3);
            CommonSettingActivity.skip(A900MainActivity.this, bean);
        } else if (id == R.id.rl_wid_and_water_set) {
            // The wind/water dialog opens only while the device is online.
            if (!mIsOnline) {
                return;
            }
            // An open dialog is dismissed before the new one is shown, so only one is open at a
            // time.
            if (mA900WindWaterSettingDialog != null) {
                mA900WindWaterSettingDialog.dismiss();
            }
            mA900WindWaterSettingDialog = new A900WindWaterSettingDialog(A900MainActivity.this, mRobotInfo, mPresenter);
            mA900WindWaterSettingDialog.show();
        } else if (id == R.id.ll_map_set) {
            if (mA900MapManagerDialog != null) {
                mA900MapManagerDialog.dismiss();
            }
            mA900MapManagerDialog = new A900MapManagerDialog(A900MainActivity.this);
            mA900MapManagerDialog.show();
        } else if (id == R.id.ll_keydust) {
            // The button stays selected for 30 seconds after a start command; taps during that
            // time only show a toast.
            if (v.isSelected()) {
                ToastUtils.getDefaultMaker().show(R.string.lib_900a_dust_collection_tip1);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("cmd", "startDustCenter");
                map.put("value", 0);
                mPresenter.publishDps(21024, map, true);
                mLl_keydust.setSelected(true);
                mHandler.postDelayed(() -> {
                    // Checked because the delayed reset can run after the view field is gone.
                    if (mLl_keydust != null) {
                        mLl_keydust.setSelected(false);
                    }
                }, 30000);
            }
        } else if (id == R.id.tv_retry) {
            // Shows loading with no error on timeout, closes the byte data channel and restarts
            // from the cloud config.
            showLoadingView(false);
            mPresenter.stopConnectSweeperByteDataChannel();
            mPresenter.initCloudConfig(CheckDevice.DEVICE_ID);
        } else if (id == R.id.btn_act_clear_back_clear) {
            this.finish();
        } else if (id == R.id.ll_jingyin) {
            Map<String, Object> map = new HashMap<>();
            // The mute button sends a control code instead of setting a field; the mute icon
            // follows the next state update.
            map.put("ctrlCode", 3022);
            mPresenter.publishDps(21020, map);
        }
    }
}
