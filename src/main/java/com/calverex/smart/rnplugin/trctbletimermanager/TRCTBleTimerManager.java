/*
 * A React Native module that lists, adds, updates, toggles and deletes BLE alarm timers for the
 * device shown in the current panel activity. It also starts a BLE connection to that device. Each
 * alarm method first checks that an activity exists and that its required arguments are present,
 * and otherwise reports errorCode 5 with the localized error_arg message. It then creates a fresh
 * RNBleAlarmService or RNBleAlarmSettingService for that one call and passes the device id and
 * group id from getDeviceID and getGroupID. It destroys the service in whichever callback fires.
 * startConnectDevice races a device listener against a 30000 ms timer so that exactly one of its
 * two callbacks runs.
 */
package com.calverex.smart.rnplugin.trctbletimermanager;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.device.bean.AlarmTimerBean;
import com.calverex.smart.base.util.InnerDeviceCoreProxy;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.timer.ui.service.RNBleAlarmCallBack;
import com.calverex.smart.timer.ui.service.RNBleAlarmService;
import com.calverex.smart.timer.ui.service.RNBleAlarmSettingService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class TRCTBleTimerManager extends ReactContextBaseJavaModule implements ITRCTBleTimerManagerSpec {

    /**
     * Cached lazily by getDeviceID; left untouched when no activity is present.
     */
    @Deprecated
    private String mDeviceId;

    /**
     * Loaded lazily by getGroupID. It is a boxed Long so that null can mean not loaded yet.
     */
    @Deprecated
    private Long mGroupId;

    public TRCTBleTimerManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @ReactMethod
    public String getName() {
        return "TYRCTBleTimerManager";
    }

    @ReactMethod
    @Override
    public void syncBleAlarmList(String localId, Callback callback, Callback errorCallback) {
        // Both an activity and a non-empty localId are required. The message comes from the
        // application context because the activity may be null in this branch.
        if ((getCurrentActivity() == null) || TextUtils.isEmpty(localId)) {
            WritableMap map = Arguments.createMap();
            map.putInt("errorCode", 5);
            map.putString("errorMsg", getReactApplicationContext().getString(R.string.error_arg));
            errorCallback.invoke(map);
            return;
        }
        // A new service is used per call and released in whichever of successful or fail runs,
        // after the JS callback is invoked.
        RNBleAlarmService myBleAlarmService = new RNBleAlarmService();

        myBleAlarmService.syncBleAlarmList(getDeviceID(), getGroupID(), localId, new RNBleAlarmCallBack() {
            @Override
            public void successful(List<? extends AlarmTimerBean> list) {
                WritableArray data = Arguments.createArray();
                for (AlarmTimerBean bean : list) {
                    WritableMap item = Arguments.createMap();
                    item.putString("timerId", bean.getGroupId());
                    item.putString("time", bean.getTime());
                    item.putString("loops", bean.getLoops());
                    item.putString("dps", bean.getValue());
                    item.putString("aliasName", bean.getAliasName());
                    item.putBoolean("status", bean.getStatus() != 0);
                    item.putBoolean("isAppPush", bean.isIsAppPush());
                    data.pushMap(item);
                }

                callback.invoke(data);
                myBleAlarmService.onDestroy();
            }

            @Override
            public void fail(int i, String s) {
                WritableMap map = Arguments.createMap();
                map.putInt("errorCode", i);
                map.putString("errorMsg", s);
                errorCallback.invoke(map);
                myBleAlarmService.onDestroy();
            }
        });
    }

    @ReactMethod
    @Override
    public void addBleAlarm(String localId, ReadableMap dataMap, Callback callback, Callback errorCallback) {
        if ((getCurrentActivity() == null) || TextUtils.isEmpty(localId)) {
            WritableMap map = Arguments.createMap();
            map.putInt("errorCode", 5);
            map.putString("errorMsg", getReactApplicationContext().getString(R.string.error_arg));
            errorCallback.invoke(map);
            return;
        }

        // All five keys must be present, or the call fails with errorCode 5. A key present with a
        // null value still passes this check.
        boolean time = dataMap.hasKey("time");
        boolean value = dataMap.hasKey("dps");
        boolean loops = dataMap.hasKey("loops");
        boolean aliasName = dataMap.hasKey("aliasName");
        boolean isAppPush = dataMap.hasKey("isAppPush");

        if (!time || !value || !loops || !aliasName || !isAppPush) {
            WritableMap map = Arguments.createMap();
            map.putInt("errorCode", 5);
            // The activity was checked for null above, so its string resources can be used here.
            map.putString("errorMsg", getCurrentActivity().getString(R.string.error_arg));
            errorCallback.invoke(map);
            return;
        }

        String timerTime = dataMap.getString("time");
        String loop = dataMap.getString("loops");
        String aliasNameString = dataMap.getString("aliasName");
        boolean isAppPushBoolean = dataMap.getBoolean("isAppPush");
        // The dps map is turned into a string and cut down to its inner braces. For a string
        // shaped like { K: {"1":true} }, indexOf("{", 1) skips the outer brace at index 0 and
        // lastIndexOf("}") is the outer closing brace, which is excluded. After trim this gives
        // {"1":true}. If no "{" appears after index 0, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        String timerValue = dataMap.getMap("dps").toString();
        timerValue = timerValue.substring(timerValue.indexOf("{", 1), timerValue.lastIndexOf("}")).trim();

        RNBleAlarmSettingService myBleAlarmService = new RNBleAlarmSettingService();
        // The caller's localId is passed as the identifier of the new alarm, along with the cached
        // device and group ids.
        myBleAlarmService.addBleAlarm(getDeviceID(), getGroupID(), localId, timerTime, timerValue, loop, aliasNameString, isAppPushBoolean, new RNBleAlarmCallBack() {
            @Override
            public void successful(List<? extends AlarmTimerBean> list) {
                // Success carries no arguments; the returned list is not forwarded to JS.
                callback.invoke();
                myBleAlarmService.onDestroy();
            }

            @Override
            public void fail(int i, String s) {
                WritableMap map = Arguments.createMap();
                map.putInt("errorCode", i);
                map.putString("errorMsg", s);
                errorCallback.invoke(map);
                myBleAlarmService.onDestroy();
            }
        });
    }

    @ReactMethod
    @Override
    public void updateBleAlarm(ReadableMap dataMap, Callback callback, Callback errorCallback) {
        // Update takes no localId, so only the activity is checked before the keys are checked.
        if (getCurrentActivity() == null) {
            WritableMap map = Arguments.createMap();
            map.putInt("errorCode", 5);
            map.putString("errorMsg", getReactApplicationContext().getString(R.string.error_arg));
            errorCallback.invoke(map);
            return;
        }

        boolean timerId = dataMap.hasKey("timerId");
        boolean time = dataMap.hasKey("time");
        boolean value = dataMap.hasKey("dps");
        boolean loops = dataMap.hasKey("loops");
        boolean aliasName = dataMap.hasKey("aliasName");
        boolean isAppPush = dataMap.hasKey("isAppPush");

        // The same five keys as addBleAlarm are required, plus timerId.
        if (!timerId || !time || !value || !loops || !aliasName || !isAppPush) {
            WritableMap map = Arguments.createMap();
            map.putInt("errorCode", 5);
            map.putString("errorMsg", getCurrentActivity().getString(R.string.error_arg));
            errorCallback.invoke(map);
            return;
        }
        // timerId takes the place that localId has in addBleAlarm.
        String ID = dataMap.getString("timerId");
        String timerTime = dataMap.getString("time");
        String loop = dataMap.getString("loops");
        String aliasNameString = dataMap.getString("aliasName");
        boolean isAppPushBoolean = dataMap.getBoolean("isAppPush");
        String timerValue = dataMap.getMap("dps").toString();
        timerValue = timerValue.substring(timerValue.indexOf("{", 1), timerValue.lastIndexOf("}")).trim();

        RNBleAlarmSettingService myBleAlarmService = new RNBleAlarmSettingService();
        myBleAlarmService.updateBleAlarm(getDeviceID(), getGroupID(), ID, timerTime, timerValue, loop, aliasNameString, isAppPushBoolean, new RNBleAlarmCallBack() {
            @Override
            public void successful(List<? extends AlarmTimerBean> list) {
                callback.invoke();
                myBleAlarmService.onDestroy();
            }

            @Override
            public void fail(int i, String s) {
                WritableMap map = Arguments.createMap();
                map.putInt("errorCode", i);
                map.putString("errorMsg", s);
                errorCallback.invoke(map);
                myBleAlarmService.onDestroy();
            }
        });
    }

    @ReactMethod
    @Override
    public void updateBleAlarmStatus(ReadableMap dataMap, boolean cmdOn, Callback callback, Callback errorCallback) {
        if (getCurrentActivity() == null) {
            WritableMap map = Arguments.createMap();
            map.putInt("errorCode", 5);
            map.putString("errorMsg", getReactApplicationContext().getString(R.string.error_arg));
            errorCallback.invoke(map);
            return;
        }

        RNBleAlarmService myBleAlarmService = new RNBleAlarmService();
        boolean timerId = dataMap.hasKey("timerId");

        // Only timerId is required, because the new state comes from cmdOn rather than from the
        // map.
        if (!timerId) {
            WritableMap map = Arguments.createMap();
            map.putInt("errorCode", 5);
            map.putString("errorMsg", getCurrentActivity().getString(R.string.error_arg));
            errorCallback.invoke(map);
            return;
        }
        String ID = dataMap.getString("timerId");

        // cmdOn is passed through as the requested on/off state of the alarm.
        myBleAlarmService.updateBleAlarmStatus(getDeviceID(), getGroupID(), ID, cmdOn, new RNBleAlarmCallBack() {
            @Override
            public void successful(List<? extends AlarmTimerBean> list) {
                callback.invoke();
                myBleAlarmService.onDestroy();
            }

            @Override
            public void fail(int i, String s) {
                WritableMap map = Arguments.createMap();
                map.putInt("errorCode", i);
                map.putString("errorMsg", s);
                errorCallback.invoke(map);
                myBleAlarmService.onDestroy();
            }
        });
    }

    @ReactMethod
    @Override
    public void deleteBleAlarm(String localId, Callback callback, Callback errorCallback) {
        // Delete is keyed by localId, unlike update and status changes, which use timerId from the
        // map.
        if ((getCurrentActivity() == null) || TextUtils.isEmpty(localId)) {
            WritableMap map = Arguments.createMap();
            map.putInt("errorCode", 5);
            map.putString("errorMsg", getReactApplicationContext().getString(R.string.error_arg));
            errorCallback.invoke(map);
            return;
        }
        RNBleAlarmService myBleAlarmService = new RNBleAlarmService();

        myBleAlarmService.deleteBleAlarm(getDeviceID(), getGroupID(), localId, new RNBleAlarmCallBack() {
            @Override
            public void successful(List<? extends AlarmTimerBean> list) {
                callback.invoke();
                myBleAlarmService.onDestroy();
            }

            @Override
            public void fail(int i, String s) {
                WritableMap map = Arguments.createMap();
                map.putInt("errorCode", i);
                map.putString("errorMsg", s);
                errorCallback.invoke(map);
                myBleAlarmService.onDestroy();
            }
        });

    }

    @Override
    @ReactMethod
    public void startConnectDevice(String localId, Callback callback, Callback errorCallback) {
        // Resolves to success once this device reports online, or to failure on removal. A 30000
        // ms timer fires errorCallback only if neither of those has fired yet.
        IThingDevice deviceInstance = InnerDeviceCoreProxy.newDeviceInstance(getDeviceID());
        // The listener and the timer can run on different threads. callback and errorCallback are
        // invoked only after a successful compareAndSet(false, true), so whichever runs first wins
        // and the others do nothing.
        AtomicBoolean finished = new AtomicBoolean(false);
        // Without a device instance no listener is registered, so the only possible outcome is
        // errorCallback from the timer after 30000 ms.
        if (deviceInstance != null) {
            deviceInstance.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String devId, String dpStr) {
                }

                @Override
                public void onRemoved(String devId) {
                    if (finished.compareAndSet(false, true)) {
                        errorCallback.invoke();
                    }
                    // The listener is unregistered on removal even if the timer has already
                    // resolved the call.
                    deviceInstance.unRegisterDevListener();
                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                    // getDeviceID is evaluated again for each event. If no activity exists at that
                    // moment it returns "", so the event does not match and the call can only end
                    // by removal or timeout.
                    if (devId.equals(getDeviceID()) && online && finished.compareAndSet(false, true)) {
                        callback.invoke();
                        deviceInstance.unRegisterDevListener();
                    }
                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean status) {
                }

                @Override
                public void onDevInfoUpdate(String devId) {
                }
            });
        }
        // A single builder is used, with direct connect off and a scan timeout equal to the timer
        // delay.
        List<BleConnectBuilder> builders = new ArrayList<BleConnectBuilder>();
        builders.add(
                new BleConnectBuilder()
                        .setDevId(getDeviceID())
                        .setDirectConnect(false)
                        .setScanTimeout(30000));

        InnerDeviceCoreProxy.getBleManager().connectBleDevice(builders);
        // A new java.util.Timer thread per call; it is cancelled once its task runs.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling the timer inside its own run ends its thread once this one-shot task
                // completes.
                timer.cancel();
                if (finished.compareAndSet(false, true)) {
                    errorCallback.invoke();
                }
                // Unregistering here covers the case where the device never came online or was
                // never removed.
                if (deviceInstance != null) {
                    deviceInstance.unRegisterDevListener();
                }
            }
        }, 30000);
    }

    /**
     * Returns the cached id when an activity exists; without one it returns "" and leaves the
     * cache as it is, so a later call with an activity can still load it.
     */
    private String getDeviceID() {
        // With a cached id and an activity, neither branch runs and the cached value is returned.
        // If the first call happens without an activity, "" is returned and the id is loaded on
        // the next call that has one.
        if ((mDeviceId == null) && getCurrentActivity() != null) {
            mDeviceId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            return "";
        }
        return mDeviceId;
    }

    /**
     * Same caching as getDeviceID, with -1 when there is no activity.
     */
    private long getGroupID() {
        if ((mGroupId == null) && (getCurrentActivity() != null)) {
            // The first load is kept until the module is gone, so later activities for other
            // panels still see this cached id.
            mGroupId = PanelActivityParameterUtil.getGroupId(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            return -1L;
        }
        return mGroupId;
    }
}
