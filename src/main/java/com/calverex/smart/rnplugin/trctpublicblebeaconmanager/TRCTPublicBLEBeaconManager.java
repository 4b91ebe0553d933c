/*
 * A React Native module that lets JS start and stop beacon scanning per device, check a device's
 * beacon capability, read its live BLE signal strength, and read or write its beacon-fence
 * settings. The fence settings themselves are held per device by the BeaconTriggerHandlerManager
 * singleton. devIdSet records each device whose scan start succeeded, so that onHostDestroy can
 * stop all of them at once. initialize registers the module for host lifecycle events. Resume and
 * pause then register and unregister it as the exit callback, and onExit forwards exit text to JS
 * as a device event. Results return through JS callbacks, with failures reported as false or as a
 * code/msg map.
 */
package com.calverex.smart.rnplugin.trctpublicblebeaconmanager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBeaconManager;
import com.calverex.smart.android.ble.api.BleRssiListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.rnplugin.trctpublicblebeaconmanager.manager.BeaconTriggerHandlerManager;
import com.calverex.smart.rnplugin.trctpublicblebeaconmanager.manager.ExitCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class TRCTPublicBLEBeaconManager extends ReactContextBaseJavaModule
        implements ITRCTPublicBLEBeaconManagerSpec, LifecycleEventListener, ExitCallback {
    public static final String NAME = "TYRCTPublicBLEBeaconManager";
    private static final String TAG = "TRCTPublicBLEBeaconManager";

    private static final String DEVID = "devId";

    /**
     * These keys are used both for reading and writing config, so a map returned by
     * readBeaconFenceConfig can be written back once devId is added.
     */
    private static final String isOpenEventWhenApproachingBeaconFence = "isOpenEventWhenApproachingBeaconFence";
    private static final String isOpenEventWhenLeaveBeaconFence = "isOpenEventWhenLeaveBeaconFence";
    private static final String isOpenNotifyWhenLeaveBeaconFence = "isOpenNotifyWhenLeaveBeaconFence";
    private static final String beaconFenceRssi = "beaconFenceRssi";
    private static final String MINSIGNAL = "minSignal";
    private static final String ISOPEN = "isOpen";

    /**
     * 记录已开启 扫描beacon的 Device id
     */
    private final Set<String> devIdSet = Collections.synchronizedSet(new ArraySet<>());

    /**
     * Adapts the BLE RSSI listener to the two JS callbacks: on success the signal value goes to
     * success, otherwise false goes to failure.
     */
    private static class BleRssiListenerCallback implements BleRssiListener {

        Callback success;
        Callback failure;

        public BleRssiListenerCallback(Callback success, Callback failure) {
            this.success = success;
            this.failure = failure;
        }

        @Override
        public void onResult(boolean isSuccess, int rssi) {
            if (isSuccess) {
                success.invoke(rssi);
            } else {
                failure.invoke(false);
            }
        }
    }

    @Override
    public void onHostResume() {
        L.d(TAG, "onHostResume");
        // Registered here and removed in onHostPause, so this module receives exit callbacks only
        // while the host is in the foreground.
        BeaconTriggerHandlerManager.INSTANCE.registerExitListener(this);
    }

    @Override
    public void onHostPause() {
        L.d(TAG, "onHostPause");
        BeaconTriggerHandlerManager.INSTANCE.unRegisterExitListener(this);
    }

    @Override
    public void onHostDestroy() {
        L.d(TAG, "onHostDestroy");
        try {
            // Stops scanning for every device still recorded, in a single call. The set is not
            // emptied afterwards.
            if (devIdSet != null && !devIdSet.isEmpty()) {
                L.d(TAG, "stopScanBeacon, size: " + devIdSet.size());
                // The recorded IDs are copied into a list because the beacon API takes a list.
                List<String> devIds = new ArrayList<>();
                devIds.addAll(devIdSet);
                IThingBeaconManager beaconManager = getBeaconManager();
                beaconManager.stopScanBeacon(
                        Collections.unmodifiableList(devIds)
                );
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so host teardown does not fail on this
            // module.
            L.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        L.d(TAG, "onCatalystInstanceDestroy");
    }

    @Override
    public void initialize() {
        // Without this registration none of the onHost callbacks above would run.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    public TRCTPublicBLEBeaconManager(ReactApplicationContext context) {
        super(context);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void onExit(String text) {
        WritableMap map = Arguments.createMap();
        map.putString("text", text);
        // JS receives a device event named postNotifyWhenLeaveBeaconFence with a payload of the
        // form {text}.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("postNotifyWhenLeaveBeaconFence", map);
    }

    @ReactMethod
    @Override
    public void startBLEScanBeacon(String devID, Callback success, Callback error) {
        L.d(TAG, String.format("startBLEScanBeacon invoke, devID: %s ", devID));

        try {
            List<String> devIds = new ArrayList<>();
            devIds.add(devID);
            IThingBeaconManager beaconManager = getBeaconManager();

            beaconManager.startScanBeacon(Collections.unmodifiableList(devIds));
            // The ID is recorded only after startScanBeacon returns without throwing, so the set
            // holds only scans that actually started.
            devIdSet.add(devID);

            if (success != null) {
                success.invoke(true);
            }
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
            if (error != null) {
                WritableMap map = Arguments.createMap();
                // Code 1001 marks a start failure, while 1002 marks a stop failure.
                map.putInt("code", 1001);
                map.putString("msg", "startBLEScanBeacon failed!");
                error.invoke(map);
            }
        }
    }

    @ReactMethod
    @Override
    public void stopBLEScanBeacon(String devID, Callback success, Callback error) {
        L.d(TAG, String.format("stopBLEScanBeacon invoke, devID: %s ", devID));

        try {
            List<String> devIds = new ArrayList<>();
            devIds.add(devID);
            IThingBeaconManager beaconManager = getBeaconManager();

            beaconManager.stopScanBeacon(Collections.unmodifiableList(devIds));
            // The ID is removed only after the stop succeeds. If stopping throws, the ID stays
            // recorded and is stopped again in onHostDestroy.
            devIdSet.remove(devID);

            if (success != null) {
                success.invoke(true);
            }
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
            if (error != null) {
                WritableMap map = Arguments.createMap();
                map.putInt("code", 1002);
                map.putString("msg", "stopBLEScanBeacon failed!");
                error.invoke(map);
            }
        }
    }

    @ReactMethod
    @Override
    public void bluetoothCapabilityOfBLEBeacon(String devId, Callback success) {
        // The capability is read from the cached device data, so a device not yet in the cache
        // reports false.
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);

        if (deviceBean != null && deviceBean.getDeviceBizPropBean() != null) {
            // capability index 2 is the beacon capability
            boolean isBeaconCap = ThingBleUtil.parseBleDeviceCapability(deviceBean.getDeviceBizPropBean().getBluetoothCapability(), 2);
            L.d(TAG, String.format("devId: %s, isBeaconCap: %b", devId, isBeaconCap));
            if (success != null) {
                success.invoke(isBeaconCap);
            }
        } else {
            // An unknown device or missing business properties gives false through success rather
            // than an error, because there is no error callback.
            L.w(TAG, String.format("devId: %s is not exist or deviceBizPropBean not ready yet!", devId));
            if (success != null) {
                success.invoke(false);
            }
        }
    }

    @ReactMethod
    @Override
    public void getCurrentBluetoothSignalRSSI(String deviceID, Callback success, Callback failure) {
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceID);
        // Failure is reported as false in three cases: the device is unknown, the device is not
        // online over BLE, or the BLE plugin is unavailable.
        if (deviceBean != null) {
            if (deviceBean.getCommunicationOnline(CommunicationEnum.BLE)) {
                IThingBlePlugin thingBlePlugin = PluginManager.service(IThingBlePlugin.class);
                if (null == thingBlePlugin) {
                    failure.invoke(false);
                    return;
                }
                // The result arrives asynchronously through BleRssiListenerCallback, which
                // completes exactly one of success or failure.
                thingBlePlugin.getThingBleManager().readBleRssi(deviceID, new BleRssiListenerCallback(success, failure));
            } else {
                failure.invoke(false);
            }
        }else {
            failure.invoke(false);
        }
    }

    @ReactMethod
    @Override
    public void readBeaconFenceConfig(String deviceID, Callback success, Callback failure) {
        // A null or empty ID fails immediately with false.
        if (TextUtils.isEmpty(deviceID)) {
            failure.invoke(false);
            return;
        }
        WritableMap map = Arguments.createMap();
        // All four values come from the singleton for this device, so values for a device never
        // configured are whatever defaults that manager returns.
        map.putInt(beaconFenceRssi, BeaconTriggerHandlerManager.INSTANCE.getConfigRssi(deviceID));
        map.putBoolean(isOpenEventWhenApproachingBeaconFence, BeaconTriggerHandlerManager.INSTANCE.getIsOpenEventApproaching(deviceID));
        map.putBoolean(isOpenEventWhenLeaveBeaconFence, BeaconTriggerHandlerManager.INSTANCE.getIsOpenEventLeave(deviceID));
        map.putBoolean(isOpenNotifyWhenLeaveBeaconFence, BeaconTriggerHandlerManager.INSTANCE.getIsOpenNotify(deviceID));
        success.invoke(map);
    }

    @ReactMethod
    @Override
    public void writeBeaconFenceConfig(ReadableMap configMap, Callback success, Callback failure) {
        if (configMap == null) {
            failure.invoke(false);
            return;
        }
        if (!configMap.hasKey(DEVID)) {
            failure.invoke(false);
            return;
        }
        String deviceID = configMap.getString(DEVID);
        if (TextUtils.isEmpty(deviceID)){
            failure.invoke(false);
            return;
        }
        // Every setting key is optional and absent keys keep their stored value. For example,
        // {devId:"a", beaconFenceRssi:-70} updates only the RSSI threshold for device "a".
        if (configMap.hasKey(beaconFenceRssi)) {
            BeaconTriggerHandlerManager.INSTANCE.setConfigRssi(deviceID, configMap.getInt(beaconFenceRssi));
        }
        if (configMap.hasKey(isOpenEventWhenApproachingBeaconFence)) {
            BeaconTriggerHandlerManager.INSTANCE.setIsOpenEventApproaching(deviceID, configMap.getBoolean(isOpenEventWhenApproachingBeaconFence));
        }
        if (configMap.hasKey(isOpenEventWhenLeaveBeaconFence)) {
            BeaconTriggerHandlerManager.INSTANCE.setIsOpenEventLeave(deviceID, configMap.getBoolean(isOpenEventWhenLeaveBeaconFence));
        }
        if (configMap.hasKey(isOpenNotifyWhenLeaveBeaconFence)) {
            BeaconTriggerHandlerManager.INSTANCE.setIsOpenNotify(deviceID, configMap.getBoolean(isOpenNotifyWhenLeaveBeaconFence));
        }
        // Success is posted to the UI thread, whereas every failure path above invokes failure
        // directly on the calling thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                success.invoke(true);
            }
        });
    }


    /**
     * 插件部分
     */
    @Override
    public void postNotifyWhenLeaveBeaconFence(ReadableMap fenceSetting) {
    }

    public static IThingBeaconManager getBeaconManager() {
        IThingBlePlugin blePlugin = PluginManager.service(IThingBlePlugin.class);
        // Returns null when no BLE plugin service is registered. Callers invoke it inside try
        // blocks.
        return null == blePlugin ? null : blePlugin.getThingBeaconManager();
    }

}
