/*
 * Puts the M7's controls, state and map polling on one screen. initView finds the widgets and
 * binds the three buttons, while initData creates the device controller and the map poller. The
 * button lambdas read mDeviceCtrl only when tapped, so initData must have set it before any tap.
 * State changes arrive through onDeviceStateChange and map frames through the M7MainView methods,
 * and each is written straight to a widget. onDestroy stops the poller and then releases the
 * controller.
 */
package com.ps.lib_lds_sweeper.m7.activity;

import android.widget.TextView;

import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.bean.DeviceStateBean;
import com.ps.app.main.lib.utils.DeviceStateCallback;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.M7DeviceCtrlInterface;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.m7.util.RequestMapDataUtil;
import com.ps.lib_lds_sweeper.m7.view.M7MainView;

/**
 * The M7's main screen: its name, state and battery (through M7DeviceCtrlInterface, which reads the plain
 * data points 104/105/145), the live map that RequestMapDataUtil polls from the cloud, and start, pause and
 * dock.
 */
public class M7MainActivity extends BaseActivity implements M7MainView, DeviceStateCallback {

    private M7DeviceCtrlInterface mDeviceCtrl;
    private RequestMapDataUtil mRequestMapDataUtil;
    private A900MapRenderView mMapView;
    private TextView mTvState;
    private TextView mTvBattery;

    @Override
    public int onBindLayout() {
        return R.layout.activity_m7_main;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_robotName)).setText(CheckDevice.DEVICE_NAME);
        mTvState = findViewById(R.id.tv_act_clear_state);
        mTvBattery = findViewById(R.id.tv_act_clear_elec);
        mMapView = findViewById(R.id.mapView);
        findViewById(R.id.tv_start).setOnClickListener(v -> mDeviceCtrl.autoWork());
        findViewById(R.id.tv_pause).setOnClickListener(v -> mDeviceCtrl.pauseCleaning());
        findViewById(R.id.tv_dock).setOnClickListener(v -> mDeviceCtrl.autoCharge());
    }

    @Override
    public void initData() {
        // The controller is bound to CheckDevice's single device id. Registering this activity as
        // its callback is what drives onDeviceStateChange.
        mDeviceCtrl = new M7DeviceCtrlInterface(CheckDevice.DEVICE_ID);
        mDeviceCtrl.setDeviceStateCallback(this);
        mRequestMapDataUtil = new RequestMapDataUtil(this);
        // Polling runs from here until onDestroy calls destroy. Without that call, the poller
        // would keep feeding a finished screen.
        mRequestMapDataUtil.startLoopGetMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields are set in initData, so this teardown relies on initData having run.
        mRequestMapDataUtil.destroy();
        mDeviceCtrl.recycle();
    }

    @Override
    public void onSweeperMapData20002(LdsMapTransferData data, boolean isGone) {
        // isGone is not used here, so a cached map and a cloud map are drawn the same way.
        mMapView.drawMap(data);
    }

    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 data) {
        // Hands the path frame's whole position array to the map view.
        mMapView.setPointsAll(data.getPosArray());
    }

    /**
     * Left empty: this screen shows no loading indicator for the device.
     */
    @Override
    public void startLoading(String devId) {
    }

    @Override
    public void stopLoading(String devId) {
    }

    @Override
    public void onDeviceStateChange(String devId, DeviceStateBean stateBean) {
        mTvState.setText(stateBean.mStateTipStr);
        // A negative electricity is skipped, so the last battery text stays on screen. A reading
        // of 80, for example, fills the battery string with 80.
        if (stateBean.electricity >= 0) {
            mTvBattery.setText(getString(R.string.lib_lds_sweeper_m7_battery, stateBean.electricity));
        }
    }
}
