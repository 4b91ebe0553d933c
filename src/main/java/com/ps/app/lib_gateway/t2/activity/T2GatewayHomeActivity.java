/*
 * Runs the home screen of a T2 gateway: a sticky-header list of its sub-devices, the gateway's
 * online state and its indicator LED switch. initView asks the presenter to load the gateway, and
 * the presenter answers through intDevice. intDevice creates the Wi-Fi backup manager, records the
 * online flag, registers an MQTT listener and queries the LED. Each refresh goes through loadData,
 * which fetches the current Wi-Fi info under a 5-second timeout and then asks the presenter for
 * the sub-device list, delivered to getGatewayDeviceSuccess. Online state (isOnline) needs both
 * the device flag and held Wi-Fi info, and it gates the device-manager dialog and LED control.
 */
package com.ps.app.lib_gateway.t2.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.lib_gateway.CheckDevice;
import com.ps.app.lib_gateway.R;
import com.ps.app.lib_gateway.t1.activity.GatewayHomeActivity;
import com.ps.app.lib_gateway.t2.adapter.GatewayHomeDeviceAdapter;
import com.ps.app.lib_gateway.t2.bean.AddDeviceToGatewayBean;
import com.ps.app.lib_gateway.t2.bean.RefreshBean;
import com.ps.app.lib_gateway.t2.model.T2GatewayHomeModel;
import com.ps.app.lib_gateway.t2.popup.OptionsPopWindow;
import com.ps.app.lib_gateway.t2.presenter.T2GatewayHomePresenter;
import com.ps.app.lib_gateway.t2.ui.StickHeaderDecoration;
import com.ps.app.lib_gateway.t2.ui.T2DeviceManagerDialog;
import com.ps.app.lib_gateway.t2.view.T2GatewayHomeView;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.bind.BindSuccessBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.ota.PsOtaManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.SimplePopWindow;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.calverex.smart.android.mqtt.IThingMqttInterceptListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiBackup;
import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * T2网关首页
 */
public class T2GatewayHomeActivity extends BaseMvpActivity<T2GatewayHomeModel, T2GatewayHomeView, T2GatewayHomePresenter> implements T2GatewayHomeView {

    private View mTv_device_manager;
    private GatewayHomeDeviceAdapter adapter;
    private final List<DeviceBean> mList = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private View mLl_device_manager;
    private boolean mIsOnline;
    private IThingWifiBackup mWifiBackupManager;
    private CurrentWifiInfoBean mWifiInfoBean;
    private boolean mLedIsOpen;
    private IThingMqttInterceptListener mMqttListener;

    /**
     * Timeout fallback armed by loadData: if the Wi-Fi request has not answered within 5000 ms,
     * the held info is dropped, so isOnline turns false, the list redraws and the device-manager
     * button is dimmed.
     */
    private Runnable mGetWifiInfoTimeout = new Runnable() {
        @Override
        public void run() {
            mWifiInfoBean = null;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateTv_device_manager();
        }
    };
    /**
     * Set to true for 2000 ms after the user confirms a removal, so that onRemoved can choose the
     * toast for a user-started removal over the generic one.
     */
    private boolean isClickRemove;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lib_gateway_t2_gateway_home;
    }

    @Override
    public T2GatewayHomePresenter initPresenter() {
        return new T2GatewayHomePresenter(this);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        View title_ll = findViewById(R.id.title_ll);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) title_ll.getLayoutParams();
        // Pushes the title bar below the status bar, since the layout is drawn with the status bar
        // height added.
        layoutParams.topMargin = getStatusBarHeight();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        mTv_device_manager = findViewById(R.id.tv_device_manager);
        mTv_device_manager.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Admins can always open the manager dialog, but other users can open it only while
            // the gateway is online.
            if ((CheckDevice.IS_ADMIN || isOnline())) {
                new T2DeviceManagerDialog(this, isOnline()).show();
            }
        });
        findViewById(R.id.main_set).setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                CommonSettingBean commonSettingBean = new CommonSettingBean();
                commonSettingBean.setAdmin(CheckDevice.IS_ADMIN);
                commonSettingBean.setShare(CheckDevice.IS_SHARE);
                commonSettingBean.setHomeId(CheckDevice.HOME_ID);
                commonSettingBean.setCountryCode(CheckDevice.COUNTRY_CODE);
                commonSettingBean.setDeviceId(CheckDevice.DEVICE_ID);
                commonSettingBean.setDeviceName(CheckDevice.DEVICE_NAME);
                commonSettingBean.setHasUpdate(false);
                commonSettingBean.setMeshBluetooth(false);
                commonSettingBean.setNotShare(true);
                // The settings screen gets a fixed device type of 5, no update flag and sharing
                // disabled, and the rest is copied from the static CheckDevice fields.
                commonSettingBean.setDeviceType(5);
                CommonSettingActivity.skip(this, commonSettingBean);
            }
        });
        TextView tv_name = findViewById(R.id.tv_name);
        tv_name.setText(CheckDevice.DEVICE_NAME);

        mLl_device_manager = findViewById(R.id.ll_device_manager);
        // Stays hidden until the first list result arrives in getGatewayDeviceSuccess.
        mLl_device_manager.setVisibility(View.GONE);

        RecyclerView recyclerView = findViewById(R.id.recycler);
        adapter = new GatewayHomeDeviceAdapter(this, this, mList);
        adapter.setClickListener(new GatewayHomeDeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions index mList directly, including the two placeholder entries at
                // positions 0 and 1.
                startM8HomePage(mList.get(position));
            }

            @Override
            public void moreClick(int position) {
                DeviceBean item = mList.get(position);
                moveOption(item);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new StickHeaderDecoration(recyclerView));

        refreshLayout = findViewById(R.id.refresh_layout);
        // Both pull-to-refresh and autoRefresh() land here, so every refresh runs loadData.
        refreshLayout.setOnRefreshListener(refreshLayout -> loadData());
        // The reply arrives in intDevice, which creates mWifiBackupManager, and until then
        // loadData skips the Wi-Fi query.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    public void loadData() {
        updateTv_device_manager();

        // Removing first keeps only one timeout pending, so a new load restarts the 5000 ms window
        // instead of adding a second timer.
        mHandler.removeCallbacks(mGetWifiInfoTimeout);
        mHandler.postDelayed(mGetWifiInfoTimeout, 5000);

        if (mWifiBackupManager != null) {
            mWifiBackupManager.getCurrentWifiInfo(new IThingDataCallback<CurrentWifiInfoBean>() {
                @Override
                public void onSuccess(CurrentWifiInfoBean currentWifiInfoBean) {
                    if (mHandler != null) {
                        mHandler.removeCallbacks(mGetWifiInfoTimeout);
                        mWifiInfoBean = currentWifiInfoBean;
                        adapter.notifyDataSetChanged();
                        // Once per gateway id, an admin triggers the add-device guide query, and
                        // getDeviceSuccess stores the flag that stops it from repeating.
                        if (CheckDevice.IS_ADMIN &&
                                !SPUtils.getInstance().getBoolean(CheckDevice.DEVICE_ID + "_add_to_gateway_guide", false)) {
                            mPresenter.queryList();
                        }
                    }
                    updateTv_device_manager();
                }

                @Override
                public void onError(String s, String s1) {
                    if (mHandler != null) {
                        mHandler.removeCallbacks(mGetWifiInfoTimeout);
                        mWifiInfoBean = null;
                        adapter.notifyDataSetChanged();
                    }
                    updateTv_device_manager();
                }
            });
        }
        // The held value here comes from an earlier load, so with no Wi-Fi info yet the list query
        // waits 1000 ms, and otherwise it is posted with no delay.
        int delay = mWifiInfoBean == null ? 1000 : 0;
        mHandler.postDelayed(() -> {
            if (mPresenter != null) {
                mPresenter.queryEquipmentList();
            }
        }, delay);
    }

    private void updateTv_device_manager() {
        // Only non-admin users see the dimmed state (alpha 0.3 while offline), and for admins the
        // alpha is never changed here.
        if (mTv_device_manager != null && !CheckDevice.IS_ADMIN) {
            if (isOnline()) {
                mTv_device_manager.setAlpha(1);
            } else {
                mTv_device_manager.setAlpha(0.3f);
            }
        }
    }

    @Override
    public void initData() {
        refreshLayout.autoRefresh();
    }

    /**
     * Opening a device posts event code 1006 with the device wrapped in a BindSuccessBean, and a
     * null device shows a toast instead.
     */
    protected void startM8HomePage(DeviceBean data) {
        if (data == null) {
            ToastUtils.showShort(R.string.app_b_00_22);
            return;
        }
        BindSuccessBean bindSuccessBean = new BindSuccessBean();
        bindSuccessBean.setmBean(data);
        BaseEvent<BindSuccessBean> baseEvent = new BaseEvent<>(1006, bindSuccessBean);
        EventBus.getDefault().post(baseEvent);
    }

    /**
     * 弹窗逻辑处理
     */
    private void moveOption(final DeviceBean bean) {
        OptionsPopWindow optionsPopWindow = new OptionsPopWindow(this);
        optionsPopWindow.setPopClickListener(new OptionsPopWindow.OnPopClickListener() {
            @Override
            public void onFirst() {
                Intent intent = new Intent();
                // The rename screen is reached by an implicit action prefixed with the package
                // name, carrying the device id and current name.
                intent.setAction(getPackageName() + ".EquipmentRenameActivity");
                intent.putExtra("device_Id", bean.getDevId());
                intent.putExtra("device_old_name", bean.getName());
                startActivity(intent);
            }

            @Override
            public void onSecond() {
                SimplePopWindow simplePopWindow = new SimplePopWindow(T2GatewayHomeActivity.this, getString(R.string.app_b_00_11), getString(R.string.app_f_00_69));
                simplePopWindow.show(getWindow().getDecorView());
                simplePopWindow.setPopClickListener(new SimplePopWindow.OnPopClickListener() {

                    @Override
                    public void onSure() {
                        // The flag is set before the remove request and cleared 2000 ms later, so
                        // only a removal notice within that window counts as user-started.
                        isClickRemove = true;
                        mPresenter.removeDevice(bean);
                        mHandler.postDelayed(() -> isClickRemove = false, 2000);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        optionsPopWindow.show(getWindow().getDecorView());
    }

    @Override
    public <T> void eventBusParam(BaseEvent<T> baseEvent) {
        super.eventBusParam(baseEvent);
        // Event code 1003 triggers a full refresh of this screen.
        if (baseEvent.getCode() == 1003) {
            refreshLayout.autoRefresh();
            LogUtils.d("eventBusParam");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshBean bean) {
        loadData();
    }

    @Override
    public void intDevice(DeviceBean data) {
        mWifiBackupManager = ThingHomeSdk.getWifiBackupManager(CheckDevice.DEVICE_ID);

        // The assignment stores the online flag, and the OTA check runs only when it is true.
        if (mIsOnline = data.getIsOnline()) {
            //检查ota
            PsOtaManager.getInstance().goCheckOta();
        }
        //注册指令回调
        ThingHomeSdk.getMqttChannelInstance().registerMqttRetainChannelListener(mMqttListener = new IThingMqttInterceptListener() {
            @Override
            public void onMessageReceived(MqttMessageBean bean) {
                Log.d("ldlsfdsf", new Gson().toJson(bean));
                try {
                    JSONObject data = bean.getData();
                    // Protocol 0x41 messages carry the LED state in data.opCode, where 1 means on
                    // and any other value means off. A missing field throws, and the catch block
                    // ignores it.
                    if (data.getInteger("protocol") == 0x41) {
                        JSONObject jsonObject = data.getJSONObject("data");
                        if (jsonObject != null) {
                            Integer integer = jsonObject.getInteger("opCode");
                            mLedIsOpen = integer == 1;
                            adapter.notifyDataSetChanged();
                            // Ends the loading overlay that setLed shows while it waits for this
                            // confirmation.
                            hideTransLoadingView();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public boolean onMessageIntercept(MqttMessageBean bean) {
                return false;
            }
        });
        getLedState();
    }

    /**
     * Sends an indicator-switch query (opType 0, reqType gwIndicatorSw) as protocol 0x40, and the
     * LED state itself is read only from protocol 0x41 messages in the intDevice listener.
     */
    private void getLedState() {
        HashMap<String, Object> dps = new HashMap<>();
        dps.put("opType", 0);
        dps.put("reqType", "gwIndicatorSw");
        ThingHomeSdk.getMqttChannelInstance().sendDeviceMqttMessage(CheckDevice.DEVICE_ID, dps, 0x40, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d("ldlsfdsf", "下发查询失败");
            }

            @Override
            public void onSuccess() {
                Log.d("ldlsfdsf", "下发查询成功");
            }
        });
    }

    @Override
    public void getGatewayDeviceSuccess(List<DeviceBean> list) {
        // Rebuilds the list with two empty DeviceBean placeholders at the front, so three devices
        // give five entries.
        refreshLayout.finishRefresh();
        if (mList.size() > 0) {
            mList.clear();
        }
        mList.add(new DeviceBean());
        mList.add(new DeviceBean());//占位
        mList.addAll(list);
        adapter.notifyDataSetChanged();
        mLl_device_manager.setVisibility(View.VISIBLE);
    }

    @Override
    public void getGatewayDeviceFailed(String msg) {
        // On failure the screen still shows the two placeholders with no devices, plus a toast
        // with the error message.
        getGatewayDeviceSuccess(new ArrayList<>());
        ToastUtils.getDefaultMaker().show(msg);
    }

    @Override
    public CurrentWifiInfoBean getCurrentWifiInfoBean() {
        return mWifiInfoBean;
    }

    @Override
    public boolean isOnline() {
        // Both conditions are needed, so a device reported online still counts as offline until
        // Wi-Fi info arrives, or after the 5 s timeout clears it.
        return mIsOnline && mWifiInfoBean != null;
    }

    @Override
    public void setLed(boolean isOpen) {
        // A command is sent only when online and the requested state differs from the current one,
        // and the loading view stays until an MQTT 0x41 reply hides it.
        if (isOnline() && isLedIsOpen() != isOpen) {
            mPresenter.setLed(isOpen);
            showTransLoadingView();
        }
    }

    @Override
    public boolean isLedIsOpen() {
        if (isOnline()) {
            return mLedIsOpen;
        }
        // While offline the LED is reported as on, whatever the last known value was.
        return true;
    }

    @Override
    public void getDeviceSuccess(List<AddDeviceToGatewayBean> device) {
        // The guide flag is saved whatever the result, so the query is not repeated, and the add
        // screen opens only if at least one device is returned.
        SPUtils.getInstance().put(CheckDevice.DEVICE_ID + "_add_to_gateway_guide", true);
        if (!device.isEmpty()) {
            T2AddDeviceToGatewayActivity.skip(this, true);
        }
    }

    @Override
    public void getDeviceFail(String code, String message) {
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Only status changes of the gateway itself reload the screen.
        if (CheckDevice.DEVICE_ID.equals(devId)) {
            this.mIsOnline = online;
            loadData();
        }
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        if (mList.size() > 0) {
            for (DeviceBean deviceBean : mList) {
                // The placeholders have no devId, so only updates to real listed sub-devices
                // trigger a reload.
                if (TextUtils.equals(deviceBean.getDevId(), devId)) {
                    loadData();
                    return;
                }
            }
        }
    }

    @Override
    public void removeSuccess() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GatewayHomeActivity.showNewName(this, requestCode, resultCode, data);
    }

    @Override
    public void renameDeviceSuccess() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRemoved(String devId) {
        if (CheckDevice.DEVICE_ID.equals(devId)) {
            // Removal of the gateway closes the screen, but the loop below still runs for the same
            // id.
            finish();
        }
        if (mList.size() > 0) {
            for (DeviceBean deviceBean : mList) {
                // the placeholder entries have no devId
                if (TextUtils.equals(deviceBean.devId, devId)) {
                    // The message depends on whether the user removed this device within the last
                    // 2000 ms.
                    ToastUtils.getDefaultMaker().show(isClickRemove ? R.string.app_g_00_08 : R.string.lib_gateway_t1_01_13);
                    refreshLayout.autoRefresh();
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the same listener instance that was registered in intDevice.
        if (mMqttListener != null) {
            ThingHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mMqttListener);
            mMqttListener = null;
        }
        if (mWifiBackupManager != null) {
            // The Wi-Fi backup manager is released and cleared so it is not used after the screen
            // is gone.
            mWifiBackupManager.onDestroy();
            mWifiBackupManager = null;
        }
    }
}
