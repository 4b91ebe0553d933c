/*
 * Keeps one shared controller for a single Bluetooth smart lock, tracks its lock state, and
 * notifies registered MsgListener objects of data-point updates and state changes. Device
 * callbacks (intDevice, onStatusChanged, onDpUpdate) merge data points into mRobotInfo and move
 * mSmartLockState between OFFLINE, CONNECTING, ONLINE, UNLOCKING, LOCKING and UNLOCK, forwarding
 * each change to every listener. Connecting runs only after checkPermission finds location, GPS,
 * Bluetooth and, on Android 12, the Bluetooth connect permission all granted. Unlocking fetches
 * the current lock user and a sync batch from the cloud, then publishes a hex command. Handler
 * timeouts put the state back if no answer arrives in time.
 */
package com.ps.app.lib_smart_lock.t1.utils;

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
import com.ps.app.lib_smart_lock.t1.bean.LockResponseBean;
import com.ps.app.lib_smart_lock.t1.bean.OfflinePasswordBean;
import com.ps.app.lib_smart_lock.t1.bean.SmartLockState;
import com.ps.app.lib_smart_lock.t1.model.T1MsgUtilModel;
import com.ps.app.lib_smart_lock.t1.popup.T1LocationBluetoothPopWindow;
import com.ps.app.lib_smart_lock.t1.view.T1MsgUtilView;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.BluetoothPopWindowUtils;
import com.ps.app.main.lib.utils.GPSUtil;
import com.ps.app.main.lib.utils.PermissionsUtils;
import com.ps.app.main.lib.view.PermissionPopWindow;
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

/**
 * Acts as its own view, so each state callback it sends to itself updates mSmartLockState and then
 * fans out to mMsgListeners.
 */
public class T1MsgUtil extends BaseSmartLockPresenter<T1MsgUtilModel,T1MsgUtilView> implements T1MsgUtilView , MsgListener{

    /**
     * Set while the floating connect dialog is shown. doOnConnect also treats it as "a connection
     * attempt is already running" and returns early.
     */
    public boolean mIsShowConnectBleDialog;

    private static T1MsgUtil sT1MsgUtil;
    /**
     * Last online flag reported by the device. unlockFail and mOpenTimeout use it to choose
     * between onLine and offLine when a pending operation ends.
     */
    private boolean mIsOnline;
    /**
     * Bound to the main looper, so both timeouts and the popup polling run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private SmartLockState mSmartLockState = SmartLockState.OFFLINE;
    private List<MsgListener> mMsgListeners = new ArrayList<>();
    /**
     * Cache of every data point seen so far, keyed by its id string. Later updates overwrite keys,
     * and keys missing from an update keep their old values.
     */
    private Map<String, Object> mRobotInfo = new HashMap<>();
    private IThingBleLock mTuyaLockDevice;
    /**
     * The four availability flags are fields so the popup callbacks built in checkPermission can
     * read and update them after that method has returned.
     */
    private boolean isGpsOpen;
    private boolean isLocationOpen;
    private boolean isBluetoothOpen;
    private boolean isConnectOpen;
    private BluetoothAdapter bluetoothAdapter;
    private final String PERMISSIONS[] = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * The lock handle is looked up from CheckDevice.DEVICE_ID when the singleton is built, not
     * from the id later passed to init.
     */
    private T1MsgUtil() {
        super(BaseApplication.getInstance());
        attach(this);
        mTuyaLockDevice = ThingOptimusSdk.getManager(IThingLockManager.class).getBleLock(CheckDevice.DEVICE_ID);
    }

    /**
     * Lazily creates the shared instance. destroy sets it back to null, so the next call builds a
     * new one.
     */
    public static T1MsgUtil getInstance() {
        if (sT1MsgUtil == null) {
            synchronized (T1MsgUtil.class) {
                if (sT1MsgUtil == null) {
                    sT1MsgUtil = new T1MsgUtil();
                }
            }
        }
        return sT1MsgUtil;
    }

    /**
     * Must run before connect or checkPermission, because checkPermission reads bluetoothAdapter,
     * which is only set here. It also starts the location-permission request.
     */
    public void init(String devId) {
        this.initDevice(devId);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        permissionQuest();
    }

    @Override
    public void intDevice(DeviceBean devBean) {
        if (devBean != null) {
            mIsOnline = devBean.getIsOnline();
            if (mIsOnline) {
                onLine();
            } else {
                offLine();
            }
            onDpUpdate(devBean.getDevId(), devBean.getDps());
        }
    }

    /**
     * Duplicate and null listeners are ignored. A new listener at once gets the cached data
     * points, if any, so it does not wait for the next update.
     */
    public void addMapDataListener(MsgListener mapDataListener) {
        if (mapDataListener != null && !mMsgListeners.contains(mapDataListener)) {
            mMsgListeners.add(mapDataListener);
            if (!mRobotInfo.isEmpty()) {
                mapDataListener.onDpUpdate(mRobotInfo);
            }
        }
    }

    public void removeMapDataListener(MsgListener mapDataListener) {

        if (mapDataListener != null) {
            mMsgListeners.remove(mapDataListener);
        }
    }

    /**
     * Only logs the result or the error message. Callers get no feedback.
     */
    public void uploadLogType(String value,List<Object> video){
        mModel.uploadLogType(value, video, new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result = "+result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtils.d("result = "+errorMessage);
            }
        });
    }

    /**
     * The caller's callback runs before the result is serialised and stored, so the cache written
     * here under a per-device key is filled just after onSuccess returns.
     */
    public void getOfflineTempPassword(IThingResultCallback<OfflineTempPasswordBean> callback){

        mModel.getOfflineTempPassword(new IThingResultCallback<OfflineTempPasswordBean>() {
            @Override
            public void onSuccess(OfflineTempPasswordBean result) {
                callback.onSuccess(result);
                Gson gson = new Gson();
                String json = gson.toJson(result);
                SPStaticUtils.put( "offline_temp_password_"+CheckDevice.DEVICE_ID, json);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Returns the cached password only while its gmtExpired value, read as epoch seconds, is still
     * after the current time. A missing or expired entry gives the masked placeholder.
     */
    public String getLocalOfflineTempPassword(){
        String json = SPStaticUtils.getString("offline_temp_password_" + CheckDevice.DEVICE_ID);
        String pwd = "**********";
        if (!TextUtils.isEmpty(json)){
            OfflineTempPasswordBean bean = new Gson().fromJson(json, OfflineTempPasswordBean.class);
            if (bean != null && System.currentTimeMillis()/1000 < Long.valueOf(bean.gmtExpired)){
                pwd = bean.pwd;
            }
        }
        return pwd;
    }

    public boolean isBLEConnected(){
        return mTuyaLockDevice.isBLEConnected();
    }

    /**
     * Counts as connected when the BLE link is up or the state is ONLINE, UNLOCKING, LOCKING or
     * UNLOCK. Since onLock also sets ONLINE, a locked device counts too, while OFFLINE and
     * CONNECTING do not.
     */
    public boolean isDeviceConnected(){
        return isBLEConnected() || getInstance().getSmartLockState() == SmartLockState.ONLINE
                || getInstance().getSmartLockState() == SmartLockState.UNLOCKING
                || getInstance().getSmartLockState() == SmartLockState.LOCKING
                || getInstance().getSmartLockState() == SmartLockState.UNLOCK;
    }

    /**
     * ble连接锁
     */
    public void connect(){
        // Default listener: shows a success or failure toast and cancels the 30-second timeout so
        // mConnectTimeout does not later force the state offline.
        connect(isSuccess -> {
            if (isSuccess) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_22);
            } else {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_23);
            }
            if (mHandler != null){
                mHandler.removeCallbacks(mConnectTimeout);
            }
        });
    }

    /**
     * ble连接锁
     */
    public void connect(ConnectListener connectListener){
        // If a requirement is missing, checkPermission shows its popup and nothing connects. The
        // caller gets no callback in that case.
        if(checkPermission()){
            mTuyaLockDevice.connect(connectListener);
            onConnecting();
            // Removing before posting leaves only one pending timeout, so repeated connects
            // restart the 30-second window instead of stacking.
            mHandler.removeCallbacks(mConnectTimeout);
            mHandler.postDelayed(mConnectTimeout, 30000);
        }
    }

    /**
     * Reads the four requirements from the current activity and the adapter. When any is missing
     * it shows the settings popup and returns false straight away, so callers must try again after
     * the user acts.
     */
    public boolean checkPermission(){
        Activity currentActivity = ActivityManager.getInstance().currentActivity();
        isGpsOpen = GPSUtil.isOPen(currentActivity);
        isLocationOpen = PermissionUtils.isGranted(PERMISSIONS);
        isBluetoothOpen = bluetoothAdapter.isEnabled();

        // Before Android 12 no separate Bluetooth connect permission is needed, so that
        // requirement counts as met.
        if(PermissionsUtils.isAndroid12()){
            isConnectOpen = BluetoothPopWindowUtils.permissionsIsGranted();
        }else{
            isConnectOpen = true;
        }

        if (!isLocationOpen || !isBluetoothOpen || !isGpsOpen || !isConnectOpen){

            T1LocationBluetoothPopWindow stateRobotPopWindow = new T1LocationBluetoothPopWindow(currentActivity);
            // Location counts as satisfied only when both the permission and GPS are on.
            stateRobotPopWindow.freshView(isLocationOpen&&isGpsOpen, isBluetoothOpen, isConnectOpen);
            stateRobotPopWindow.setPopClickListener(new T1LocationBluetoothPopWindow.OnPopClickListener() {
                @Override
                public void onLocationClick() {
                    // GPS off opens the system location settings. With GPS on, the missing piece
                    // is the app permission, so the app details page opens instead.
                    if(!isGpsOpen){
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        currentActivity.startActivity(intent);
                    }else{
                        PermissionUtils.launchAppDetailsSettings();
                    }
                }

                @Override
                public void onConnectClick() {
                    if(!isConnectOpen){
                        stateRobotPopWindow.dismiss();
                        BluetoothPopWindowUtils.permissionQuest(ActivityManager.getInstance().currentActivity(), new BluetoothPopWindowUtils.BluetoothCallBack() {
                            @Override
                            public void onGranted() {
                                isConnectOpen = true;
                            }
                        });
                    }
                }

                @Override
                public void onBluetoothClick() {
                    if(!isBluetoothOpen){
                        stateRobotPopWindow.dismiss();
                        // On Android 12 the connect permission must be granted before Bluetooth
                        // can be switched on, so the request runs first and openBluetooth runs
                        // only in its onGranted.
                        if(PermissionsUtils.isAndroid12()){
                            if(!BluetoothPopWindowUtils.permissionsIsGranted()){
                                BluetoothPopWindowUtils.permissionQuest(ActivityManager.getInstance().currentActivity(), new BluetoothPopWindowUtils.BluetoothCallBack() {
                                    @Override
                                    public void onGranted() {
                                        isConnectOpen = true;
                                        PermissionsUtils.openBluetooth(mContext);
                                    }
                                });
                            }else{
                                PermissionsUtils.openBluetooth(mContext);
                            }
                        }else{
                            bluetoothAdapter.enable();
                        }
                    }
                }
            });
            View viewById = currentActivity.getWindow().getDecorView();
            // The popup needs a laid-out anchor, so this polls every 10 ms until the decor view
            // has a non-zero width and height, then shows it once.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (viewById != null && viewById.getWidth() > 0 && viewById.getHeight() > 0) {
                        stateRobotPopWindow.show(viewById);
                        mHandler.removeCallbacks(this);
                    } else {
                        mHandler.postDelayed(this, 10);
                    }
                }
            };
            mHandler.post(runnable);
            return false;
        }
        return true;
    }

    /**
     * 权限请求
     */
    private void permissionQuest() {
        PermissionUtils.permissionGroup(PERMISSIONS).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                isLocationOpen = true;
            }

            @Override
            public void onDenied() {
                isLocationOpen = false;
                Activity currentActivity = ActivityManager.getInstance().currentActivity();
                PermissionPopWindow permissionPopWindow = PermissionPopWindow.newInstance(
                        currentActivity,
                        currentActivity.getString(R.string.app_f_00_03),
                        currentActivity.getString(R.string.app_e_00_62));
                permissionPopWindow.show(currentActivity.getWindow().getDecorView());
                permissionPopWindow.setPopClickListener(new PermissionPopWindow.OnPopClickListener() {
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
        }).request();
    }


    /**
     * Lets outside code update the flag after the user changes a setting. checkPermission
     * overwrites it with a fresh reading on each call.
     */
    public void setGpsOpen (boolean open){
        isGpsOpen = open;
    }

    public void setBluetoothOpen (boolean open){
        isBluetoothOpen = open;
    }

    /**
     * Returns without calling bleListener when a dialog-backed attempt is already running or
     * requirements are missing. When the device is already online, the listener fires at once and
     * no connection is made.
     */
    public void doOnConnect(Context context, OnBleConnectListener bleListener) {
        if (mIsShowConnectBleDialog) {
            return;
        }
        if (isOnline()) {
            if (bleListener != null) {
                bleListener.onBleConnected();
            }
            return;
        }
        if (!checkPermission()){
            return;
        }
        showConnectBleDialog();
        // The dialog is dismissed in every outcome, and the timeout is cancelled so it cannot show
        // a second failure toast.
        connect(isSuccess->{
            dismissConnectBleDialog();
            if (isSuccess) {
                if (bleListener != null) {
                    bleListener.onBleConnected();
                }
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_22);
            } else {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_23);
            }
            if (mHandler != null){
                mHandler.removeCallbacks(mConnectTimeout);
            }
        });

    }

    public void showConnectBleDialog() {
        // The flag stops a second floating view from being added while one is shown.
        if(!mIsShowConnectBleDialog){
            mIsShowConnectBleDialog = true;
            LogUtils.d("showConnectBleDialog");

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Converts 80 dp to pixels for the current screen. For example, at density 1.5 this
            // gives 120 px.
            layoutParams.topMargin = dip2px(ActivityManager.getInstance().currentActivity(), 80);

            EasyFloat.INSTANCE.layout(R.layout.dialog_smart_lock_t1_connect_ble)
                    .layoutParams(layoutParams)
                    .show(ActivityManager.getInstance().currentActivity());
        }
    }

    public void dismissConnectBleDialog() {
        if (mIsShowConnectBleDialog) {
            mIsShowConnectBleDialog = false;
            LogUtils.d("dismissConnectBleDialog");
            EasyFloat.INSTANCE.dismiss(ActivityManager.getInstance().currentActivity());
        }
    }

    /**
     * 开锁或关锁
     * @param wantUnLock true 开锁 false 关锁
     */
    public void ctrlLock(boolean wantUnLock) {//开锁或关锁
        // Unlocking is a chain: onUnLocking starts a 15-second timer, the current lock user is
        // fetched, then the cloud sync batch. If any step fails, unlockFail restores the state
        // without waiting for the timer.
        if (wantUnLock){
            onUnLocking();
            mModel.getCurrentUser(new IThingResultCallback<BLELockUser>() {
                @Override
                public void onSuccess(BLELockUser bleLockUser) {
                    Map<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("devId", CheckDevice.DEVICE_ID);
                    ThingHomeSdk.getRequestInstance()
                            .requestWithApiName("tuya.m.device.lock.sync.batch","1.0",paramsMap, LockResponseBean.class, new IThingDataCallback<LockResponseBean>() {
                                @Override
                                public void onSuccess(LockResponseBean result) {
                                    // When the lock-random data is marked distributed, data point
                                    // "70" carrying its wake-up value is published first, and the
                                    // unlock command is sent only after that publish succeeds.
                                    if (result.getLockRandom().isDistributed()){
                                        Map<String, Object> wakeUpInsParams = new HashMap<>();
                                        wakeUpInsParams.put("70",result.getLockRandom().getWakeUpIns());
                                        publishDps(wakeUpInsParams, new IResultCallback() {
                                            @Override
                                            public void onError(String code, String error) {
                                                unlockFail(code,error);
                                            }

                                            @Override
                                            public void onSuccess() {
                                                // Inside this branch wantUnLock is always true, so
                                                // the action field is always "01".
                                                unlock71(result,bleLockUser.lockUserId,wantUnLock ? "01" : "00");
                                            }
                                        });
                                    }else {
                                        unlock71(result,bleLockUser.lockUserId,wantUnLock ? "01" : "00");
                                    }
                                }

                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    unlockFail(errorCode,errorMessage);
                                }
                            });
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    unlockFail(errorCode,errorMessage);
                }
            });
        }else {//上锁
            // Locking only publishes data point "46" as true. The LOCKING state is replaced when a
            // later update reports "40" or "47".
            onLocking();
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("46", true);
            publishDps(paramsMap);
        }
    }

    /**
     * The error details are not used. The state simply goes back to online or offline according to
     * mIsOnline, and going online also runs onLine's cloud request again.
     */
    private void unlockFail(String errorCode, String errorMessage) {
        if (mIsOnline) {
            onLine();
        } else {
            offLine();
        }
    }

    /**
     * Builds a hex string: "FFFF", the device unlock id, the instruction, the action flag, the
     * current epoch seconds in hex, "00", then the lock user id in hex. It is published as data
     * point "71".
     */
    private void unlock71(LockResponseBean result, int lockUserId, String wantUnlock) {

        long time = System.currentTimeMillis();
        // Seconds are cast to int and written in lowercase hex with no padding. For example, 4096
        // seconds gives "1000".
        time = time / 1000;
        //开锁时间戳
        String utcTime = Integer.toHexString((int) time);
        //用户ID
        String lockUser = Integer.toHexString(lockUserId);
        // Only a single hex digit is padded: user 5 becomes "05", user 26 stays "1a", and user 300
        // gives the three digits "12c".
        if(lockUser.length() == 1){
            lockUser = "0"+lockUser;
        }
        String command =
                "FFFF" +
                        result.getLockRandom().getDevUnlockId() +
                        result.getLockRandom().getIns() +
                        wantUnlock +
                        utcTime +
                        "00" +
                        lockUser;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("71", command);

        publishDps(paramsMap, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                unlockFail(code,error);
                LogUtils.d("unlock71 = "+error);
            }

            @Override
            public void onSuccess() {
                LogUtils.d("unlock71 = "+"onSuccess ");
            }
        });
    }

    /**
     * Returns the cached value of data point "9" as text, or "high" when that key has not been
     * seen yet.
     */
    public String getBatteryState() {
        String batterState = "high";
        if(mRobotInfo.containsKey("9"))
            batterState = mRobotInfo.get("9").toString();

        return batterState;
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> map) {
        if (mRobotInfo.isEmpty())
            mRobotInfo.clear();
        // Merges before notifying, so listeners and the checks below see the updated cache.
        mRobotInfo.putAll(map);
        this.onDpUpdate(map);
        // An update holding only one of the keys "71", "15", "16", "12" or "13" moves the state to
        // UNLOCK. The same keys inside a larger update do not.
        if (map.size() == 1){
            for (Map.Entry<String, Object> entry : map.entrySet()){
                String key = entry.getKey();
                switch (key){
                    case "71":
                    case "15":
                    case "16":
                    case "12":
                    case "13":
                        onUnLock();
                        break;
                }
            }
        }
        // Lock-state data points are applied only while online, so reports that arrive while
        // offline are cached but do not change the state.
        if (isOnline()) {
            for (Map.Entry<String, Object> entry : map.entrySet()){
                String key = entry.getKey();
                switch (key){
                    case "40":
                        String state = (String) entry.getValue();
                        if (TextUtils.equals("closed", state)) {
                            onLock();
                        } else if (TextUtils.equals("open", state)) {
                            onUnLock();
                        }
                        break;
                    case "47":
                        // Expects a Boolean value. On T2 devices this key is cached but never
                        // changes the state.
                        Boolean isUnlock = (boolean) entry.getValue();
                        if(!T1Util.isT2()){
                            if (isUnlock) {
                                onUnLock();
                            } else {
                                onLock();
                            }
                        }
                        break;
                }
            }
        }
        Log.d("T1MsgUtil", new Gson().toJson(map));
    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        for (MsgListener mapDateListener : mMsgListeners) {
            mapDateListener.onDpUpdate(dps);
        }
    }

    public boolean isOnline() {
        return mIsOnline;
    }

    public SmartLockState getSmartLockState() {
        return mSmartLockState;
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Repeated reports of the same status are ignored, so onLine's state reset and cloud
        // request run only on a real change.
        if (mIsOnline != online) {
            mIsOnline = online;
            if (online) {
                onLine();
            } else {
                offLine();
            }
        }
        Log.d("ldsfldsf", "onStatusChanged 1:" + online);
    }

    /**
     * Clears the listeners, releases the lock handle and the handler, and resets the singleton.
     * This instance must not be used afterwards, because connect, isBLEConnected and the timeouts
     * rely on the fields nulled here.
     */
    public void destroy() {
        mMsgListeners.clear();
        sT1MsgUtil = null;
        if (mTuyaLockDevice != null){
            mTuyaLockDevice.onDestroy();
        }
        mTuyaLockDevice = null;
        dismissConnectBleDialog();
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        this.detach();
    }

    @Override
    public T1MsgUtilModel initModel() {
        return new T1MsgUtilModel(mContext);
    }

    private int getAutoLockTime() {
        int autoLockTime = 5;
        if(mRobotInfo.containsKey("36")){
            autoLockTime = Double.valueOf(mRobotInfo.get("36").toString()).intValue();
        }
        return autoLockTime;
    }

    /**
     * Fires 30 seconds after connect if no connect result cancelled it. It closes the dialog,
     * reports offline and shows the failure toast.
     */
    private final Runnable mConnectTimeout = () -> {
        dismissConnectBleDialog();
        offLine();
        ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_23);
    };

    /**
     * Fires 15 seconds after onUnLocking unless onUnLock cancels it first, and drops the UNLOCKING
     * state back to online or offline.
     */
    private final Runnable mOpenTimeout = () -> {
        if (mIsOnline) {
            onLine();
        } else {
            offLine();
        }
    };

    /**
     * Listeners are told the device is online first. The cached DP "40" and "47" values then
     * refine the state to locked or unlocked, and "47" is applied last (except on T2 devices), so
     * it wins when both are present.
     */
    @Override
    public void onLine() {
        mSmartLockState = SmartLockState.ONLINE;
        for (MsgListener it : mMsgListeners) {
            it.onLine();
        }
        if (mRobotInfo.containsKey("40")) {
            String state = (String) mRobotInfo.get("40");
            if (TextUtils.equals("closed", state)) {
                onLock();
            } else if (TextUtils.equals("open", state)) {
                onUnLock();
            }
        }
        if (mRobotInfo.containsKey("47") && !T1Util.isT2()) {
            // As in the live update path, DP "47" is ignored on T2 devices, and the cast
            // assumes a boolean value.
            boolean isUnlock = (boolean) mRobotInfo.get("47");
            if (isUnlock) {
                onUnLock();
            } else {
                onLock();
            }
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("devId", CheckDevice.DEVICE_ID);

        // Each time the device goes online, this fetches the sync batch and, when its active-time
        // entry is marked distributed, publishes the instruction value as data point "64". A
        // failure is shown to the user as a toast.
        ThingHomeSdk.getRequestInstance()
                .requestWithApiName("tuya.m.device.lock.sync.batch","1.0",paramsMap, OfflinePasswordBean.class, new IThingDataCallback<OfflinePasswordBean>() {
                    @Override
                    public void onSuccess(OfflinePasswordBean result) {
                        if (result.getActiveTime().isDistributed()){
                            Map<String, Object> activeTimeParams = new HashMap<>();
                            activeTimeParams.put("64",String.valueOf(result.getActiveTime().getIns()));
                            publishDps(activeTimeParams);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        ToastUtils.getDefaultMaker().show(errorMessage);
                    }
                });
    }

    @Override
    public void offLine() {
        mSmartLockState = SmartLockState.OFFLINE;
        for (MsgListener it : mMsgListeners) {
            it.offLine();
        }
    }

    @Override
    public void onConnecting() {
        mSmartLockState = SmartLockState.CONNECTING;
        for (MsgListener it : mMsgListeners) {
            it.onConnecting();
        }
    }

    @Override
    public void onLock() {
        // A locked device is recorded as ONLINE, since the enum has no separate locked value.
        // Listeners still receive onLock.
        mSmartLockState = SmartLockState.ONLINE;
        for (MsgListener it : mMsgListeners) {
            it.onLock();
        }
    }

    /**
     * Reads only data point "40": "open" gives true. "closed", any other value, or a missing key
     * give false. Data point "47" is not consulted.
     */
    public boolean isUnLock() {
        if(mRobotInfo.containsKey("40")){
            String state = mRobotInfo.get("40").toString();
            if (TextUtils.equals("closed", state)) {
                return false;
            } else if (TextUtils.equals("open", state)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onUnLocking() {
        mSmartLockState = SmartLockState.UNLOCKING;
        // Restarts the 15-second unlock window. The null check covers calls made after destroy has
        // cleared the handler.
        if (mHandler != null) {
            mHandler.removeCallbacks(mOpenTimeout);
            mHandler.postDelayed(mOpenTimeout, 15000);
        }
        for (MsgListener it : mMsgListeners) {
            it.onUnLocking();
        }
    }

    @Override
    public void onLocking() {
        mSmartLockState = SmartLockState.LOCKING;
        for (MsgListener it : mMsgListeners) {
            it.onLocking();
        }
    }

    @Override
    public void onUnLock() {
        mSmartLockState = SmartLockState.UNLOCK;
        // A confirmed unlock cancels the pending unlock timeout so it cannot revert the state.
        if (mHandler != null) {
            mHandler.removeCallbacks(mOpenTimeout);
        }
        for (MsgListener it : mMsgListeners) {
            it.onUnLock();
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. For example, 10 dp at density 2.75
     * is 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dpValue){
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
