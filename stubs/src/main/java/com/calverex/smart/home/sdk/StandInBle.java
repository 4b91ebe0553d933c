// Stand-in for the platform's BLE plugin (IThingBlePlugin with its manager and operator) over the store of
// StandInPlatform: a device's local link (ThingHandles.BleManager), its signal from the seed ("rssi") while
// linked, the phone's Bluetooth bonds with the home's devices (by MAC), the devices whose beacons it scans for, and
// the files sent to linked devices (by device and file id: version and bytes). Link changes are told to the
// device's status listener. The stand-in devices speak no raw or big-data protocol over the link, and a
// scan binds no device (pairing goes through StandInActivator).
package com.calverex.smart.home.sdk;

import com.calverex.sdk.ble.core.bean.FileTransferInfo;
import com.calverex.sdk.ble.core.protocol.api.ActionProgressResponse;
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

public class StandInBle implements IThingBlePlugin, IThingBleManager, IThingBleOperator, com.calverex.smart.android.ble.IThingBeaconManager {
    public static final StandInBle INSTANCE = new StandInBle();
    /** The code a bind scan ends with when its time is up. */
    public static final String SCAN_END = "205954";
    private final java.util.Map<String, com.calverex.smart.android.ble.api.BleConnectStatusListener> statusListeners = new java.util.concurrent.ConcurrentHashMap<>();
    /** MACs of the devices the phone is bonded with. */
    static final Set<String> bonded = new HashSet<>();
    /** The files each device holds: file id -> the transfer (version, bytes). */
    public static final java.util.Map<String, java.util.Map<Integer, com.calverex.sdk.ble.core.bean.FileTransferInfo>> files = new java.util.HashMap<>();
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
    public com.calverex.smart.android.ble.IThingBeaconManager getThingBeaconManager() {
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

    /** Tells the device's status listener whether its link is up now. */
    private void told(String devId) {
        com.calverex.smart.android.ble.api.BleConnectStatusListener l = statusListeners.get(devId);
        String status = isBleLocalOnline(devId) ? "CONNECTED" : "DISCONNECTED";
        if (l != null) StandInPlatform.post(() -> l.onConnectStatusChanged(devId, status));
    }

    @Override
    public void connectBleDevice(java.util.List<com.calverex.smart.android.ble.builder.BleConnectBuilder> builders) {
        links.connectBleDevice(builders);
        for (com.calverex.smart.android.ble.builder.BleConnectBuilder b : builders) told(b.getDevId());
    }

    @Override
    public void directConnectBleDevice(com.calverex.smart.android.ble.builder.BleConnectBuilder builder) {
        connectBleDevice(java.util.Collections.singletonList(builder));
    }

    @Override
    public void disconnectBleDevice(java.util.List<com.calverex.smart.android.ble.builder.BleConnectBuilder> builders) {
        links.disconnectBleDevice(builders);
        for (com.calverex.smart.android.ble.builder.BleConnectBuilder b : builders) told(b.getDevId());
    }

    /** Links the device (a BLE device that is online); the answer says whether the link is up. */
    public void link(String devId, IResultCallback callback) {
        connectBleDevice(java.util.Collections.singletonList(new com.calverex.smart.android.ble.builder.BleConnectBuilder().setDevId(devId)));
        boolean up = isBleLocalOnline(devId);
        StandInPlatform.post(() -> {
            if (up) callback.onSuccess();
            else callback.onError(StandInPlatform.ERR_NO_DEVICE, "no BLE device in reach: " + devId);
        });
    }

    public void unlink(String devId) {
        disconnectBleDevice(java.util.Collections.singletonList(new com.calverex.smart.android.ble.builder.BleConnectBuilder().setDevId(devId)));
    }

    @Override
    public void registerDeviceConnectStatus(String devId, com.calverex.smart.android.ble.api.BleConnectStatusListener listener) {
        statusListeners.put(devId, listener);
    }

    @Override
    public void unregisterDevcieConnectStatus(String devId) {
        statusListeners.remove(devId);
    }

    /** The stand-in devices send no raw data, so a listener hears nothing. */
    @Override
    public void registerTransferListener(String devId, com.calverex.smart.android.ble.api.OnBleDataTransferListener listener) {
    }

    @Override
    public void unregisterTransferListener(String devId, com.calverex.smart.android.ble.api.OnBleDataTransferListener listener) {
    }

    private String noProtocol(String devId) {
        return isBleLocalOnline(devId) ? "no answer from the device" : "device not connected";
    }

    @Override
    public void publishTransferData(String devId, byte[] data, IResultCallback callback) {
        String why = noProtocol(devId);
        StandInPlatform.post(() -> callback.onError("-1", why));
    }

    @Override
    public void postDataChannel(java.util.Map<String, Object> params, com.calverex.smart.android.ble.api.DataCustom2ChannelListener listener) {
        String why = noProtocol(String.valueOf(params.get("devId")));
        StandInPlatform.post(() -> listener.onFail(-1, why));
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

    /** No device is bound by scanning here: when the time is up the scan ends. */
    @Override
    public void startScanBindDevice(int interval, com.calverex.smart.android.ble.api.ScanType type, IThingResultCallback<String> callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> callback.onError(SCAN_END, "scan ended"), interval);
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
