/*
 * Main screen for the lock device identified by the static CheckDevice fields, built on the
 * presenter for device setup, user lookup and record loading. initView wires the views, starts the
 * T1MsgUtil singleton for the device and registers a system-state broadcast receiver; initData
 * then binds clicks and subscribes this activity to the util's data-point updates. Each non-empty
 * update schedules a delayed reload of the lock record list and may change the auto-lock row, the
 * alarm banner or the pager pages. onDestroy unregisters the receiver and tears down the util in
 * the reverse order.
 */
package com.ps.app.lib_smart_lock.t1.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.ui.PointView;
import com.ps.app.lib_smart_lock.t1.adapter.T1MainAdapter;
import com.ps.app.lib_smart_lock.t1.adapter.T1RecordAdapter;
import com.ps.app.lib_smart_lock.t1.bean.LockUserBean;
import com.ps.app.lib_smart_lock.t1.bean.LogsListBean;
import com.ps.app.lib_smart_lock.t1.model.T1MainModel;
import com.ps.app.lib_smart_lock.t1.presenter.T1MainPresenter;
import com.ps.app.lib_smart_lock.t1.utils.MsgListener;
import com.ps.app.lib_smart_lock.t1.utils.T1MsgUtil;
import com.ps.app.lib_smart_lock.t1.utils.T1RecordLogsUtils;
import com.ps.app.lib_smart_lock.t1.utils.T1Util;
import com.ps.app.lib_smart_lock.t1.view.T1MainView;
import com.ps.app.lib_smart_lock.t2.activity.DirectionIllustrateActivity;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.broadcast.BluetoothListenerReceiver;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.ota.MeshOtaManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.GPSUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class T1MainActivity extends BaseMvpActivity<T1MainModel, T1MainView, T1MainPresenter> implements T1MainView, View.OnClickListener, MsgListener {
    /**
     * Static, so ThingOptimusSdk.init runs once per process no matter how many times this activity
     * is constructed.
     */
    private static boolean sIsInitLockSdk;
    private PointView mPoint_view;
    private RecyclerView mRv;
    private T1MainAdapter t1MainAdapter;
    private TextView mTv_robotName;
    private View alarm_rel;
    private TextView alarm_text;
    private ImageView alarm_delete;
    private View mLl_temporary_password;
    private TextView mTv_guard;
    private T1MsgUtil mMsgUtil;
    private View mDevice_set;
    private BluetoothListenerReceiver bluetoothListenerReceiver;
    /**
     * Owned here and handed to logAdapter by reference, so it is refilled in place rather than
     * replaced.
     */
    private final List<LogsListBean.LogsInfoBean> mList = new ArrayList<LogsListBean.LogsInfoBean>();
    private T1RecordAdapter logAdapter;
    public static LockUserBean lockUserBean;
    /**
     * Despite the name, this is set by the first onDpUpdate call, not by onResume; until then the
     * first update only triggers the OTA check.
     */
    private boolean isFirstResume;
    private View mLl_auto_lock;
    private TextView mTv_auto_lock;

    /**
     * SDK init happens in the constructor so it precedes every lifecycle callback; debug mode is
     * set again on every construction.
     */
    public T1MainActivity() {
        if (!sIsInitLockSdk) {
            sIsInitLockSdk = true;
            ThingOptimusSdk.init(BaseApplication.getInstance());
        }
        ThingHomeSdk.setDebugMode(true);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_main;
    }


    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        // Pushes the title row down by the status bar height so it is not drawn under the status
        // bar.
        ViewGroup.MarginLayoutParams i_llp = (ViewGroup.MarginLayoutParams) findViewById(R.id.main_title_ll).getLayoutParams();
        i_llp.topMargin = getStatusBarHeight();
        mMsgUtil = T1MsgUtil.getInstance();
        // The util must be initialised with the device id here, before initData attaches this
        // activity as its listener.
        mMsgUtil.init(CheckDevice.DEVICE_ID);//注册消息接收观察
        mPoint_view = findViewById(R.id.point_view);
        mPoint_view.setSelectedIndex(0);
        mPoint_view.setPointCount(2);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        t1MainAdapter = new T1MainAdapter();
        mRv.setAdapter(t1MainAdapter);
        // Snapping one page at a time keeps the first visible position equal to the current page,
        // which the indicator reads below.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRv);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // On each scroll-state change the indicator follows the leftmost visible page;
                // once the snap settles this is the shown page.
                int activePosition = layoutManager.findFirstVisibleItemPosition();
                mPoint_view.setSelectedIndex(activePosition);
            }
        });
        mTv_robotName = findViewById(R.id.tv_robotName);
        alarm_rel = findViewById(R.id.alarm_rel);
        alarm_text = findViewById(R.id.alarm_text);
        alarm_delete = findViewById(R.id.alarm_delete);
        alarm_delete.setOnClickListener(v -> {
            alarm_rel.setVisibility(View.GONE);
        });
        mLl_temporary_password = findViewById(R.id.ll_temporary_password);
        mDevice_set = findViewById(R.id.device_set);
        mTv_guard = findViewById(R.id.tv_guard);
        TextView dayText = findViewById(R.id.day_text);
        dayText.setText(String.format(getString(R.string.lib_smart_lock_t1_a_01_07), ""));
        // Non-admins lose the page indicator, temporary password and device settings entries; the
        // pager itself stays visible.
        if (!CheckDevice.IS_ADMIN) {
            mPoint_view.setVisibility(View.GONE);
            mLl_temporary_password.setVisibility(View.GONE);
            mDevice_set.setVisibility(View.GONE);
        }
        initBluetoothModule();
        initLogLayout();
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mLl_auto_lock = findViewById(R.id.ll_auto_lock);
        mTv_auto_lock = findViewById(R.id.tv_auto_lock);
        // For the T2 variant an admin is sent to DirectionIllustrateActivity every time this
        // screen is built, and only T2 shows the auto-lock row, matching the isT2 gate on data
        // point 33.
        if (T1Util.isT2()) {
            if (CheckDevice.IS_ADMIN) {
                DirectionIllustrateActivity.skip(this, true, true);
            }
            mLl_auto_lock.setVisibility(View.VISIBLE);
        } else {
            mLl_auto_lock.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        mTv_robotName.setText(CheckDevice.DEVICE_NAME);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.main_set).setOnClickListener(this);
        findViewById(R.id.ll_user_manager).setOnClickListener(this);
        mLl_temporary_password.setOnClickListener(this);
        mDevice_set.setOnClickListener(this);
        findViewById(R.id.ll_guard).setOnClickListener(this);
        // The stored time is in seconds and is turned into milliseconds; e.g. 90,000,000 ms
        // elapsed divided by 86,400,000 truncates to 1 day, and a time in the future clamps to 0.
        long time = CheckDevice.mSkipLibraryBean.deviceBean.time * 1000L;
        long day = Math.max(0, (System.currentTimeMillis() - time) / (1000 * 60 * 60 * 24));
        mTv_guard.setText(String.valueOf(day));
        mPresenter.getUserId();
        // Registered only after mMsgUtil.init in initView, so updates reach onDpUpdate from here
        // on.
        mMsgUtil.addMapDataListener(this);//接收接收设备上报的数据消息观察
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        Log.d("ldsfldsf","onStatusChanged 1:" + online);
    }

    @Override
    protected void onDestroy() {
        // Null check covers the case where initBluetoothModule never ran.
        if (bluetoothListenerReceiver != null) {
            unregisterReceiver(bluetoothListenerReceiver);
        }
        super.onDestroy();
        // Removes this listener before destroying the singleton util; the field is nulled so it is
        // not reused.
        if(mMsgUtil != null){//销毁接收设备上报的数据消息观察
            mMsgUtil.removeMapDataListener(this);
            mMsgUtil.destroy();
            mMsgUtil = null;
        }
    }

    @Override
    public T1MainPresenter initPresenter() {
        return new T1MainPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Debounces repeated taps on every button handled below.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.main_set) {
            // Settings bean is filled from CheckDevice statics, with update flag forced false,
            // mesh bluetooth true and a fixed device type of 4.
            CommonSettingBean commonSetting = new CommonSettingBean();
            commonSetting.setAdmin(CheckDevice.IS_ADMIN);
            commonSetting.setShare(CheckDevice.IS_SHARE);
            commonSetting.setHomeId(CheckDevice.HOME_ID);
            commonSetting.setCountryCode(CheckDevice.COUNTRY_CODE);
            commonSetting.setDeviceId(CheckDevice.DEVICE_ID);
            commonSetting.setDeviceName(CheckDevice.DEVICE_NAME);
            commonSetting.setHasUpdate(false);
            commonSetting.setMeshBluetooth(true);
            commonSetting.setDeviceType(4);
            CommonSettingActivity.skip(this, commonSetting);
        } else if (id == R.id.device_set) {
            T1SettingActivity.skip(this);
        } else if (id == R.id.ll_user_manager) {
            T1UserManagerActivity.skip(this);
        } else if (id == R.id.ll_temporary_password) {
            T1TemporaryPasswordActivity.skip(this);
        } else if (id == R.id.ll_guard) {
            T1GuardActivity.skip(this);
        }
    }

    private void initLogLayout() {
        findViewById(R.id.log_more).setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            T1RecordActivity.skip(this);
        });
        RecyclerView logRecycler = findViewById(R.id.log_recycler);
        // The adapter shares mList, so getLockRecordSuccess only needs to notify it after
        // refilling the list.
        logAdapter = new T1RecordAdapter(mList);
        logRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Stops this list from taking part in nested scrolling.
        logRecycler.setNestedScrollingEnabled(false);
        logRecycler.setAdapter(logAdapter);
    }

    public void initBluetoothModule() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Literal action for location provider changes, the value behind
        // LocationManager.PROVIDERS_CHANGED_ACTION.
        filter.addAction("android.location.PROVIDERS_CHANGED");
        bluetoothListenerReceiver = new BluetoothListenerReceiver();
        registerReceiver(bluetoothListenerReceiver, filter);
    }

    @Override
    public <T> void eventBusParam(BaseEvent<T> event) {
        super.eventBusParam(event);
        LogUtils.d(event.getCode());
        // Codes 12564 and 12565 set the util's bluetooth flag on and off; 12560 re-reads the GPS
        // state rather than taking it from the event.
        switch (event.getCode()) {
            case 12564:
                mMsgUtil.setBluetoothOpen(true);
                break;
            case 12565:
                mMsgUtil.setBluetoothOpen(false);
                break;
            case 12560:
                mMsgUtil.setGpsOpen(GPSUtil.isOPen(this));
                break;
            default:
                break;
        }
    }


    @Override
    public void renameDeviceSuccess() {
        // The name is read back from the SDK's cached device data; if the device is not cached the
        // label is left unchanged.
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
        if (deviceBean != null) {
            mTv_robotName.setText(deviceBean.getName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads records on every resume; the checks skip the request if the presenter or log
        // list is not set up yet.
        if (mPresenter != null && logAdapter != null) {
            mPresenter.getLockRecord(String.valueOf(CheckDevice.HOME_ID));
        }
    }

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        LogUtils.d("getLockRecord = " + map);
        // A null map is ignored entirely; an empty map schedules no reload but still counts as the
        // first update below.
        if (map == null) {
            return;
        }
        if (!map.isEmpty()) {
            // Each non-empty update posts its own 2-second delayed reload, so a burst of updates
            // produces several reloads.
            mHandler.postDelayed(() -> mPresenter.getLockRecord(String.valueOf(CheckDevice.HOME_ID)), 2000);
        }
        if (T1Util.isT2()) {
            // Data point 33 carries the auto-lock Boolean; the row text and selected state both
            // mirror it.
            if (map.containsKey("33")) {//自动上锁
                Boolean autoLock = (Boolean) map.get("33");
                if (autoLock != null) {
                    mTv_auto_lock.setText(autoLock ? R.string.lib_smart_lock_t1_a_11_65 : R.string.lib_smart_lock_t1_a_11_66);
                    mLl_auto_lock.setSelected(autoLock);
                }
            }
        }
        // The first update only fetches OTA info, and only for an admin whose device is not
        // shared, then returns, so keys 22, 21 and 67 in that first map are not handled.
        if (!isFirstResume) {
            isFirstResume = true;
            if (!CheckDevice.IS_SHARE && CheckDevice.IS_ADMIN) {
                MeshOtaManager.getMeshOtaInfo(this, CheckDevice.DEVICE_ID, CheckDevice.UUID);
            }
            return;
        }
        // If both 22 and 21 arrive together, 21 is handled second, so its visibility and text win.
        if (map.containsKey("22")) {//报警提示
            Boolean aBoolean = (Boolean) map.get("22");
            if (aBoolean == null) {
                aBoolean = false;
            }
            alarm_rel.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            alarm_text.setText(getString(R.string.lib_smart_lock_t1_a_11_53));
        }
        if (map.containsKey("21")) {//报警记录
            // An empty record name hides the banner; otherwise the name becomes the banner text.
            String warnStatus = T1RecordLogsUtils.getAlarmRecordName(this, (String) map.get("21"));
            alarm_rel.setVisibility(TextUtils.isEmpty(warnStatus) ? View.GONE : View.VISIBLE);
            alarm_text.setText(warnStatus);
        }
        if (map.containsKey("67")) {//收到离线临时密码
            // Drops the locally stored offline temporary password for this device, then redraws
            // the pager pages.
            SPStaticUtils.remove("offline_temp_password_" + CheckDevice.DEVICE_ID);
            t1MainAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRemoved(String devId) {
        // Only a removal of this screen's device closes it; other devices are ignored.
        if (CheckDevice.DEVICE_ID.equals(devId)) {
            finish();
        }
    }

    @Override
    public void getLockRecordSuccess(LogsListBean logsListBean) {
        // Cleared first so the filtered records replace, not append to, the previous list.
        mList.clear();
        T1RecordLogsUtils.filterData(mList, logsListBean.getRecords());
        logAdapter.notifyDataSetChanged();
    }

    @Override
    public void getLockRecordFailed(String msg) {

    }

    @Override
    public void intDevice(DeviceBean deviceBean) {

    }
}
