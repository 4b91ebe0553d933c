/*
 * Watches beacon signal strength for a set of registered device ids and reports when a device
 * seems to have left its fence. Each scan result from the Bluetooth plugin's beacon filter manager
 * has its RSSI passed to receiveBeaconSignal once for every id in deviceList. That method compares
 * the reading with a per-device threshold stored in MMKV and counts consecutive readings beyond a
 * 5 dB band. A streak below the band calls exit, which notifies the callback only if notify is
 * turned on for that device.
 */
package com.calverex.smart.plugin.tunibluetoothmanager.beacon;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.mmkv.manager.MMKVManager;
import com.calverex.smart.bluet.api.IBeaconFilterManager;
import com.calverex.smart.bluet.api.IThingBlueServicePlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.plugin.tunibluetoothmanager.R;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BeaconFenceManager {
    private static final String TAG = "BeaconFenceManager";

    /**
     * Stays null if the Bluetooth plugin service is not found; initListener then registers nothing
     * and no signals are ever processed.
     */
    private IBeaconFilterManager beaconFilterManager;
    /**
     * MMKV store named BEACON_DATA; every setting is keyed by a constant prefix followed by the
     * device id.
     */
    private MMKVManager mmkv;
    /**
     * 开启围栏的信号器
     */
    private List<String> deviceList = new ArrayList<>();
    /**
     * 保存已收到的信号
     */
    private Map<String, Integer> beaconDeviceSignal;

    /**
     * 信号连续越过阈值的次数
     */
    private ConcurrentHashMap<String, Integer> receiveCount = new ConcurrentHashMap<>();

    /**
     * Receives the device id and a localized leave message from exit.
     */
    private BeaconFenceLeaveCallback callback;

    public BeaconFenceManager(BeaconFenceLeaveCallback callback) {
        IThingBlueServicePlugin service = PluginManager.service(IThingBlueServicePlugin.class);
        if (service != null) {
            beaconFilterManager = service.getBeaconFilterManager();
        }
        this.callback = callback;
        mmkv = new MMKVManager(ThingSdk.getApplication(), "BEACON_DATA", false);
        beaconDeviceSignal = new ConcurrentHashMap<>();
        // Runs last so that callback, mmkv and beaconDeviceSignal are all set before any scan
        // result can reach receiveBeaconSignal.
        initListener();
    }

    public void initListener() {
        if (beaconFilterManager != null) {
            beaconFilterManager.registerBeaconReceiveOnApplicationCreate(result -> {
                for (String deviceId : deviceList) {
                    IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
                    if (thingDevicePlugin != null) {
                        // The id is looked up in the device list cache; if no device is found,
                        // receiveBeaconSignal returns without doing anything.
                        DeviceBean device = thingDevicePlugin.getDevListCacheManager().getDev(deviceId);
                        receiveBeaconSignal(device, result.getRssi());
                    }
                }
            });
        }
    }

    public void registerBeaconFenceEvent(String deviceId) {
        // Keeps ids unique so that one scan result is processed at most once per device.
        if (!deviceList.contains(deviceId)) {
            deviceList.add(deviceId);
        }
    }

    public void unregisterBeaconFenceEvent(String deviceId) {
        // Only stops future processing; the device's last signal and streak count stay in their
        // maps.
        deviceList.remove(deviceId);
    }

    public void receiveBeaconSignal(DeviceBean deviceBean, int rssiNew) {
        if (deviceBean == null) {
            return;
        }
        String deviceId = deviceBean.getDevId();
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // This is the configured threshold, not a previous reading; it is -70 when unset, which
        // gives an upper limit of -65 and a lower limit of -75.
        int lastRssi = mmkv.getInt("BEACON_OPEN_RSSI" + deviceId, -70);
        // The first reading for a device is only stored, because a streak needs a previous reading
        // to compare with.
        if (beaconDeviceSignal.containsKey(deviceId)) {
            int openRssi = lastRssi + 5;
            int closeRssi = lastRssi - 5;
            // A streak above the band only resets the count on reaching 3; no callback is fired.
            if (rssiNew > openRssi) {
                if (beaconDeviceSignal.get(deviceId) > openRssi) {
                    Integer count = receiveCount.get(deviceId);
                    receiveCount.put(deviceId, (count == null ? 0 : count) + 1);
                } else {
                    receiveCount.put(deviceId, 0);
                }
                if (receiveCount.get(deviceId) >= 3) {
                    receiveCount.put(deviceId, 0);
                }
            } else if (rssiNew < closeRssi) {
                if (beaconDeviceSignal.get(deviceId) < closeRssi) {
                    Integer count = receiveCount.get(deviceId);
                    receiveCount.put(deviceId, (count == null ? 0 : count) + 1);
                } else {
                    receiveCount.put(deviceId, 0);
                }
                if (receiveCount.get(deviceId) >= 3) {
                    exit(deviceBean);
                    // The count goes back to 0, so a continued streak fires exit again after three
                    // more low readings.
                    receiveCount.put(deviceId, 0);
                }
            }
        }
        // Every reading, including in-band ones, becomes the previous value for the next
        // comparison.
        beaconDeviceSignal.put(deviceId, rssiNew);
    }

    private void exit(DeviceBean bean) {
        // Defaults to false here, matching getIsOpenNotify for the same key.
        boolean isOpenNotify = mmkv.getBoolean("BEACON_IS_OPEN_NOTIFY" + bean.devId, false);
        // If notify is off, leaving is detected but nothing is reported.
        if (isOpenNotify) {
            Context context = ThingSdk.getApplication().getApplicationContext();
            String msg = context.getString(R.string.thing_ble_beacon_fence_leave, bean.getName());
            callback.onLeave(bean.devId, msg);
        }
    }

    public int getConfigRssi(String deviceId) {
        return mmkv.getInt("BEACON_OPEN_RSSI" + deviceId, -70);
    }

    /**
     * Changes the band used by the next call to receiveBeaconSignal for this device.
     */
    public void setConfigRssi(String deviceId, int rssi) {
        mmkv.putInt("BEACON_OPEN_RSSI" + deviceId, rssi);
    }

    public boolean getIsOpenNotify(String deviceId) {
        return mmkv.getBoolean("BEACON_IS_OPEN_NOTIFY" + deviceId, false);
    }

    public void setIsOpenNotify(String deviceId, boolean isOpen) {
        mmkv.putBoolean("BEACON_IS_OPEN_NOTIFY" + deviceId, isOpen);
    }

    public boolean getIsOpenEventLeave(String deviceId) {
        return mmkv.getBoolean("BEACON_IS_OPEN_EVENT_LEAVE" + deviceId, false);
    }

    /**
     * Stores a per-device flag under its own key prefix.
     */
    public void setIsOpenEventLeave(String deviceId, boolean isOpen) {
        mmkv.putBoolean("BEACON_IS_OPEN_EVENT_LEAVE" + deviceId, isOpen);
    }

    public boolean getIsOpenEventApproaching(String deviceId) {
        return mmkv.getBoolean("BEACON_IS_OPEN_EVENT_APPROACHING" + deviceId, false);
    }

    public void setIsOpenEventApproaching(String deviceId, boolean isOpen) {
        mmkv.putBoolean("BEACON_IS_OPEN_EVENT_APPROACHING" + deviceId, isOpen);
    }

    public interface BeaconFenceLeaveCallback {
        void onLeave(String devId, String msg);
    }
}
