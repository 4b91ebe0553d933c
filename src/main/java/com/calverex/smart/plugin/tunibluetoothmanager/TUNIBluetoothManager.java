/*
 * Connects a script-side plugin channel to the platform's Bluetooth services. Most request methods
 * take a request bean plus a success and a fail callback. They check ids, look up services through
 * PluginManager, call the BLE, mesh, beacon or OS Bluetooth manager, and answer one of the
 * callbacks. Ongoing output such as connection states, transparent data, transfer progress, scan
 * hits and beacon-fence leaves does not use the callbacks; the on... methods publish it as named
 * TUNIEventBus events. devIdSet remembers running beacon scans so onContainerDestroy can stop
 * them. UniBleHelper holds each transparent-data listener between subscribe and unsubscribe.
 */
package com.calverex.smart.plugin.tunibluetoothmanager;

import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.sdk.ble.core.bean.FileTransferInfo;
import com.calverex.sdk.ble.core.protocol.api.ActionProgressResponse;
import com.calverex.sdk.ble.core.protocol.entity.ChannelDataDps;
import com.calverex.sdk.blelib.utils.BluetoothUtils;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBeaconManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.android.ble.api.BleConnectStatusListener;
import com.calverex.smart.android.ble.api.BleRssiListener;
import com.calverex.smart.android.ble.api.BluetoothBondStateBean;
import com.calverex.smart.android.ble.api.DataCustom2ChannelListener;
import com.calverex.smart.android.ble.api.OnBleDataTransferListener;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.ble.builder.BlueConnectParam;
import com.calverex.smart.android.blemesh.IThingMeshManager;
import com.calverex.smart.android.blemesh.api.MeshConnectStatusListener;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.ble.bs.os.ThingOSBlueService;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.plugin.tunibluetoothmanager.beacon.BeaconFenceManager;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BLEBigDataChannelData;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BLEBigDataChannelDeviceToAppSuccessResponse;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BLERSSIBean;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BTBondParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BTDeviceInfoResponse;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BeaconFenceConfigParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BeaconFenceConfigResponse;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BeaconFenceParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BleMeshLowPowerConnectionParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BluetoothConnectReq;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BluetoothDisconnectReq;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.Device;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.FileTransferProgressResult;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.LeaveBeaconFenceEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEBigDataBean;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEBigDataProgressEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEBigDataResultBean;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLECapabilitySupportParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLECapabilitySupportResult;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEConnectStatusEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEEncryptDeviceBean;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEFileTransferParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEFileTransferResult;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEOnlineStateBean;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEScanDeviceEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEScanParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLETransparentDataBean;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.SigMeshBean;
import com.calverex.smart.sdk.builder.MeshConnectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Most request methods follow the same order: validate input, resolve the service, call the
 * manager, then report. Each failed check reports its error and returns at once, so no manager
 * call is made after a failed check.
 */
public class TUNIBluetoothManager extends ThingBaseUniPlugin implements ITUNIBluetoothManagerSpec {
    /**
     * Taken once from IThingBlePlugin in the constructor and null when that plugin is absent.
     * checkDeviceIdAndBleManager and the inline checks test it before use. postBLEFileTransfer
     * resolves its own manager instead of using this field.
     */
    private IThingBleManager mThingBleManager;
    /**
     * Stores per-device fence settings and reports fence leaves through beaconFenceLeaveCallback.
     * It is created only when the BLE plugin service exists.
     */
    private BeaconFenceManager beaconFenceManager;
    /**
     * Ids whose beacon scan was started by startBLEScanBeacon and not yet stopped. Because it is a
     * set, starting the same id twice keeps one entry, so one stop removes it. Null when the BLE
     * plugin was absent at construction.
     */
    private Set<String> devIdSet;

    /**
     * Field initializers, including beaconFenceLeaveCallback further down, run after super() and
     * before this body. So the callback is already set when it is passed to BeaconFenceManager
     * below.
     */
    public TUNIBluetoothManager(TUNIContext mUniSDKInstance) {
        super(mUniSDKInstance);
        IThingBlePlugin service = PluginManager.service(IThingBlePlugin.class);
        if (service == null) {
            // This early return leaves all three fields null. Later null checks on
            // mThingBleManager and devIdSet cover this case.
            return;
        }
        devIdSet = new ArraySet<>();
        mThingBleManager = service.getThingBleManager();
        beaconFenceManager = new BeaconFenceManager(beaconFenceLeaveCallback);
    }

    /**
     * Returns true when it has already reported an error, so callers write "if (check) return". A
     * null request or empty id gives DEVICEKIT_DEVICE_ID_INVALID; a valid id with no BLE manager
     * gives DEVICEKIT_SERVICE_NULL. The id is checked first, so a bad id is reported even when the
     * manager is also missing.
     */
    private boolean checkDeviceIdAndBleManager(Device data, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (data == null || TextUtils.isEmpty(data.deviceId)) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return true;
        } else if (mThingBleManager == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return true;
        }
        return false;
    }

    @Override
    public void unregisterLeaveBeaconFenceEvent(BeaconFenceParams data, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> ignored) {
        // Stops fence events for this id and reports success at once, without waiting on any
        // result from BeaconFenceManager.
        beaconFenceManager.unregisterBeaconFenceEvent(data.deviceId);
        TUNIResultUtil.success(callback);
    }

    @Override
    public void registerLeaveBeaconFenceEvent(BeaconFenceParams data, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> ignored) {
        // Only a null id is rejected here, so an empty string is still registered. The error goes
        // to the third callback parameter.
        if (data.deviceId != null) {
            beaconFenceManager.registerBeaconFenceEvent(data.deviceId);
            TUNIResultUtil.success(callback);
        } else {
            TUNIResultUtil.error(ignored, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID, "device id  is invalid");
        }

    }

    @Override
    public void writeBeaconFenceConfig(BeaconFenceConfigParams data, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> ignored) {
        // A null request and an empty id both report DEVICEKIT_DEVICE_ID_INVALID with a message,
        // sent to the third callback parameter.
        if (data == null || TextUtils.isEmpty(data.deviceId)) {
            TUNIResultUtil.error(ignored, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID, "device id  is invalid");
            return;
        }
        String deviceId = data.deviceId;
        // The RSSI threshold is optional: a null value leaves the stored threshold as it was. The
        // three switches below are always overwritten with the request's values.
        if (data.beaconFenceRssi != null) {
            beaconFenceManager.setConfigRssi(deviceId, data.beaconFenceRssi);
        }
        beaconFenceManager.setIsOpenEventApproaching(deviceId, data.isOpenEventWhenApproachingBeaconFence);
        beaconFenceManager.setIsOpenNotify(deviceId, data.isOpenNotifyWhenLeaveBeaconFence);
        beaconFenceManager.setIsOpenEventLeave(deviceId, data.isOpenEventWhenLeaveBeaconFence);
        TUNIResultUtil.success(callback);
    }

    @Override
    public void readBeaconFenceConfig(Device data, ITUNIChannelCallback<ThingPluginResult<BeaconFenceConfigResponse>> callback, ITUNIChannelCallback<ThingPluginResult> ignored) {
        // TextUtils.isEmpty treats a null id and "" alike, and both fail here.
        if (TextUtils.isEmpty(data.deviceId)) {
            TUNIResultUtil.error(ignored, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID, "device id  is invalid");
            return;
        }
        // The answer is built only from BeaconFenceManager's stored settings for this id, so it
        // shows what writeBeaconFenceConfig last wrote; no device is queried.
        BeaconFenceConfigResponse results = new BeaconFenceConfigResponse();
        results.deviceId = data.deviceId;
        results.beaconFenceRssi = beaconFenceManager.getConfigRssi(results.deviceId);
        results.isOpenEventWhenApproachingBeaconFence = beaconFenceManager.getIsOpenEventApproaching(results.deviceId);
        results.isOpenEventWhenLeaveBeaconFence = beaconFenceManager.getIsOpenEventLeave(results.deviceId);
        results.isOpenNotifyWhenLeaveBeaconFence = beaconFenceManager.getIsOpenNotify(results.deviceId);
        TUNIResultUtil.success(callback, results);
    }

    @Override
    public void disconnectBTBond(BTBondParams bondParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        // Bond operations go through the BLE operator and address the device by MAC, not by device
        // id. Only the plugin lookup is checked before the call.
        IThingBlePlugin service = PluginManager.service(IThingBlePlugin.class);
        if (service == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        service.getThingBleOperator().removeBond(bondParams.mac, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The operator's own error code and text are passed on under INTERNAL_ERROR, so
                // the caller sees the platform's code.
                TUNIResultUtil.error(failCallback, TUNIPluginError.INTERNAL_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(successCallback);
            }
        });
    }

    @Override
    public void connectBTBond(BTBondParams bondParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        IThingBlePlugin service = PluginManager.service(IThingBlePlugin.class);
        if (service == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        // Same flow as disconnectBTBond but creates the bond. Success is reported only when the
        // operator calls onSuccess.
        service.getThingBleOperator().createBond(bondParams.mac, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(failCallback, TUNIPluginError.INTERNAL_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(successCallback);
            }
        });
    }

    @Override
    public void cancelBLEFileTransfer(ThingBLEFileTransferParams data, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void postBLEFileTransfer(ThingBLEFileTransferParams bean, ITUNIChannelCallback<ThingPluginResult<ThingBLEFileTransferResult>> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        // Resolves the BLE manager again from the plugin instead of using mThingBleManager, and
        // checks it before looking at the request fields.
        IThingBlePlugin service = PluginManager.service(IThingBlePlugin.class);
        if (service == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        IThingBleManager bleManager = service.getThingBleManager();
        if (bleManager == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        if (bean == null || bean.deviceId == null || bleManager == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        byte[] fileDatas;
        // The whole file is read into memory before the transfer starts. Any IOException ends the
        // call with DEVICEKIT_BLE_TRANSFER_FILE_DONT_EXIT, and nothing is sent.
        try {
            fileDatas = UniFileHelper.getFileData(bean.filePath);
        } catch (IOException e) {
            e.printStackTrace();
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_BLE_TRANSFER_FILE_DONT_EXIT, "file error");
            return;
        }
        // File id, identifier and version from the request travel with the bytes. Each progress
        // report reads them back from this object.
        FileTransferInfo fileTransferInfo = new FileTransferInfo.Builder()
                .setFileId(bean.fileId)
                .setFileIdentifier(bean.fileIdentifier)
                .setFileVersion(bean.fileVersion)
                .setData(fileDatas)
                .build();
        bleManager.postFileTransfer(bean.deviceId, fileTransferInfo, new ActionProgressResponse<Boolean>() {
            @Override
            public void onProgress(int progress) {
                // Progress goes out as onFileTransferProgress events, not through the callbacks.
                // Each event repeats file id, identifier, version, device id and path, which lets
                // a listener match a report to its transfer.
                FileTransferProgressResult result = new FileTransferProgressResult();
                result.fileId = fileTransferInfo.getFileId();
                result.fileIdentifier = fileTransferInfo.getFileIdentifier();
                result.fileVersion = fileTransferInfo.getFileVersion();
                result.deviceId = bean.deviceId;
                result.progress = progress;
                result.filePath = bean.filePath;
                onFileTransferProgress(result);
            }

            @Override
            public void onError(int code, String msg) {
                // The SDK's numeric code becomes a string, e.g. -3 becomes "-3", and is sent with
                // the SDK message.
                TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_BLE_FILE_TRANSFER_ERROR, String.valueOf(code), msg);
            }

            @Override
            public void onSuccess(Boolean data) {
                ThingBLEFileTransferResult result = new ThingBLEFileTransferResult();
                // The SDK's Boolean is copied unchanged into the result.
                result.result = data;
                TUNIResultUtil.success(successCallback, result);
            }
        });
    }

    @Override
    public void getBLEDeviceRSSI(Device data, final ITUNIChannelCallback<ThingPluginResult<BLERSSIBean>> successCallback, final ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (checkDeviceIdAndBleManager(data, failCallback))
            return;
        // Reads RSSI through the manager cached at construction.
        mThingBleManager.readBleRssi(data.deviceId, new BleRssiListener() {
            @Override
            public void onResult(boolean success, int rssi) {
                BLERSSIBean bleRssiBean = new BLERSSIBean();
                // A failed read is still answered through successCallback, with signal 0. So from
                // the callback alone a caller cannot tell a failure from a reading of 0.
                if (!success) {
                    bleRssiBean.signal = 0;
                } else {
                    bleRssiBean.signal = rssi;
                }
                TUNIResultUtil.success(successCallback, bleRssiBean);
            }
        });
    }

    @Override
    public void subscribeBLEConnectStatus(Device data, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (checkDeviceIdAndBleManager(data, failCallback))
            return;
        // Every later status change for this id becomes an onBLEConnectStatusChange event, using
        // the device id and status text the SDK supplies.
        mThingBleManager.registerDeviceConnectStatus(data.deviceId, new BleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String devId, String status) {
                ThingBLEConnectStatusEvent bean = new ThingBLEConnectStatusEvent();
                bean.deviceId = devId;
                bean.status = status;
                onBLEConnectStatusChange(bean);
            }
        });
        // Success is reported as soon as the listener is registered, before any status arrives.
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void unsubscribeBLEConnectStatus(Device data, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (checkDeviceIdAndBleManager(data, failCallback))
            return;
        mThingBleManager.unregisterDevcieConnectStatus(data.deviceId);
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void connectBLEDevice(Device data, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (checkDeviceIdAndBleManager(data, failCallback))
            return;
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if (service == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        // The cached device model must exist, though only the id is put into the connect request
        // below.
        DeviceBean devBean = service.getDevListCacheManager().getDev(data.deviceId);
        if (devBean == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        List<BleConnectBuilder> connectBuilders = new ArrayList<>();
        // One builder with direct connect and FORCE level. connectBleDevice takes a list, so
        // several devices could go in one call; here it holds one.
        connectBuilders.add(new BleConnectBuilder()
                .setDirectConnect(true)
                .setLevel(BleConnectBuilder.Level.FORCE)
                .setDevId(data.deviceId)
        );
        mThingBleManager.connectBleDevice(connectBuilders);
        // Success means the request was handed to the manager, not that the device connected. The
        // outcome shows up as onBLEConnectStatusChange events; directConnectBLEDevice instead
        // waits for the first status.
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void directConnectBLEDevice(Device data, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (checkDeviceIdAndBleManager(data, failCallback))
            return;
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if (service == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        DeviceBean devBean = service.getDevListCacheManager().getDev(data.deviceId);
        if (devBean == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        BleConnectBuilder connectBuilder = new BleConnectBuilder()
                .setDirectConnect(true)
                .setLevel(BleConnectBuilder.Level.FORCE)
                .setDevId(data.deviceId);
        // The call is answered once, by the first status after the request: success when it is
        // "CONNECTED", failCallback otherwise. This registration takes the place of the device's
        // status listener, so every status also goes on as an onBLEConnectStatusChange event, as
        // subscribeBLEConnectStatus sends it. It is made before the request, so that the first
        // status is not missed.
        boolean[] answered = {false};
        mThingBleManager.registerDeviceConnectStatus(data.deviceId, (s, s1) -> {
            if (!answered[0]) {
                answered[0] = true;
                // The first status is compared exactly with "CONNECTED". For any other first
                // status, the status text becomes the error message, so the caller sees which
                // status ended the wait.
                if (TextUtils.equals("CONNECTED", s1)) {
                    TUNIResultUtil.success(successCallback);
                } else {
                    TUNIResultUtil.error(failCallback, TUNIPluginError.INTERNAL_ERROR, s1);
                }
            }
            ThingBLEConnectStatusEvent bean = new ThingBLEConnectStatusEvent();
            bean.deviceId = s;
            bean.status = s1;
            onBLEConnectStatusChange(bean);
        });
        // The callbacks are answered later, from the listener registered above, not by this call.
        mThingBleManager.directConnectBleDevice(connectBuilder);
    }

    @Override
    public void disconnectBLEDevice(Device data, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (checkDeviceIdAndBleManager(data, failCallback))
            return;
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if (service == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        DeviceBean devBean = service.getDevListCacheManager().getDev(data.deviceId);
        if (devBean == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        // Only the device id is set on the builder, and the list is sized for this single entry.
        List<BleConnectBuilder> builderList = new ArrayList<>(1);
        builderList.add(new BleConnectBuilder()
                .setDevId(data.deviceId));
        mThingBleManager.disconnectBleDevice(builderList);
        // Success is reported right after the request is passed on, without waiting for the link
        // to drop.
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void getBLEOnlineState(Device data, ITUNIChannelCallback<ThingPluginResult<ThingBLEOnlineStateBean>> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (checkDeviceIdAndBleManager(data, failCallback))
            return;
        ThingBLEOnlineStateBean bleOnlineStateBean = new ThingBLEOnlineStateBean();
        // Answered at once from the manager's local online state; no request goes to the device.
        bleOnlineStateBean.isOnline = mThingBleManager.isBleLocalOnline(data.deviceId);
        TUNIResultUtil.success(successCallback, bleOnlineStateBean);
    }

    @Override
    public void subscribeBLETransparentDataReport(final Device data, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (checkDeviceIdAndBleManager(data, failCallback))
            return;
        // Each incoming payload is turned into a hex string and sent as
        // onBLETransparentDataReport, tagged with the id taken from the request.
        OnBleDataTransferListener onBleDataTransferListener = new OnBleDataTransferListener() {
            @Override
            public void onReceive(byte[] bytes) {
                ThingBLETransparentDataBean bleReportTransparentDataBean = new ThingBLETransparentDataBean();
                bleReportTransparentDataBean.deviceId = data.deviceId;
                bleReportTransparentDataBean.data = UniBleHelper.getInstance().bytesToHexString(bytes);
                onBLETransparentDataReport(bleReportTransparentDataBean);
            }
        };
        // The listener is cached under the device id before it is registered, because unsubscribe
        // needs this same instance to unregister it.
        UniBleHelper.getInstance().cacheDevDataTransferListener(data.deviceId, onBleDataTransferListener);
        mThingBleManager.registerTransferListener(data.deviceId, onBleDataTransferListener);
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void unsubscribeBLETransparentDataReport(Device data, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (checkDeviceIdAndBleManager(data, failCallback))
            return;
        OnBleDataTransferListener onBleDataTransferListener = UniBleHelper.getInstance().getDevDataTransferListener(data.deviceId);
        // When no listener is cached, it reports success without unregistering anything.
        if (onBleDataTransferListener == null) {
            TUNIResultUtil.success(successCallback);
            return;
        }
        // The cache entry is removed before unregistering, so a second unsubscribe finds nothing
        // and takes the early success path above.
        UniBleHelper.getInstance().removeCacheDevDataTransferListener(data.deviceId);
        mThingBleManager.unregisterTransferListener(data.deviceId, onBleDataTransferListener);
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void publishBLETransparentData(ThingBLETransparentDataBean data, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        // This request type is checked inline, with the same errors in the same order as
        // checkDeviceIdAndBleManager.
        if (data == null || TextUtils.isEmpty(data.deviceId)) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        if (mThingBleManager == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        // The hex string is turned back into bytes, the reverse of the conversion used for
        // incoming reports. SDK failures become DEVICEKIT_PUBLISH_ThingBLE_DATA_ERROR with the
        // SDK's code and text.
        mThingBleManager.publishTransferData(data.deviceId, UniBleHelper.getInstance().hexStringToBytes(data.data), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_PUBLISH_ThingBLE_DATA_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(successCallback);
            }
        });
    }

    @Override
    public void getEncryptLocalKeyWithData(ThingBLEEncryptDeviceBean data, ITUNIChannelCallback<ThingPluginResult<String>> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        // Encrypts the local key of the keyDeviceId device with keys taken from the deviceId
        // device, and returns the result as hex. Checks run in this order: id, key id, manager,
        // plugin, then both models. The first failing check decides the error.
        if (data == null || TextUtils.isEmpty(data.deviceId)) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        if (TextUtils.isEmpty(data.keyDeviceId)) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID, String.valueOf(R.string.key_device_bean_error_msg));
            return;
        }
        if (mThingBleManager == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if (service == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        // Both models are looked up before either is tested. A missing target reports
        // DEVICEKIT_DEVICE_MODEL_NULL alone; a missing key device reports the same code with a
        // message.
        DeviceBean devBean = service.getDevListCacheManager().getDev(data.deviceId);
        DeviceBean keyDevBean = service.getDevListCacheManager().getDev(data.keyDeviceId);
        if (devBean == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        if (keyDevBean == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL, String.valueOf(R.string.key_device_bean_error_msg));
            return;
        }

        String localKey = keyDevBean.getLocalKey();
        String secKey = keyDevBean.getSecKey();
        String devLocalKey = devBean.getLocalKey();
        String devSecKey = devBean.getSecKey();
        // The V2 scheme is used only when both devices have it. If either lacks it, the
        // six-character scheme in the else branch applies.
        boolean isSupportV2Security = isSupportV2Security(devBean);
        boolean isSupportV2SecurityKey = isSupportV2Security(keyDevBean);

        String encryptLocalKey = "";
        // All four keys must be at least 16 characters. Only their first 16 are used, so longer
        // keys are accepted and cut.
        if (isSupportV2Security && isSupportV2SecurityKey) {
            //V2版本加密
            if (TextUtils.isEmpty(localKey) || TextUtils.isEmpty(secKey) || TextUtils.isEmpty(devLocalKey) || TextUtils.isEmpty(devSecKey)
                    || localKey.length() < 16 || secKey.length() < 16 || devLocalKey.length() < 16 || devSecKey.length() < 16) {
                TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_LOCAL_KEY_INVALID);
                return;
            }
            // The target device's local-key prefix is the AES key and its sec-key prefix is the
            // IV. The plaintext is the key device's 16-character local-key prefix followed by its
            // 16-character sec-key prefix, 32 characters in all.
            byte[] key = UniBleHelper.getInstance().stringToByte(devLocalKey.substring(0, 16));
            byte[] iv = UniBleHelper.getInstance().stringToByte(devSecKey.substring(0, 16));
            byte[] localKeyBytes = UniBleHelper.getInstance().stringToByte(localKey.substring(0, 16) + secKey.substring(0, 16));
            byte[] aesEncrypt = UniBleHelper.getInstance().encryptAESCBCNoPadding(key, iv, localKeyBytes);
            // A null cipher result is not treated as an error: encryptLocalKey keeps its initial
            // value and is still sent as success.
            if (aesEncrypt != null) {
                encryptLocalKey = UniBleHelper.getInstance().bytesToHexString(aesEncrypt);
            }
        } else {
            // The older scheme needs only the two local keys, each at least six characters long;
            // sec keys are not used.
            if (TextUtils.isEmpty(localKey) || TextUtils.isEmpty(devLocalKey) || localKey.length() < 6 || devLocalKey.length() < 6) {
                TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_LOCAL_KEY_INVALID);
                return;
            }
            byte[] temp = new byte[10];
            Arrays.fill(temp, (byte) 0);
            // Key and plaintext are each six characters of key material followed by the ten bytes
            // of temp. For example, a local key "abcdef1234" contributes only "abcdef".
            byte[] key = UniBleHelper.getInstance().mergeBytes(UniBleHelper.getInstance().stringToByte(devLocalKey.substring(0, 6)), temp);
            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0);
            byte[] localKeyBytes = UniBleHelper.getInstance().mergeBytes(UniBleHelper.getInstance().stringToByte(localKey.substring(0, 6)), temp);
            byte[] aesEncrypt = UniBleHelper.getInstance().encryptAESCBCNoPadding(key, iv, localKeyBytes);
            // As in the V2 branch, a null result still ends in success with the initial value.
            if (aesEncrypt != null) {
                encryptLocalKey = UniBleHelper.getInstance().bytesToHexString(aesEncrypt);
            }
        }
        TUNIResultUtil.success(successCallback, encryptLocalKey);
    }

    private boolean isSupportV2Security(DeviceBean devBean) {
        // Reads the "btScyChannel" entry of the device's meta map and parses its string form as
        // JSON. It returns true only when enable reads "1" and version reads "1.0" after
        // String.valueOf. So an enable of 1 or "1" matches, while a version of "1.1" does not. No
        // meta, or no such key, gives false.
        Map<String, Object> meta = devBean.getMeta();
        boolean isSupportV2security = false;
        if (meta != null && meta.containsKey("btScyChannel")) {
            HashMap<String, Object> secMap = JSON.parseObject(String.valueOf(meta.get("btScyChannel")), new TypeReference<HashMap<String, Object>>() {
            });
            if (TextUtils.equals("1", String.valueOf(secMap.get("enable"))) &&
                    TextUtils.equals("1.0", String.valueOf(secMap.get("version")))) {
                isSupportV2security = true;
            }
        }
        return isSupportV2security;
    }

    @Override
    public void postBLEBigDataChannelWithProgress(final ThingBLEBigDataBean data, final ITUNIChannelCallback<ThingPluginResult<ThingBLEBigDataResultBean>> successCallback, final ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (data == null || TextUtils.isEmpty(data.deviceId)) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        if (mThingBleManager == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        // Adds devId to the caller's requestParams map in place. The map must therefore be
        // non-null and writable, and the caller sees the extra key afterwards.
        data.requestParams.put("devId", data.deviceId);
        // One request feeds several outputs: received dps and both kinds of progress go out as
        // events, while only onDataFinish and onFail answer the callbacks.
        mThingBleManager.postDataChannel(data.requestParams, new DataCustom2ChannelListener() {
            @Override
            public void onDpsReceived(List<ChannelDataDps> list) {
                ArrayList<BLEBigDataChannelData> bleBigDataChannelDataList = new ArrayList<>();
                // A null or empty list still sends an event, with an empty data list.
                if (list != null && list.size() > 0) {
                    for (ChannelDataDps bean : list) {
                        BLEBigDataChannelData channelData = new BLEBigDataChannelData();
                        channelData.dpsTime = bean.getDpsTime();
                        // Each entry's dps string is parsed into a JSON object and kept with its
                        // timestamp.
                        channelData.dps = JSONObject.parseObject(bean.getDps());
                        bleBigDataChannelDataList.add(channelData);
                    }
                }
                BLEBigDataChannelDeviceToAppSuccessResponse body = new BLEBigDataChannelDeviceToAppSuccessResponse();
                body.data = bleBigDataChannelDataList;
                onBLEBigDataChannelDeviceToAppSuccess(body);
            }

            @Override
            public void onUploadProgress(int i) {
                // Cloud upload progress has its own event, separate from the device-side progress
                // reported in onProgress below.
                ThingBLEBigDataProgressEvent body = new ThingBLEBigDataProgressEvent();
                body.progress = i;
                body.deviceId = data.deviceId;
                onBLEBigDataChannelUploadCloudProgress(body);
            }


            @Override
            public void onDataFinish(Map<String, Object> map) {
                ThingBLEBigDataResultBean response = new ThingBLEBigDataResultBean();
                response.deviceId = data.deviceId;
                // The SDK's finish map is passed through unchanged as resultParams.
                response.resultParams = map;
                TUNIResultUtil.success(successCallback, response);
            }

            @Override
            public void onProgress(int i) {
                ThingBLEBigDataProgressEvent bean = new ThingBLEBigDataProgressEvent();
                bean.progress = i;
                bean.deviceId = data.deviceId;
                onBLEBigDataChannelProgressEvent(bean);
            }

            @Override
            public void onFail(int code, String error) {
                // The SDK's numeric code is turned into a string and sent with its message.
                TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_POST_ThingBLE_BIGDATA_CHANNEL_WITH_PROGRESS_ERROR, String.valueOf(code), error);
            }
        });
    }

    @Override
    public void startBLEMeshLowPowerConnection(BleMeshLowPowerConnectionParams data, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        // Reads the device's mesh id and node id from the cached model and connects to that node
        // through the mesh manager. Each missing piece reports its own error, checked in the order
        // below.
        if (TextUtils.isEmpty(data.deviceId)) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if (service == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDevicePlugin is null");
            return;
        }
        DeviceBean devBean = service.getDevListCacheManager().getDev(data.deviceId);
        if (devBean == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }

        if (TextUtils.isEmpty(devBean.getMeshId())) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_MESH_ID_INVALID);
            return;
        }
        if (TextUtils.isEmpty(devBean.getNodeId())) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_NODE_ID_INVALID);
            return;
        }
        IThingBlueMeshPlugin interior = PluginManager.service(IThingBlueMeshPlugin.class);
        if (interior == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "ThingBlueMeshPlugin is null");
            return;
        }
        IThingMeshManager meshManager = interior.getMeshManager();
        if (meshManager == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingMeshManager is null");
            return;
        }
        if (interior.getSigMeshInstance() == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "ISigMeshManager is null");
            return;
        }
        // The SigMesh model is looked up by the device's mesh id, and MeshConnectBuilder needs it
        // to reach the network.
        SigMeshBean sigMeshBean = interior.getSigMeshInstance().getSigMeshBean(devBean.getMeshId());
        if (sigMeshBean == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SIGMESH_MODEL_NULL);
            return;
        }
        MeshConnectBuilder mMeshConnectBuilder = new MeshConnectBuilder.Builder()
                .setNodeIds(devBean.getNodeId())
                .setSigMeshBean(sigMeshBean)
                .setConnectStrategy(2)
                .setConnectStatusListener(new MeshConnectStatusListener() {
                    @Override
                    public void onConnectStatusChanged(String meshId, int connectStatus) {
                        // Status events carry the device id from the request, not the meshId the
                        // SDK passes. The integer status is sent as its decimal string, e.g. 1
                        // becomes "1".
                        ThingBLEConnectStatusEvent connectStatusBean = new ThingBLEConnectStatusEvent();
                        connectStatusBean.deviceId = data.deviceId;
                        connectStatusBean.status = String.valueOf(connectStatus);
                        onBLEConnectStatusChange(connectStatusBean);
                    }
                })
                .build();
        List<MeshConnectBuilder> mMeshConnectBuilderList = new ArrayList<>();
        mMeshConnectBuilderList.add(mMeshConnectBuilder);
        meshManager.connectMesh(mMeshConnectBuilderList);
        // Success means the connect list was handed to the mesh manager; the link state arrives
        // later as events.
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void stopBLEMeshLowPowerConnection(BleMeshLowPowerConnectionParams data, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        // Stopping needs only the mesh id and node id, so unlike the start path it never looks up
        // the SigMesh model.
        if (TextUtils.isEmpty(data.deviceId)) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if (service == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDevicePlugin is null");
            return;
        }
        DeviceBean devBean = service.getDevListCacheManager().getDev(data.deviceId);
        if (devBean == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        if (TextUtils.isEmpty(devBean.getMeshId())) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_MESH_ID_INVALID);
            return;
        }
        if (TextUtils.isEmpty(devBean.getNodeId())) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_NODE_ID_INVALID);
            return;
        }
        IThingBlueMeshPlugin interior = PluginManager.service(IThingBlueMeshPlugin.class);
        if (interior == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "ThingBlueMeshPlugin is null");
            return;
        }
        IThingMeshManager meshManager = interior.getMeshManager();
        if (meshManager == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingMeshManager is null");
            return;
        }
        // Disconnects the single node named by mesh id and node id, then reports success without
        // waiting for a result.
        meshManager.disConnectWireNodeId(devBean.getMeshId(), devBean.getNodeId());
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void startBLEScanBeacon(Device data, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (data == null || TextUtils.isEmpty(data.deviceId)) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        // The beacon manager is resolved from the plugin on each call instead of from the cached
        // fields.
        IThingBlePlugin service = PluginManager.service(IThingBlePlugin.class);
        if (service == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        IThingBeaconManager beaconManager = service.getThingBeaconManager();
        List<String> devIds = new ArrayList<>();
        devIds.add(data.deviceId);
        // The scan gets a one-element list. devIdSet is updated only after the call returns, so if
        // the call throws, the set stays unchanged.
        beaconManager.startScanBeacon(Collections.unmodifiableList(devIds));
        devIdSet.add(data.deviceId);
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void stopBLEScanBeacon(Device data, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (data == null || TextUtils.isEmpty(data.deviceId)) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingBlePlugin service = PluginManager.service(IThingBlePlugin.class);
        if (service == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        IThingBeaconManager beaconManager = service.getThingBeaconManager();
        List<String> devIds = new ArrayList<>();
        devIds.add(data.deviceId);
        beaconManager.stopScanBeacon(Collections.unmodifiableList(devIds));
        // Forgets the id once the stop call returns. Removing an id that is not in the set leaves
        // the set unchanged.
        devIdSet.remove(data.deviceId);
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void bluetoothCapabilityOfBLEBeacon(Device data, ITUNIChannelCallback<ThingPluginResult<Boolean>> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (checkDeviceIdAndBleManager(data, failCallback))
            return;
        // Unlike bluetoothCapabilityIsSupport, a missing model or biz prop is an error here, not a
        // false answer.
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if (service == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        DeviceBean devBean = service.getDevListCacheManager().getDev(data.deviceId);
        if (devBean == null || devBean.getDeviceBizPropBean() == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        // capability bit 2: BLE beacon
        boolean supportBleBeacon = ThingBleUtil.parseBleDeviceCapability(devBean.getDeviceBizPropBean().getBluetoothCapability(), 2);
        TUNIResultUtil.success(successCallback, supportBleBeacon);
    }


    @Override
    public void bluetoothIsPowerOn(ITUNIChannelCallback<ThingPluginResult<Boolean>> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        boolean isPowerOn = false;
        // Without BLE support the answer is false and the adapter is not checked. Otherwise the
        // answer is whether Bluetooth is enabled.
        if (BluetoothUtils.isBleSupported()) {
            isPowerOn = BluetoothUtils.isBluetoothEnabled();
        }
        TUNIResultUtil.success(successCallback, isPowerOn);
    }

    @Override
    public void startBLEScanBindDevice(ThingBLEScanParams data, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        // Throws if data is null. A scanType that is null or matches no case
        // falls back to SINGLE. Matching is case-sensitive, and "Thing_BEACON" must be written
        // exactly.
        if (data.interval <= 0) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.INCORRECT_PARAM, "Argument  interval must be greater than 0");
            return;
        }
        // The interval must be positive: 0 or a negative value fails with INCORRECT_PARAM before
        // any service lookup.
        IThingBlePlugin service = PluginManager.service(IThingBlePlugin.class);
        if (service == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingBlePlugin is null");
            return;
        }
        IThingBleOperator thingBleOperator = service.getThingBleOperator();
        if (thingBleOperator == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingBleOperator is null");
            return;
        }
        ScanType scanType = ScanType.SINGLE;
        switch (data.scanType == null ? "SINGLE" : data.scanType) {
            case "SINGLE":
                scanType = ScanType.SINGLE;
                break;
            case "NORMAL":
                scanType = ScanType.NORMAL;
                break;
            case "MESH":
                scanType = ScanType.MESH;
                break;
            case "Thing_BEACON":
                scanType = ScanType.THING_BEACON;
                break;
            case "SIG_MESH":
                scanType = ScanType.SIG_MESH;
                break;
            case "SINGLE_QR":
                scanType = ScanType.SINGLE_QR;
                break;
        }
        // Each onSuccess call becomes an onBLEScanBindDevice event carrying the found device id.
        thingBleOperator.startScanBindDevice(data.interval, scanType, new IThingResultCallback<String>() {

            @Override
            public void onSuccess(String s) {
                ThingBLEScanDeviceEvent event = new ThingBLEScanDeviceEvent();
                event.deviceId = s;
                onBLEScanBindDevice(event);

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Only the error code "205954" answers successCallback; this method calls
                // successCallback nowhere else. Every other code goes to failCallback with the
                // SDK's code and message.
                if (TextUtils.equals("205954", errorCode)) {
                    TUNIResultUtil.success(successCallback);
                } else {
                    TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_BLE_DEVICE_SCAN_BIND_ERROR, errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void startBLEScan(ITUNIChannelCallback<ThingPluginResult> ignoredSuccess, ITUNIChannelCallback<ThingPluginResult> ignoredFail) {
        TUNIResultUtil.success(ignoredSuccess);
    }

    @Override
    public ThingPluginResult startBLEScanSync() {
        return TUNIResultUtil.syncSuccess(null);
    }

    @Override
    public void stopBLEScan(ITUNIChannelCallback<ThingPluginResult> ignoredSuccess, ITUNIChannelCallback<ThingPluginResult> ignoredFail) {
        TUNIResultUtil.success(ignoredSuccess);
    }

    @Override
    public ThingPluginResult stopBLEScanSync() {
        return TUNIResultUtil.syncSuccess(null);
    }

    @Override
    public void bluetoothCapabilityIsSupport(ThingBLECapabilitySupportParams data, ITUNIChannelCallback<ThingPluginResult<ThingBLECapabilitySupportResult>> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        // A missing device or biz prop is not an error: the answer is isSupport false.
        // data.capability is passed through as the position to test, so 2 gives the same check as
        // bluetoothCapabilityOfBLEBeacon.
        if (TextUtils.isEmpty(data.deviceId)) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if (service == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        boolean isSupprot = false;
        DeviceBean devBean = service.getDevListCacheManager().getDev(data.deviceId);
        if (devBean != null) {
            DeviceBizPropBean bean = devBean.getDeviceBizPropBean();
            if (bean != null) {
                isSupprot = ThingBleUtil.parseBleDeviceCapability(bean.getBluetoothCapability(), data.capability);
            }
        }
        ThingBLECapabilitySupportResult bleCapabilitySupportResult = new ThingBLECapabilitySupportResult();
        bleCapabilitySupportResult.isSupport = isSupprot;
        TUNIResultUtil.success(successCallback, bleCapabilitySupportResult);
    }

    @Override
    public void getBTDeviceInfo(Device data, ITUNIChannelCallback<ThingPluginResult<BTDeviceInfoResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (checkDeviceIdAndBleManager(data, failCallback))
            return;
        // Asks the manager for bond and connection state. When the SDK returns no bean, the
        // response keeps its default fields and is still sent as success.
        mThingBleManager.getBluetoothState(data.deviceId, new IThingResultCallback<BluetoothBondStateBean>() {
            @Override
            public void onSuccess(BluetoothBondStateBean bean) {
                BTDeviceInfoResponse response = new BTDeviceInfoResponse();
                if (bean == null) {
                    TUNIResultUtil.success(successCallback, response);
                    return;
                }
                response.deviceName = bean.bluetoothName;
                // connect state 2 means connected
                response.isConnected = bean.connectState == 2;
                // Pairing flag and MAC are copied as the SDK reports them.
                response.isBond = bean.pair;
                response.mac = bean.mac;
                TUNIResultUtil.success(successCallback, response);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                TUNIResultUtil.error(failCallback, TUNIPluginError.DEVICEKIT_GET_BT_INFO_ERROR, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onLeaveBeaconFence(LeaveBeaconFenceEvent response) {
        // Every event method below has this shape. Without a context the event is dropped with no
        // error; with one it is sent under a fixed name that listeners must match exactly, here
        // "TUNIBluetoothManager.onLeaveBeanFence".
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onLeaveBeanFence", response);
        }
    }

    @Override
    public void onFileTransferProgress(FileTransferProgressResult response) {
        // Sent once for each onProgress call during postBLEFileTransfer.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onFileTransferProgress", response);
        }
    }

    @Override
    public void onBLEConnectStatusChange(ThingBLEConnectStatusEvent response) {
        // Shared by subscribeBLEConnectStatus, directConnectBLEDevice and
        // startBLEMeshLowPowerConnection. Mesh statuses arrive as numeric strings, BLE statuses as
        // the SDK's status text.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onBLEConnectStatusChange", response);
        }
    }

    @Override
    public void onBLETransparentDataReport(ThingBLETransparentDataBean response) {
        // Fed by the listener from subscribeBLETransparentDataReport, with payloads already
        // hex-encoded.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onBLETransparentDataReport", response);
        }
    }

    @Override
    public void onBLEBigDataChannelProgressEvent(ThingBLEBigDataProgressEvent response) {
        // Device-side progress from postBLEBigDataChannelWithProgress.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onBLEBigDataChannelProgressEvent", response);
        }
    }

    @Override
    public void onBLEScanBindDevice(ThingBLEScanDeviceEvent response) {
        // One event per scan hit from startBLEScanBindDevice.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onBLEScanBindDevice", response);
        }
    }

    @Override
    public void onBLEBigDataChannelDeviceToAppSuccess(BLEBigDataChannelDeviceToAppSuccessResponse response) {
        // Carries the dps lists received during a big-data channel transfer.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onBLEBigDataChannelDeviceToAppSuccess", response);
        }
    }

    @Override
    public void onBLEBigDataChannelUploadCloudProgress(ThingBLEBigDataProgressEvent response) {
        // Cloud upload progress from postBLEBigDataChannelWithProgress.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onBLEBigDataChannelUploadCloudProgress", response);
        }
    }

    /**
     * Turns each fence leave reported by BeaconFenceManager into a LeaveBeaconFenceEvent holding
     * the device id and text, then publishes it.
     */
    BeaconFenceManager.BeaconFenceLeaveCallback beaconFenceLeaveCallback = new BeaconFenceManager.BeaconFenceLeaveCallback() {
        @Override
        public void onLeave(String devId, String data) {
            LeaveBeaconFenceEvent res = new LeaveBeaconFenceEvent();
            res.deviceId = devId;
            res.text = data;
            onLeaveBeaconFence(res);
        }
    };


    @Override
    public void connectBluetoothDevice(BluetoothConnectReq bluetoothConnectReq, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failCallback) {

        // Missing optional fields fall back to source type 0, a timeout of 15000 ms and connect
        // type 0. For example, a request with only devId passes a 15000 ms timeout.
        BlueConnectParam params = new BlueConnectParam.Builder()
                .setDevId(bluetoothConnectReq.devId)
                .setSourceType(bluetoothConnectReq.souceType == null ? 0 : bluetoothConnectReq.souceType)
                .setTimeoutMillis(bluetoothConnectReq.timeoutMillis == null ? 15000 : bluetoothConnectReq.timeoutMillis)
                .setConnectType(bluetoothConnectReq.connectType == null ? 0 : bluetoothConnectReq.connectType)
                .build();

        // Goes through the OS Bluetooth service, not mThingBleManager, so it does not depend on
        // the BLE plugin lookup done in the constructor.
        ThingOSBlueService.getBlueServiceManager().connectDeviceWithCallback(params, new IResultCallback() {
            @Override
            public void onSuccess() {
                TUNIResultUtil.success(successCallback);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                TUNIResultUtil.error(failCallback, TUNIPluginError.INTERNAL_ERROR, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void disconnectBluetoothDevice(BluetoothDisconnectReq bluetoothDisconnectReq, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        // Only devId and connectType (default 0) are passed. Success is reported right after the
        // request, with no result from the service.
        BlueConnectParam params = new BlueConnectParam.Builder()
                .setDevId(bluetoothDisconnectReq.devId)
                .setConnectType(bluetoothDisconnectReq.connectType == null ? 0 : bluetoothDisconnectReq.connectType)
                .build();
        ThingOSBlueService.getBlueServiceManager().disconnectDevice(params);
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void onContainerDestroy() {
        // The superclass teardown runs first; the beacon cleanup below follows it.
        super.onContainerDestroy();

        try {
            // devIdSet is null when the BLE plugin was absent at construction, and empty when no
            // scan is running; both skip cleanup.
            if (devIdSet == null || devIdSet.isEmpty()) {
                return;
            }
            // Copies the set into a list, so one stop call covers every id still scanning.
            List<String> devIds = new ArrayList<>(devIdSet);
            IThingBlePlugin service = PluginManager.service(IThingBlePlugin.class);
            if (service != null) {
                IThingBeaconManager beaconManager = service.getThingBeaconManager();
                beaconManager.stopScanBeacon(Collections.unmodifiableList(devIds));
            }
        } catch (Exception e) {
            // Any exception during cleanup is printed and not rethrown, so container teardown goes
            // on.
            e.printStackTrace();
        }
    }
}
