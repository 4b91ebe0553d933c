/*
 * Keeps one shared connection to the BLE lock named by CheckDevice.DEVICE_ID and folds device
 * events into a single SmartLockState that it fans out to registered MsgListeners. Data-point
 * reports enter through onDpUpdate, are merged into the mRobotInfo cache and forwarded, and some
 * keys move the state to UNLOCK or ONLINE; online changes enter through onStatusChanged. init must
 * run first because it sets the Bluetooth adapter that checkPermission reads. connect and
 * doOnConnect then go through checkPermission, arm a 30-second timeout and report through
 * ConnectListener callbacks, and destroy releases the lock object, handler and singleton.
 */
package com.ps.app.lib_smart_lock.t3.utils;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.bean.LockResponseBean;
import com.ps.app.lib_smart_lock.t3.bean.OfflinePasswordBean;
import com.ps.app.lib_smart_lock.t3.bean.SmartLockState;
import com.ps.app.lib_smart_lock.t3.model.T3MsgUtilModel;
import com.ps.app.lib_smart_lock.t3.popup.T3LocationBluetoothPopWindow;
import com.ps.app.lib_smart_lock.t3.view.T3MsgUtilView;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.BluetoothPopWindowUtils;
import com.ps.app.main.lib.utils.GPSUtil;
import com.ps.app.main.lib.utils.PermissionsUtils;
import com.ps.app.main.lib.view.PermissionPopWindow;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.IThingBleLock;
import com.calverex.smart.optimus.lock.api.IThingLockManager;
import com.calverex.smart.optimus.lock.api.callback.ConnectListener;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.thinglock.videolock.bean.OfflineTempPasswordBean;
import com.zj.easyfloat.EasyFloat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T3MsgUtil extends BaseSmartLockPresenter<T3MsgUtilModel, T3MsgUtilView> implements T3MsgUtilView,
        MsgListener {


    /**
     * BLE lock object bound once in the constructor to CheckDevice.DEVICE_ID; destroy releases it
     * and sets it to null.
     */
    private IThingBleLock mTuyaLockDevice;


    /**
     * Main-thread handler that runs the connect timeout and the popup-show poller; destroy cancels
     * all its work and sets it to null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Lazily created singleton; destroy resets it so the next getInstance builds a fresh object.
     */
    private static T3MsgUtil sT1MsgUtil;
    /**
     * Online flag taken from the device bean and from onStatusChanged; failure paths use it to
     * choose between onLine and offLine.
     */
    private boolean mIsOnline;
    /**
     * Finer state shown to listeners; it starts at OFFLINE and each state callback below
     * overwrites it.
     */
    private SmartLockState mSmartLockState = SmartLockState.OFFLINE;

    /**
     * Last values seen by checkPermission. Every checkPermission call recomputes all four, so
     * writes made by the setters or permission callbacks last only until the next check.
     */
    private boolean isGpsOpen;
    private boolean isLocationOpen;
    private boolean isBluetoothOpen;
    private boolean isConnectOpen;

    /**
     * Listeners in registration order; addMapDataListener keeps out duplicates.
     */
    private List<MsgListener> mMsgListeners = new ArrayList<>();
    /**
     * Cache of every data point reported so far, keyed by data-point id; reports are merged in and
     * keys are never removed.
     */
    private Map<String, Object> mRobotInfo = new HashMap<>();

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Set while the floating connect dialog is up; doOnConnect also treats it as an attempt in
     * progress and returns early.
     */
    public boolean mIsShowConnectBleDialog;

    private T3MsgUtil() {
        super(BaseApplication.getInstance());
        // Registers this object as the view of its own presenter through the inherited attach.
        attach(this);
        // The lock object is fixed to the device id current at construction, so
        // CheckDevice.DEVICE_ID must be set before the first getInstance.
        mTuyaLockDevice = ThingOptimusSdk.getManager(IThingLockManager.class).getBleLock(CheckDevice.DEVICE_ID);// 获取门锁蓝牙设备对象
    }

    /**
     * Creation is checked again under the class lock, so two threads making the first call do not
     * both construct an instance.
     */
    public static T3MsgUtil getInstance() {
        if (sT1MsgUtil == null) {
            synchronized (T3MsgUtil.class) {
                if (sT1MsgUtil == null) {
                    sT1MsgUtil = new T3MsgUtil();
                }
            }
        }

        return sT1MsgUtil;
    }


    /**
     * 初始化门锁
     *
     * @param devId
     */
    public void init(String devId) {
        initDevice(devId);

        // Assigned before connect runs because checkPermission calls isEnabled on this adapter.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Only an offline device triggers an automatic connect attempt; an online one is left as
        // is.
        if (!isOnline()) { //连接一次蓝牙
            connect();
        }
    }


    /**
     * 初始化设备
     */
    @Override
    public void intDevice(DeviceBean deviceBean) {
        // A null bean is ignored and changes nothing.
        if (deviceBean != null) {
            mIsOnline = deviceBean.getIsOnline();
            // State and listeners are updated from the bean's online flag before its data points
            // are replayed, so listeners see the connection state first.
            if (mIsOnline) {
                onLine();
            } else {
                offLine();
            }
            // Replays the bean's full data-point map through the same path as live reports, which
            // fills mRobotInfo.
            onDpUpdate(deviceBean.getDevId(), deviceBean.getDps());
        }
    }


    /**
     * 增加消息监听
     *
     * @param msgListener
     */
    public void addMapDataListener(MsgListener msgListener) {

        // A null or already-registered listener is ignored, so a second add does not cause double
        // notifications.
        if (msgListener != null && !mMsgListeners.contains(msgListener)) {
            mMsgListeners.add(msgListener);
            // A new listener gets the whole cached map at once, so it does not have to wait for
            // the next report to learn the current values.
            if (mRobotInfo.isEmpty() == false) {
                msgListener.onDpUpdate(mRobotInfo);
            }
        }
    }

    /**
     * 移除消息监听
     *
     * @param msgListener
     */
    public void removeMapDataListener(MsgListener msgListener) {
        if (msgListener != null) {
            mMsgListeners.remove(msgListener);
        }
    }

    /**
     * 上传日志
     *
     * @param logType
     */
    public void uploadLogType(String logType, List<Object> time) {
        // The outcome is only logged; callers get no result.
        mModel.uploadLogType(logType, time, new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result = " + result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtils.d("result = " + errorMessage);
            }
        });
    }


    /**
     * 获取离线临时密码
     *
     * @param callback
     */
    public void getOfflineTempPassword(IThingResultCallback<OfflineTempPasswordBean> callback) {
        mModel.getOfflineTempPassword(new IThingResultCallback<OfflineTempPasswordBean>() {
            @Override
            public void onSuccess(OfflineTempPasswordBean result) {
                // The caller is answered before the password is cached, so it is not delayed by
                // serialising and storing.
                callback.onSuccess(result);

                Gson gson = new Gson();
                String json = gson.toJson(result);
                // Cached as JSON under a key per device id, which getLocalOfflineTempPassword
                // reads back.
                SPStaticUtils.put("offline_temp_password_".concat(CheckDevice.DEVICE_ID), json);
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });
    }

    /**
     * 获取本地离线临时密码
     */
    public String getLocalOfflineTempPassword() {
        String offlineTempPassword = SPStaticUtils.getString("offline_temp_password_".concat(CheckDevice.DEVICE_ID));
        if (!TextUtils.isEmpty(offlineTempPassword)) {
            OfflineTempPasswordBean offlineTempPasswordBean =
                    new Gson().fromJson(offlineTempPassword, OfflineTempPasswordBean.class);
            // gmtExpired is compared in epoch seconds. With a cached expiry of 1200 and a clock at
            // 1000 s, the stored pwd is returned; from 1200 s on, the masked string is returned
            // instead.
            if (offlineTempPasswordBean != null &&
                    System.currentTimeMillis() / 1000 < Long.valueOf(offlineTempPasswordBean.gmtExpired)) { //本地缓存的密码未过期
                //临时动态密码
                return offlineTempPasswordBean.pwd;
            }
        }
        // Returned when nothing is cached, the cache parses to null or the password has expired.
        return "**********";
    }

    /**
     * 是否蓝牙连接
     *
     * @return 蓝牙是否连接
     */
    public boolean isBLEConnected() {
        return mTuyaLockDevice.isBLEConnected();//蓝牙连接状态
    }

    /**
     * 是否已连接
     *
     * @return 是否连接(蓝牙或者wifi)
     */
    public boolean isDeviceConnected() {
        // True when the BLE link is up or the state is ONLINE, UNLOCKING, LOCKING or UNLOCK; with
        // BLE down, OFFLINE and CONNECTING give false. Because onLock sets ONLINE, a locked lock
        // counts as connected.
        return isBLEConnected() ||
                getInstance().getSmartLockState() == SmartLockState.ONLINE ||
                getInstance().getSmartLockState() == SmartLockState.UNLOCKING ||
                getInstance().getSmartLockState() == SmartLockState.LOCKING ||
                getInstance().getSmartLockState() == SmartLockState.UNLOCK;
    }


    /**
     * 连接蓝牙
     */
    public void connect() {
        // Default callback: toasts the result and goes offline on failure. In both cases it
        // cancels the pending 30-second timeout so that it cannot mark a live connection offline
        // later.
        connect(b -> {
            if (b) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_22);
            } else {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_23);
                offLine();
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(mConnectTimeout);
            }

        });
    }

    /**
     * Fires when no connect result arrived within 30 seconds: closes the connect dialog, sets
     * OFFLINE and shows the failure toast.
     */
    private final Runnable mConnectTimeout = () -> {
        dismissConnectBleDialog();
        offLine();
        ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_23);

    };
    private final Runnable mOpenTimeout = () -> {
        if (mIsOnline) {
            onLine();
        } else {
            offLine();
        }
    };

    /**
     * 扫描并连接蓝牙
     */
    public void connect(ConnectListener connectListener) {

        // When a requirement is missing, nothing connects and the listener is never called; the
        // user must retry after fixing the settings.
        if (checkPermission()) {
            mTuyaLockDevice.connect(connectListener); //连接蓝牙
            // State goes to CONNECTING right after the connect request is issued.
            onConnecting();

            // Removing before posting keeps a single pending timeout, so a repeated call restarts
            // the 30-second window instead of stacking two.
            mHandler.removeCallbacks(mConnectTimeout);
            mHandler.postDelayed(mConnectTimeout, 30000L);
        }
    }

    /**
     * 断开蓝牙连接
     */
    public void disConnect() {
        // Force-disconnects this device through the home SDK's BLE manager, allowing a 10-second
        // scan.
        List<BleConnectBuilder> deviceList = new ArrayList<>();
        BleConnectBuilder builder = new BleConnectBuilder();
        builder.setDevId(CheckDevice.DEVICE_ID);//要断开的设备id
        builder.setScanTimeout(10000);//扫描超时时间
        builder.setLevel(BleConnectBuilder.Level.FORCE);//强行断开蓝牙
        deviceList.add(builder);
        ThingHomeSdk.getBleManager().disconnectBleDevice(deviceList);
    }

    /**
     * Returns true only when location permission, system location (GPS) and Bluetooth are
     * available, plus the Bluetooth connect permission on Android 12 and later. Otherwise it shows
     * a popup to fix them and returns false at once, without waiting for the user.
     */
    public boolean checkPermission() {

        Activity activity = ActivityManager.getInstance().currentActivity();

        isGpsOpen = GPSUtil.isOPen(activity);
        isLocationOpen = PermissionUtils.isGranted(PERMISSIONS);
        isBluetoothOpen = bluetoothAdapter.isEnabled();

        // Before Android 12 there is no separate connect permission, so that check counts as
        // passed.
        if (PermissionsUtils.isAndroid12()) {
            isConnectOpen = BluetoothPopWindowUtils.permissionsIsGranted();
        } else {
            isConnectOpen = true;
        }


        if (!isLocationOpen || !isBluetoothOpen || !isGpsOpen || !isConnectOpen) {
            T3LocationBluetoothPopWindow popWindow = new T3LocationBluetoothPopWindow(activity);
            // The first flag is true only when both location permission and GPS are on; for
            // example, permission granted but GPS off gives false.
            popWindow.freshView(!(!isLocationOpen || !isGpsOpen), isBluetoothOpen, isConnectOpen);
            popWindow.setPopClickListener(new T3LocationBluetoothPopWindow.OnPopClickListener() {
                @Override
                public void onLocationClick() {
                    // GPS off is handled first by opening system location settings; only with GPS
                    // on does the click request the location permissions.
                    if (!isGpsOpen) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivity(intent);
                    } else {
                        permissionQuest();
                    }
                }

                @Override
                public void onConnectClick() {
                    if (!isConnectOpen) {
                        popWindow.dismiss();
                        BluetoothPopWindowUtils.permissionQuest(ActivityManager.getInstance().currentActivity(),
                                new BluetoothPopWindowUtils.BluetoothCallBack() {
                                    @Override
                                    public void onGranted() {
                                        isConnectOpen = true;
                                    }
                                });
                    }
                }

                @Override
                public void onBluetoothClick() {
                    if (!isBluetoothOpen) {
                        popWindow.dismiss();
                        // On Android 12 and later the connect permission may need granting before
                        // Bluetooth is switched on; older versions turn the adapter on directly.
                        if (PermissionsUtils.isAndroid12()) {
                            if (!BluetoothPopWindowUtils.permissionsIsGranted()) {
                                BluetoothPopWindowUtils.permissionQuest(ActivityManager.getInstance().currentActivity(), new BluetoothPopWindowUtils.BluetoothCallBack() {
                                    @Override
                                    public void onGranted() {
                                        isConnectOpen = true;
                                        PermissionsUtils.openBluetooth(mContext);

                                    }
                                });
                            } else {
                                PermissionsUtils.openBluetooth(mContext);
                            }
                        } else {
                            //打开蓝牙
                            bluetoothAdapter.enable();
                        }
                    }
                }
            });
            // The popup is anchored to the activity's decor view.
            View currentFocusView = activity.getWindow().getDecorView();
            Runnable showPop = new Runnable() {
                @Override
                public void run() {
                    // Until the decor view is laid out its size is zero, so the runnable reposts
                    // itself every 10 ms and shows the popup only once width and height are
                    // positive.
                    if (currentFocusView == null || currentFocusView.getWidth() <= 0 || currentFocusView.getHeight()
                            <= 0) {
                        mHandler.postDelayed(this, 10);
                    } else {
                        popWindow.show(currentFocusView);
                        mHandler.removeCallbacks(this);
                    }
                }
            };
            mHandler.post(showPop);


            return false;
        }
        return true;
    }

    /**
     * 定位权限申请
     */
    private void permissionQuest() {
        // Requests fine and coarse location; on denial a popup offers to open the app's system
        // settings page.
        PermissionUtils.permissionGroup(PERMISSIONS)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        //定位已权限
                        isLocationOpen = true;
                    }

                    @Override
                    public void onDenied() {
                        isLocationOpen = false;
                        Activity activity = ActivityManager.getInstance().currentActivity();
                        PermissionPopWindow popWindow = PermissionPopWindow.newInstance(activity,
                                activity.getString(R.string.app_f_00_03),
                                activity.getString(R.string.app_e_00_62));
                        popWindow.show(activity.getWindow().getDecorView());
                        popWindow.setPopClickListener(new PermissionPopWindow.OnPopClickListener() {
                            @Override
                            public void onCancel() {
                                LogUtils.i("onCancel");
                            }

                            @Override
                            public void onSure() {
                                PermissionUtils.launchAppDetailsSettings();
                            }
                        });

                    }
                })
                .request();
    }

    private final String[] PERMISSIONS =
            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};


    public void setGpsOpen(boolean isOpen) {
        isGpsOpen = isOpen;
    }

    public void setBluetoothOpen(boolean isOpen) {
        isBluetoothOpen = isOpen;
    }


    /**
     * 连接蓝牙
     */
    public void doOnConnect(Context context, OnBleConnectListener onBleConnectListener) {
        // An open connect dialog means an attempt is already running, so a second call is ignored.
        if (mIsShowConnectBleDialog) {
            return;
        }
        // When already online, the listener is told at once and no BLE connect is made.
        if (mIsOnline) {

            if (onBleConnectListener != null) {
                onBleConnectListener.onBleConnected();
            }
        } else {

            // Permissions are checked before the dialog is shown so that a missing permission does
            // not leave the dialog open; connect checks them again.
            if (checkPermission()) {
                //连接蓝牙
                showConnectBleDialog();
                connect(b -> {

                    // The dialog closes on either result; only success reaches onBleConnected, and
                    // failure sets OFFLINE.
                    dismissConnectBleDialog();
                    if (b) {
                        if (onBleConnectListener != null) {
                            onBleConnectListener.onBleConnected();
                        }
                        ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_22);
                    } else {
                        ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_23);
                        offLine();
                    }
                    if (mHandler != null) {
                        mHandler.removeCallbacks(mConnectTimeout);
                    }
                });

            }

        }
    }

    public void showConnectBleDialog() {
        // The flag keeps a second call from adding another floating view while one is shown.
        if (mIsShowConnectBleDialog == false) {
            mIsShowConnectBleDialog = true;
            LogUtils.d("showConnectBleDialog");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            // Placed horizontally centred, 80 dp below the top of the current activity; at density
            // 1.5 the margin is 120 px.
            params.topMargin = dip2px(ActivityManager.getInstance().currentActivity(), 80);
            EasyFloat.INSTANCE.layout(R.layout.dialog_smart_lock_t3_connect_ble).layoutParams(params).show(ActivityManager.getInstance().currentActivity());
        }
    }

    public void dismissConnectBleDialog() {

        // Dismisses from whatever activity is current at that time.
        if (mIsShowConnectBleDialog) {
            mIsShowConnectBleDialog = false;
            LogUtils.d("dismissConnectBleDialog");
            EasyFloat.INSTANCE.dismiss(ActivityManager.getInstance().currentActivity());
        }
    }

    /**
     * 解锁、上锁
     */
    public void ctrlLock(boolean isUnlock) {
        LogUtils.d("ctrlLock = " + isUnlock);
        // Unlock path: state goes to UNLOCKING, the current user is fetched and its lockUserId is
        // used for the BLE unlock. An error at either step restores the state through unlockFail.
        if (isUnlock) {
            onUnLocking();
            mModel.getCurrentUser(new IThingResultCallback<BLELockUser>() {
                @Override
                public void onSuccess(BLELockUser bleLockUser) {

                    mModel.bleUnlock(bleLockUser.lockUserId, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            unlockFail(code, error);
                        }

                        // Success does not set UNLOCK here; that state arrives later through
                        // onDpUpdate.
                        @Override
                        public void onSuccess() {

                        }
                    });
                }

                @Override
                public void onError(String code, String error) {
                    unlockFail(code, error);
                }
            });
        } else {
            // Lock path: LOCKING is set first, and an error returns the state to ONLINE regardless
            // of mIsOnline. Success is again left to later data-point reports.
            onLocking();
            mModel.bleManualLock(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    onLine();
                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }

    /**
     * Ignores the code and message and falls back to ONLINE or OFFLINE according to the current
     * online flag.
     */
    private void unlockFail(String code, String error) {
        if (mIsOnline) {
            onLine();
        } else {
            offLine();
        }
    }

    private void unlock71(LockResponseBean ins, int pwdType, String pwdNum) {

        long endTime = System.currentTimeMillis() / 1000;
        String endTimeStr = Integer.toHexString((int) endTime);
        String pwdType16 = Integer.toHexString(pwdType);
        if (pwdType16.length() == 1) {
            pwdType16 = "0" + pwdType16;
        }
        String value = "FFFF" +
                ins.getLockRandom().getDevUnlockId() +
                ins.getLockRandom().getIns() +
                pwdNum +
                endTimeStr + "00" + pwdType16;

        Map<String, Object> unlockCmd = new HashMap<>();
        unlockCmd.put("71", value);
        LogUtils.d("unlock71 = " + value);
        LogUtils.d("unlock71 = " + JSON.toJSONString(ins));

        publishDps(unlockCmd, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                unlockFail(code, error);
                LogUtils.d("unlock71 = " + error);
            }

            @Override
            public void onSuccess() {
                LogUtils.d("unlock71 = " + "onSuccess ");
            }
        });
    }

    /**
     * Parses the cached value under key "8" from its string form; returns 0 until that key has
     * been reported.
     */
    public int getBatteryState() {
        if (mRobotInfo.containsKey("8")) {
            return Integer.valueOf(mRobotInfo.get("8").toString());
        }
        return 0;
    }

    private int getAutoLockTime() {
        if (mRobotInfo.containsKey("36")) {
            return Double.valueOf(mRobotInfo.get("36").toString()).intValue();
        }
        return 5;
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dpStr) {

        if (mRobotInfo.isEmpty()) {
            //第一次刷新
        }

        // Merged before listeners are told, so a listener that reads isUnLock or getBatteryState
        // during the callback sees the new values.
        mRobotInfo.putAll(dpStr);
        onDpUpdate(dpStr);

        // A report carrying only one of keys 15, 16, 12 or 13 sets UNLOCK whatever its value; the
        // same keys inside a larger report do not.
        if (dpStr.size() == 1) {

            for (Map.Entry<String, Object> entry : dpStr.entrySet()) {
                String key = entry.getKey();
                switch (key) {
                    case "15":
                    case "16":
                    case "12":
                    case "13":
                        onUnLock();
                        break;
                }
            }
        }
        // Key 47 changes the state only while online: {"47": true} gives UNLOCK and {"47": false}
        // gives ONLINE through onLock. Its value must be a Boolean.
        if (isOnline()) {

            for (Map.Entry<String, Object> entry : dpStr.entrySet()) {
                String key = entry.getKey();
                switch (key) {
                    case "47":
                        if ((Boolean) entry.getValue()) {
                            onUnLock();
                        } else {
                            onLock();
                        }
                        break;
                }
            }
        }
        Log.d("T1MsgUtil", new Gson().toJson(dpStr));
    }

    @Override
    public void onDpUpdate(Map<String, Object> dpStr) {
        // Forwards the raw changed entries, not the merged cache, to every listener in
        // registration order.
        for (MsgListener msgListener : mMsgListeners) {
            msgListener.onDpUpdate(dpStr);
        }
    }

    public boolean isOnline() {
        return mIsOnline;
    }

    /**
     * 获取门锁状态
     *
     * @return 门锁状态
     */
    public SmartLockState getSmartLockState() {
        return mSmartLockState;
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Only an actual change of the flag runs onLine or offLine, so repeated identical reports
        // do not re-run the sync work in onLine.
        if (mIsOnline != online) {
            mIsOnline = online;
            if (online) {
                onLine();
            } else {
                offLine();
            }

        }
        Log.d("ldsfldsf", "onStatusChanged 1:" + mIsOnline);
    }


    /**
     * Afterwards this object holds no lock object or handler; the next getInstance builds a new
     * one, and listeners must register again.
     */
    public void destroy() {
        mMsgListeners.clear();
        sT1MsgUtil = null;
        if (this.mTuyaLockDevice != null) { //判断门锁蓝牙设备对象是否为空
            mTuyaLockDevice.onDestroy();//卸载门锁蓝牙设备P2P通道
            mTuyaLockDevice = null;//门锁蓝牙设备对象置空
        }

        dismissConnectBleDialog();
        if (mHandler != null) {

            // Cancels the pending connect timeout and any popup poller so that none run after
            // teardown.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // disConnect works through the home SDK by device id, so it does not need the released
        // lock object.
        disConnect();
        detach();
    }

    @Override
    public T3MsgUtilModel initModel() {
        return new T3MsgUtilModel(mContext);
    }

    @Override
    public void onLine() {
        // onLine may end in a state other than ONLINE: when key 47 is cached, its value
        // immediately moves the state on to UNLOCK or back to ONLINE.
        mSmartLockState = SmartLockState.ONLINE;

        mModel.publishSyncBatchData();

        for (MsgListener msgListener : mMsgListeners) {
            msgListener.onLine();
        }

        if (mRobotInfo.containsKey("47")) {
            if ((boolean) mRobotInfo.get("47")) {
                onUnLock();
            } else {
                onLock();
            }
        }
        // 同步门锁批量数据
        Map<String, Object> m = new HashMap<>();
        m.put("devId", CheckDevice.DEVICE_ID);
        // Asks the named lock batch-sync API about this device. When the response's active time is
        // marked distributed, its ins value is published as a string under key 64; errors show the
        // server message as a toast.
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.lock.sync.batch", "1.0", m, OfflinePasswordBean.class, new IThingDataCallback<OfflinePasswordBean>() {
            @Override
            public void onSuccess(OfflinePasswordBean offlinePasswordBean) {
                if (offlinePasswordBean.getActiveTime().isDistributed()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("64", String.valueOf(offlinePasswordBean.getActiveTime().getIns()));
                    publishDps(map);
                }


            }

            @Override
            public void onError(String s, String s1) {
                ToastUtils.getDefaultMaker().show(s1);
            }
        });
    }

    @Override
    public void offLine() {
        // Every listener is told; mIsOnline is not changed here, only the shown state.
        mSmartLockState = SmartLockState.OFFLINE;
        for (MsgListener msgListener : mMsgListeners) {
            msgListener.offLine();
        }

    }

    @Override
    public void onConnecting() {
        mSmartLockState = SmartLockState.CONNECTING;
        for (MsgListener msgListener : mMsgListeners) {
            msgListener.onConnecting();
        }
    }

    @Override
    public void onLock() {
        // A locked lock shares the ONLINE state; there is no separate locked value.
        mSmartLockState = SmartLockState.ONLINE;
        for (MsgListener msgListener : mMsgListeners) {
            msgListener.onLock();
        }
    }

    /**
     * True only when key 47 has been reported and is true; before any report it gives false.
     */
    public boolean isUnLock() {
        if (mRobotInfo.containsKey("47")) {
            return (boolean) mRobotInfo.get("47");
        } else {
            return false;
        }

    }

    @Override
    public void onUnLocking() {
        mSmartLockState = SmartLockState.UNLOCKING;
        for (MsgListener msgListener : mMsgListeners) {
            msgListener.onUnLocking();
        }
    }

    @Override
    public void onLocking() {
        mSmartLockState = SmartLockState.LOCKING;
        for (MsgListener msgListener : mMsgListeners) {
            msgListener.onLocking();
        }
    }

    @Override
    public void onUnLock() {
        mSmartLockState = SmartLockState.UNLOCK;
        for (MsgListener msgListener : mMsgListeners) {
            msgListener.onUnLock();
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 13 dp at density 1.5 is 19.5 +
     * 0.5 = 20 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
