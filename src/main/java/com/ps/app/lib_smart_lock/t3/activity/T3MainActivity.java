/*
 * Main screen for one T3 smart lock, identified by the static fields in CheckDevice. On
 * construction it initializes the lock SDK once per process. initView builds a horizontally paged
 * card list, an alarm banner and a recent-record list, registers a receiver for Bluetooth, Wi-Fi,
 * network and location changes, and asks the presenter to load the device. initData subscribes
 * this activity to T3MsgUtil, whose callbacks drive the admin guide check, the OTA check, alarm
 * display and record reloads. Records come back through getLockRecordSuccess into the shared mList
 * that backs logAdapter. onDestroy unregisters the receiver and tears down the message utility.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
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
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.ui.PointView;
import com.ps.app.lib_smart_lock.base.utils.DialogUtil;
import com.ps.app.lib_smart_lock.t3.adapter.T3MainAdapter;
import com.ps.app.lib_smart_lock.t3.adapter.T3RecordAdapter;
import com.ps.app.lib_smart_lock.t3.bean.GuideFinishBean;
import com.ps.app.lib_smart_lock.t3.bean.LockUserBean;
import com.ps.app.lib_smart_lock.t3.bean.LogsListBean;
import com.ps.app.lib_smart_lock.t3.bean.UserBean;
import com.ps.app.lib_smart_lock.t3.model.T3MainModel;
import com.ps.app.lib_smart_lock.t3.presenter.T3MainPresenter;
import com.ps.app.lib_smart_lock.t3.utils.MsgListener;
import com.ps.app.lib_smart_lock.t3.utils.T3MsgUtil;
import com.ps.app.lib_smart_lock.t3.utils.T3RecordLogsUtils;
import com.ps.app.lib_smart_lock.t3.view.T3MainView;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.bean.ConnectType;
import com.ps.app.main.lib.broadcast.BluetoothListenerReceiver;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.ota.PsOtaManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.GPSUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class T3MainActivity extends BaseMvpActivity<T3MainModel,T3MainView,T3MainPresenter> implements T3MainView, View.OnClickListener, MsgListener {


    public static LockUserBean lockUserBean;
    /**
     * Static, so it outlives single activity instances: only the first construction in a process
     * calls ThingOptimusSdk.init.
     */
    private static boolean sIsInitLockSdk;


    private RecyclerView mRv;
    private PointView mPoint_view;
    private TextView mTv_robotName;
    private BluetoothListenerReceiver bluetoothListenerReceiver;
    private T3MsgUtil mMsgUtil;
    private T3MainAdapter t3MainAdapter;
    private View alarm_rel;
    private TextView alarm_text;
    private ImageView alarm_delete;
    private View mLl_temporary_password;
    private View mDevice_set;
    /**
     * Handed by reference to T3RecordAdapter, so it must be refilled in place (clear then add)
     * rather than reassigned, or the adapter would keep showing the old list.
     */
    private final List<LogsListBean.LogsInfoBean> mList;
    private T3RecordAdapter logAdapter;
    /**
     * Despite its name, this marks the first onDpUpdate call; that first call returns before the
     * alarm and password keys are handled.
     */
    private boolean isFirstResume;
    /**
     * Makes the OTA check in checkGuideOk run at most once per activity instance, independent of
     * the guide check.
     */
    private boolean isFirstOta;
    private View mLl_auto_lock;
    private View mLl_fun;

    private TextView mTv_auto_lock;

    /**
     * Debug mode is applied on every construction, while SDK init is skipped once the static flag
     * is set.
     */
    public T3MainActivity() {
        if (!sIsInitLockSdk) {
            sIsInitLockSdk = true;
            ThingOptimusSdk.init(BaseApplication.getInstance());
        }
        ThingHomeSdk.setDebugMode(BaseApplication.getInstance().isDebug());
        mList = new ArrayList<>();
    }


    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_main;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        ((ViewGroup.MarginLayoutParams) findViewById(R.id.main_title_ll).getLayoutParams()).topMargin = getStatusBarHeight();
        mMsgUtil = T3MsgUtil.getInstance();
        // The utility is bound to the device id here, before initData adds the listener and
        // queries isOnline.
        mMsgUtil.init(CheckDevice.DEVICE_ID);
        mPoint_view = findViewById(R.id.point_view);
        mPoint_view.setSelectedIndex(0);
        mPoint_view.setPointCount(2);

        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        t3MainAdapter = new T3MainAdapter();
        mRv.setAdapter(t3MainAdapter);
        // PagerSnapHelper makes each swipe settle on a single card; the scroll listener below then
        // moves the indicator to the first visible position, e.g. index 1 after snapping to the
        // second card.
        new PagerSnapHelper().attachToRecyclerView(mRv);

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                mPoint_view.setSelectedIndex(firstItemPosition);
            }
        });

        mTv_robotName = findViewById(R.id.tv_robotName);

        alarm_rel = findViewById(R.id.alarm_rel);
        alarm_text = findViewById(R.id.alarm_text);
        alarm_delete = findViewById(R.id.alarm_delete);
        // Dismissing only hides the banner; a later update carrying key "22" or "21" can show it
        // again.
        alarm_delete.setOnClickListener(view -> {
            alarm_rel.setVisibility(View.GONE);
        });

        mLl_temporary_password = findViewById(R.id.ll_temporary_password);
        mDevice_set = findViewById(R.id.device_set);

        // Hidden from the start, although the scroll listener still keeps its selected index in
        // step.
        mPoint_view.setVisibility(View.GONE);//先隐藏 指示器
        initBluetoothModule();
        initLogLayout();

        mPresenter.initDevice(CheckDevice.DEVICE_ID);

        mLl_auto_lock = findViewById(R.id.ll_auto_lock);
        mTv_auto_lock = findViewById(R.id.tv_auto_lock);
        mLl_fun = findViewById(R.id.ll_fun);
    }

    @Override
    public void initData() {
        mTv_robotName.setText(CheckDevice.DEVICE_NAME);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.main_set).setOnClickListener(this);
        findViewById(R.id.ll_user_manager).setOnClickListener(this);
        mLl_temporary_password.setOnClickListener(this);
        mDevice_set.setOnClickListener(this);

        mPresenter.getUserId();

        // The listener is added before the online check, so an onLine callback arriving later
        // still runs the guide check; if the lock is already online, no such callback is awaited
        // and the check runs right away.
        mMsgUtil.addMapDataListener(this);
        if (mMsgUtil.isOnline()) {
            //已经连接上之后立即引导添加管理员
            checkGuideOk(this);
        }

        // Non-admin users never see the function area.
        if (CheckDevice.IS_ADMIN) {
            mLl_fun.setVisibility(View.VISIBLE);
        } else {
            mLl_fun.setVisibility(View.GONE);
        }
    }

    private void testInstallView() {
        mPresenter.getHomeUsers(new IThingDataCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean result) {
                LogUtils.d("checkGuideOk = " + result.getUnlockModeCount("unlock_password"));
                T3GuideInstallActivity.skip(T3MainActivity.this, new Gson().toJson(result));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtils.d("checkGuideOk = " + errorMessage);
            }
        });
    }

    @Override
    public void onStatusChanged(String deviceId, boolean online) {
        Log.d("ldsfldsf", "onStatusChanged 1:" + online);
    }


    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy matches the registration made in initView.
        if (bluetoothListenerReceiver != null) {
            unregisterReceiver(bluetoothListenerReceiver);
        }
        super.onDestroy();
        if (mMsgUtil != null){
            // The listener is removed before destroy, so no callback reaches this finishing
            // activity during teardown.
            mMsgUtil.removeMapDataListener(this);
            mMsgUtil.destroy();
            mMsgUtil = null;
        }
    }

    @Override
    public T3MainPresenter initPresenter() {
        return new T3MainPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps on any of the buttons are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            this.finish();
        }else if (id == R.id.main_set) {
            CommonSettingBean commonSettingBean = new CommonSettingBean();
            commonSettingBean.setAdmin(CheckDevice.IS_ADMIN);
            commonSettingBean.setShare(CheckDevice.IS_SHARE);
            commonSettingBean.setHomeId(CheckDevice.HOME_ID);
            commonSettingBean.setCountryCode(CheckDevice.COUNTRY_CODE);
            commonSettingBean.setDeviceId(CheckDevice.DEVICE_ID);
            commonSettingBean.setDeviceName(CheckDevice.DEVICE_NAME);
            commonSettingBean.setHasUpdate(false);
            commonSettingBean.setMeshBluetooth(true);
            commonSettingBean.setDeviceType(4);

            // Connection type reported to the settings screen: online with BLE connected gives
            // BLE, online without BLE gives GATEWAY, offline gives NULL.
            if (mMsgUtil.isOnline()) {
                if (mMsgUtil.isBLEConnected()) {
                    commonSettingBean.setConnectType(ConnectType.BLE);
                } else {
                    commonSettingBean.setConnectType(ConnectType.GATEWAY);
                }
            } else {
                commonSettingBean.setConnectType(ConnectType.NULL);
            }
            CommonSettingActivity.skip(this, commonSettingBean);
        }else if (id == R.id.device_set) {
            // Device settings and temporary passwords are admin-only; other users get an
            // informational dialog instead.
            if (CheckDevice.IS_ADMIN) {
                T3SettingActivity.skip(this);
            } else {
                DialogUtil.showDialogStyle1(this, true,
                        null,
                        getString(R.string.lib_smart_lock_t1_a_02_29),
                        "",
                        getString(R.string.lib_smart_lock_t1_a_02_30));
            }
        }else if (id == R.id.ll_user_manager) {
            T3UserManagerActivity.skip(this);
        }else if (id == R.id.ll_temporary_password) {
            if (CheckDevice.IS_ADMIN) {
                T3TemporaryPasswordListActivity.skip(this);
            } else {
                DialogUtil.showDialogStyle1(this, true,
                        null,
                        getString(R.string.lib_smart_lock_t1_a_02_29),
                        "",
                        getString(R.string.lib_smart_lock_t1_a_02_30));
            }
        }
    }


    /**
     * Set before the async user query, so later onLine, onLock or onUnLock calls do not query
     * again even while the first request is pending.
     */
    private boolean isShowGuide=false;
    @Override
    public void onLine() {
        LogUtils.d("checkGuideOk = onLine");
        checkGuideOk(this);
    }

    @Override
    public void onLock() {
        LogUtils.d("checkGuideOk = onLock");
        checkGuideOk(this);

    }

    @Override
    public void onUnLock() {
        LogUtils.d("checkGuideOk = onUnLock");
        checkGuideOk(this);

    }

    /**
     * The guide runs only for admins and only once per instance. Its done flag is read from
     * SharedPreferences under "guide_tag_" + device id + device bean time, e.g. id "abc" and time
     * 5 give "guide_tag_abc5". When the flag is false, the home users are fetched and the install
     * guide opens only if the "unlock_password" count is 0. Query errors are ignored.
     */
    public void checkGuideOk(Context context){
        //引导只检查一次
        if (!isShowGuide && CheckDevice.IS_ADMIN) {
            isShowGuide = true;
            boolean guideOk = SPStaticUtils.getBoolean("guide_tag_" + CheckDevice.DEVICE_ID + CheckDevice.DEVICE_BEAN.getTime(), false);
            LogUtils.d("checkGuideOk = " + guideOk + " , CheckDevice.DEVICE_BEAN.getTime() = " + CheckDevice.DEVICE_BEAN.getTime());
            if (!guideOk) {
                mPresenter.getHomeUsers(new IThingDataCallback<UserBean>() {
                    @Override
                    public void onSuccess(UserBean result) {
                        LogUtils.d("checkGuideOk = " + result.getUnlockModeCount("unlock_password"));
                        if (result.getUnlockModeCount("unlock_password") == 0) {
                            T3GuideInstallActivity.skip(context, new Gson().toJson(result));
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }
                });
            }
        }
        // The OTA check runs on the first call whether or not the guide ran, and starts only for
        // an admin on a device that is not shared.
        if (!isFirstOta) {
            isFirstOta = true;
            if (!CheckDevice.IS_SHARE && CheckDevice.IS_ADMIN) {
                //執行OTA升級檢測
                PsOtaManager.getInstance().goCheckOta();
            }
        }
    }


    private void initLogLayout() {

        // Opens the full record screen; the list here shows only what filterData keeps.
        findViewById(R.id.log_more).setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                //進入開鎖記錄
                T3RecordActivity.skip(this);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.log_recycler);

        logAdapter = new T3RecordAdapter(mList);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without nested scrolling, the list scrolls with its enclosing layout instead of
        // consuming the gesture itself.
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setAdapter(logAdapter);
    }


    /**
     * 监听 网络、蓝牙、位置
     */
    public void initBluetoothModule() {
        //初始化网络变换监听广播接收器
        IntentFilter intentFilter = new IntentFilter();
        //蓝牙监听
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        //wifi 监听
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        // Both Wi-Fi actions are registered, so either a connection change or an adapter on/off
        // change reaches the receiver.
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        //网络 监听
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //位置 监听
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        // Kept in a field so onDestroy can unregister the same instance.
        bluetoothListenerReceiver = new BluetoothListenerReceiver();
        //注册网络变化的广播监听者
        this.registerReceiver(bluetoothListenerReceiver, intentFilter);
    }


    @Override
    public <T> void eventBusParam(BaseEvent<T> baseEvent) {
        super.eventBusParam(baseEvent);
        LogUtils.d(baseEvent.getCode());
        // Event codes feed the message utility: 12560 re-reads the GPS state, 12565 marks
        // Bluetooth off and 12564 marks it on. Other codes are only logged.
        switch (baseEvent.getCode()) {
            case 12560:
                //GPS变化状态
                mMsgUtil.setGpsOpen(GPSUtil.isOPen(this));
                break;
            case 12565:
                mMsgUtil.setBluetoothOpen(false);
                break;
            case 12564:
                mMsgUtil.setBluetoothOpen(true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GuideFinishBean event) {
        // Only type 0 sends the user back to the main activity; other types are ignored here.
        if (event.getType() == 0) {
            ActivityManager.getInstance().returnToMainActivity();
        }
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {

    }

    @Override
    public void renameDeviceSuccess() {
        // Re-reads the cached device bean after a rename; if none is found, the old title stays.
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
        if (deviceBean != null) {
            mTv_robotName.setText(deviceBean.getName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records reload on every resume, e.g. after returning from the record screen. The guard
        // skips the reload if either object is not yet set.
        if (mPresenter != null && logAdapter != null) {
            mPresenter.getLockRecord(String.valueOf(CheckDevice.HOME_ID));
        }
    }



    @Override
    public void onDpUpdate(Map<String, Object> msg) {
        LogUtils.d("getLockRecord = " + msg);
        if (msg == null) {
            return;
        }
        // Every non-empty update schedules its own reload after 2000 ms, so three updates in a row
        // cause three reloads.
        if (!msg.isEmpty()) {
            mHandler.postDelayed(() -> {
                mPresenter.getLockRecord(String.valueOf(CheckDevice.HOME_ID));
            }, 2000);
        }

        // Key "33" sets both the label and the selected state, and is applied even on the first
        // update.
        if (msg.containsKey("33")) {
            Boolean auto_lock_switch = (Boolean) msg.get("33");
            if (auto_lock_switch != null) {
                mTv_auto_lock.setText(auto_lock_switch ? R.string.lib_smart_lock_t1_a_11_65 : R.string.lib_smart_lock_t1_a_11_66);
                mLl_auto_lock.setSelected(auto_lock_switch);
            }
        }
        // The first update stops here, so alarm banners and the key "67" refresh are applied only
        // from the second update on.
        if (!isFirstResume) {
            isFirstResume = true;
            return;
        }
        if (msg.containsKey("22")) {
            Boolean isAlarm = (Boolean) msg.get("22");
            // A missing value counts as no alarm and hides the banner.
            if (isAlarm == null) {
                isAlarm = false;
            }
            alarm_rel.setVisibility(isAlarm ? View.VISIBLE : View.GONE);
            alarm_text.setText(getString(R.string.lib_smart_lock_t1_a_11_53));
        }

        // Handled after "22", so when both keys arrive, the text and visibility from "21" win; an
        // empty record name hides the banner.
        if (msg.containsKey("21")) {
            String stringBuilder = T3RecordLogsUtils.getAlarmRecordName(this, (String) msg.get("21"));
            alarm_rel.setVisibility(TextUtils.isEmpty(stringBuilder) ? View.GONE : View.VISIBLE);
            alarm_text.setText(stringBuilder);
        }

        if (msg.containsKey("67")) {
            // Drops the stored offline temporary password for this device, then redraws the cards.
            SPStaticUtils.remove("offline_temp_password_".concat(CheckDevice.DEVICE_ID));
            t3MainAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onRemoved(String devId) {
        // Removal of any other device is ignored.
        if (CheckDevice.DEVICE_ID.equals(devId)) {
            this.finish();
        }
    }


    @Override
    public void getLockRecordSuccess(LogsListBean logsListBean) {
        // Cleared first so repeated reloads do not pile up duplicates; filterData then decides
        // which records enter the shared list.
        mList.clear();
        T3RecordLogsUtils.filterData(mList, logsListBean.getRecords());
        logAdapter.notifyDataSetChanged();
    }

    /**
     * Failures leave the previously shown records in place.
     */
    @Override
    public void getLockRecordFailed(String errorMsg) {

    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }


}
