// Stand-in for the platform's BLE plugin (IThingBlePlugin with its manager and operator) over the store of
// StandInPlatform: a device's local link (ThingHandles.BleManager), its signal from the seed ("rssi") while
// linked, the phone's Bluetooth bonds with the home's devices (by MAC), the devices whose beacons it scans for, and
// the files sent to linked devices (by device and file id: version and bytes).
package com.calverex.smart.home.sdk;

import com.calverex.sdk.ble.core.bean.FileTransferInfo;
import com.calverex.sdk.ble.core.protocol.api.ActionProgressResponse;
import com.calverex.smart.android.ble.IThingBeaconManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.android.ble.api.BleRssiListener;
import com.calverex.smart.android.ble.api.BluetoothBondStateBean;
import com.calverex.smart.android.ble.api.DataChannelListener;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashSet;
import java.util.Set;

public class StandInBle implements IThingBlePlugin, IThingBleManager, IThingBleOperator, IThingBeaconManager {
    public static final StandInBle INSTANCE = new StandInBle();
    /** MACs of the devices the phone is bonded with. */
    static final Set<String> bonded = new HashSet<>();
    /** The files each device holds: file id -> the transfer (version, bytes). */
    public static final java.util.Map<String, java.util.Map<Integer, FileTransferInfo>> files = new java.util.HashMap<>();
    /** Ids of the home's devices whose beacons are scanned for. */
    public static final Set<String> beaconScans = new HashSet<>();
    private final ThingHandles.BleManager links = new ThingHandles.BleManager();

    @Override
    public IThingBleManager getThingBleManager() {
        return this;
    }

    @Override
    public IThingBleOperator getThingBleOperator() {
        return this;
    }

    @Override
    public IThingBeaconManager getThingBeaconManager() {
        return this;
    }

    /** Scans for the beacons of those of the devices the home holds. */
    @Override
    public void startScanBeacon(java.util.List<String> devIds) {
        synchronized (StandInPlatform.class) {
            for (String id : devIds) {
                if (StandInPlatform.device(id) != null) beaconScans.add(id);
            }
        }
    }

    @Override
    public void stopScanBeacon(java.util.List<String> devIds) {
        synchronized (StandInPlatform.class) {
            beaconScans.removeAll(devIds);
        }
    }

    @Override
    public boolean isBleLocalOnline(String devId) {
        return links.isBleLocalOnline(devId);
    }

    /** Reached through its gateway: a sub-device that is online while its gateway is. */
    @Override
    public boolean isBleLocalOnlineByMaster(String devId) {
        DeviceBean d = StandInPlatform.device(devId);
        DeviceBean gw = d == null || d.getParentId() == null ? null : StandInPlatform.device(d.getParentId());
        return gw != null && Boolean.TRUE.equals(d.getIsOnline()) && Boolean.TRUE.equals(gw.getIsOnline());
    }

    @Override
    public void readBleRssi(String devId, BleRssiListener listener) {
        com.alibaba.fastjson.JSONObject seed = StandInPlatform.seedDevice(devId);
        boolean known = isBleLocalOnline(devId) && seed != null && seed.containsKey("rssi");
        int rssi = known ? seed.getIntValue("rssi") : 0;
        StandInPlatform.post(() -> listener.onResult(known, rssi));
    }

    /** A linked device takes the file in packets of 256 bytes, the progress told after each. */
    @Override
    public void postFileTransfer(String devId, FileTransferInfo info, ActionProgressResponse<Boolean> response) {
        if (!isBleLocalOnline(devId) || info.getData() == null) {
            StandInPlatform.post(() -> response.onError(-1, info.getData() == null ? "no file data" : "device not connected"));
            return;
        }
        int size = info.getData().length;
        StandInPlatform.post(() -> {
            for (int sent = Math.min(256, size); ; sent = Math.min(sent + 256, size)) {
                response.onProgress(size == 0 ? 100 : sent * 100 / size);
                if (sent >= size) break;
            }
            synchronized (StandInPlatform.class) {
                files.computeIfAbsent(devId, k -> new java.util.HashMap<>()).put(info.getFileId(), info);
            }
            response.onSuccess(true);
        });
    }

    /** The device drops the file of that id and version, which it must hold. */
    @Override
    public void cancelFileTransfer(String devId, FileTransferInfo info, ActionProgressResponse<Boolean> response) {
        boolean held;
        synchronized (StandInPlatform.class) {
            java.util.Map<Integer, FileTransferInfo> held0 = files.get(devId);
            FileTransferInfo f = held0 == null ? null : held0.get(info.getFileId());
            held = f != null && f.getFileVersion() == info.getFileVersion() && isBleLocalOnline(devId);
            if (held) held0.remove(info.getFileId());
        }
        StandInPlatform.post(() -> {
            if (held) response.onSuccess(true);
            else response.onError(-1, "no such file on the device");
        });
    }

    /** The stand-in devices speak no data-channel protocol: a post fails, for want of a link or of an answer. */
    @Override
    public void postDataChannel(String devId, String data, DataChannelListener listener) {
        boolean linked = isBleLocalOnline(devId);
        StandInPlatform.post(() -> listener.onFail(-1, linked ? "no answer from the device" : "device not connected"));
    }

    @Override
    public void getBluetoothState(String devId, IThingResultCallback<BluetoothBondStateBean> callback) {
        DeviceBean d = StandInPlatform.device(devId);
        BluetoothBondStateBean state = new BluetoothBondStateBean();
        if (d != null) {
            state.bluetoothName = d.getName();
            state.mac = d.getMac();
            synchronized (StandInPlatform.class) {
                state.pair = d.getMac() != null && bonded.contains(d.getMac());
            }
            state.connectState = state.pair && Boolean.TRUE.equals(d.getIsOnline()) ? 2 : 0;
        }
        StandInPlatform.post(() -> {
            if (d == null) callback.onError(StandInPlatform.ERR_NO_DEVICE, "no such device");
            else callback.onSuccess(state);
        });
    }

    /** Bonds with the home's device of that MAC when it is online. */
    @Override
    public void createBond(String mac, IResultCallback callback) {
        DeviceBean d = byMac(mac);
        boolean ok = d != null && Boolean.TRUE.equals(d.getIsOnline());
        if (ok) {
            synchronized (StandInPlatform.class) {
                bonded.add(mac);
            }
        }
        StandInPlatform.post(() -> {
            if (ok) callback.onSuccess();
            else callback.onError(StandInPlatform.ERR_NO_DEVICE, "no device in reach with " + mac);
        });
    }

    @Override
    public void removeBond(String mac, IResultCallback callback) {
        boolean was;
        synchronized (StandInPlatform.class) {
            was = bonded.remove(mac);
        }
        StandInPlatform.post(() -> {
            if (was) callback.onSuccess();
            else callback.onError("BOND_NOT_EXIST", "not bonded with " + mac);
        });
    }

    private static DeviceBean byMac(String mac) {
        synchronized (StandInPlatform.class) {
            for (DeviceBean d : StandInPlatform.devices.values()) {
                if (mac != null && mac.equalsIgnoreCase(d.getMac())) return d;
            }
        }
        return null;
    }
}
