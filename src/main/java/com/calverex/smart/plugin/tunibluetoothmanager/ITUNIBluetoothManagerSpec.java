/*
 * Declares the Bluetooth operations a plugin implementation exposes, together with hooks that
 * receive events. Most operations are void, take a request bean and two ITUNIChannelCallback
 * arguments. The first callback is typed with the payload that call produces, such as
 * ThingPluginResult<Boolean> or ThingPluginResult<BLERSSIBean>, while every second callback is a
 * raw ThingPluginResult. Apart from the two deprecated methods that return a ThingPluginResult
 * directly, the only other members are the on-prefixed methods, which take a single event bean and
 * return nothing. Many operations come in pairs that share one request type, such as start and
 * stop, subscribe and unsubscribe, or register and unregister.
 */
package com.calverex.smart.plugin.tunibluetoothmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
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

/**
 * Operations come first, then the event hooks, each of which receives one bean type.
 */
public interface ITUNIBluetoothManagerSpec {


    /**
     * Both mesh low-power methods take the same BleMeshLowPowerConnectionParams type. Their
     * callbacks are named Sync and Asyn rather than KeepAlive, and both are raw ThingPluginResult,
     * so no payload type is declared.
     */
    void startBLEMeshLowPowerConnection(BleMeshLowPowerConnectionParams params, ITUNIChannelCallback<ThingPluginResult> thingPluginResultSync, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsyn);

    void stopBLEMeshLowPowerConnection(BleMeshLowPowerConnectionParams params, ITUNIChannelCallback<ThingPluginResult> thingPluginResultSync, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsyn);

    /**
     * The synchronous deprecated scan pair takes no arguments at all and hands its
     * ThingPluginResult back as the return value instead of through a callback.
     */
    @Deprecated
    ThingPluginResult startBLEScanSync();

    @Deprecated
    ThingPluginResult stopBLEScanSync();

    /**
     * Callback forms of the deprecated scan pair, also without scan parameters;
     * startBLEScanBindDevice is the scan call that accepts ThingBLEScanParams.
     */
    @Deprecated
    void startBLEScan(ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsyn);

    @Deprecated
    void stopBLEScan(ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsyn);

    /**
     * The first callback declares no payload type; ThingBLEScanDeviceEvent appears in this
     * interface only as the argument of onBLEScanBindDevice.
     */
    void startBLEScanBindDevice(ThingBLEScanParams params, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsyn);

    /**
     * connectBLEDevice, disconnectBLEDevice and directConnectBLEDevice take a Device, while
     * connectBluetoothDevice and disconnectBluetoothDevice take their own request types.
     */
    void connectBLEDevice(Device params, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsyn);

    void disconnectBLEDevice(Device devIDParams, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsyn);

    /**
     * The payload on the first callback is a ThingBLEOnlineStateBean for the given Device.
     */
    void getBLEOnlineState(Device devIDParams, ITUNIChannelCallback<ThingPluginResult<ThingBLEOnlineStateBean>> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsyn);

    /**
     * The first callback carries a ThingBLECapabilitySupportResult for the capability described in
     * the params.
     */
    void bluetoothCapabilityIsSupport(ThingBLECapabilitySupportParams thingBLECapabilitySupportParams, ITUNIChannelCallback<ThingPluginResult<ThingBLECapabilitySupportResult>> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    /**
     * Takes no request bean; the first callback carries a Boolean payload.
     */
    void bluetoothIsPowerOn(ITUNIChannelCallback<ThingPluginResult<Boolean>> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsyn);

    /**
     * Like bluetoothIsPowerOn, this reports a Boolean, but it is scoped to one Device.
     */
    void bluetoothCapabilityOfBLEBeacon(Device devIDParams, ITUNIChannelCallback<ThingPluginResult<Boolean>> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    /**
     * Starting and stopping a beacon scan both take a Device, so a caller can reuse the same
     * object for both calls.
     */
    void startBLEScanBeacon(Device devIDParams, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    void stopBLEScanBeacon(Device devIDParams, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    /**
     * The first callback carries a ThingBLEFileTransferResult. FileTransferProgressResult, the
     * type passed to onFileTransferProgress, is not declared on either callback here.
     */
    void postBLEFileTransfer(ThingBLEFileTransferParams thingBLEFileTransferParams, ITUNIChannelCallback<ThingPluginResult<ThingBLEFileTransferResult>> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    /**
     * Takes the same ThingBLEFileTransferParams type as postBLEFileTransfer.
     */
    void cancelBLEFileTransfer(ThingBLEFileTransferParams thingBLEFileTransferParams, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    /**
     * Sends a ThingBLETransparentDataBean, the same type that onBLETransparentDataReport receives,
     * so outgoing and reported data share one shape.
     */
    void publishBLETransparentData(ThingBLETransparentDataBean thingBLETransparentDataBean, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    /**
     * The subscribe and unsubscribe methods for transparent data both take only a Device.
     */
    void subscribeBLETransparentDataReport(Device devIDParams, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    void unsubscribeBLETransparentDataReport(Device devIDParams, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    /**
     * ThingBLEConnectStatusEvent appears only as the argument of onBLEConnectStatusChange. This
     * pair takes a Device and declares no payload type.
     */
    void subscribeBLEConnectStatus(Device devIDParams, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    void unsubscribeBLEConnectStatus(Device devIDParams, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    /**
     * The first callback carries a String payload built from the ThingBLEEncryptDeviceBean.
     */
    void getEncryptLocalKeyWithData(ThingBLEEncryptDeviceBean thingBLEEncryptDeviceBean, ITUNIChannelCallback<ThingPluginResult<String>> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    /**
     * Connect and disconnect use the distinct types BluetoothConnectReq and BluetoothDisconnectReq
     * rather than Device.
     */
    void connectBluetoothDevice(BluetoothConnectReq bluetoothConnectReq, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    void disconnectBluetoothDevice(BluetoothDisconnectReq bluetoothDisconnectReq, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    /**
     * The first callback carries a BLERSSIBean for the given Device.
     */
    void getBLEDeviceRSSI(Device devIDParams, ITUNIChannelCallback<ThingPluginResult<BLERSSIBean>> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    void directConnectBLEDevice(Device devIDParams, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsyn);

    /**
     * Register and unregister both take BeaconFenceParams; LeaveBeaconFenceEvent is the argument
     * of onLeaveBeaconFence.
     */
    void registerLeaveBeaconFenceEvent(BeaconFenceParams beaconFenceParams, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    void unregisterLeaveBeaconFenceEvent(BeaconFenceParams beaconFenceParams, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    /**
     * Reading yields a BeaconFenceConfigResponse, while writing takes a separate
     * BeaconFenceConfigParams type, so the two calls do not share one bean.
     */
    void readBeaconFenceConfig(Device devIDParams, ITUNIChannelCallback<ThingPluginResult<BeaconFenceConfigResponse>> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    void writeBeaconFenceConfig(BeaconFenceConfigParams beaconFenceConfigParams, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    /**
     * The first callback carries a BTDeviceInfoResponse for the given Device.
     */
    void getBTDeviceInfo(Device devIDParams, ITUNIChannelCallback<ThingPluginResult<BTDeviceInfoResponse>> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    /**
     * Bonding and unbonding share the BTBondParams type.
     */
    void connectBTBond(BTBondParams btBondParams, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    void disconnectBTBond(BTBondParams btBondParams, ITUNIChannelCallback<ThingPluginResult> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsync);

    /**
     * The first callback carries a ThingBLEBigDataResultBean. Progress is typed as
     * ThingBLEBigDataProgressEvent, which two separate hooks receive.
     */
    void postBLEBigDataChannelWithProgress(ThingBLEBigDataBean thingBLEBigDataBean, ITUNIChannelCallback<ThingPluginResult<ThingBLEBigDataResultBean>> thingPluginResultKeepAlive, ITUNIChannelCallback<ThingPluginResult> thingPluginResultAsyn);


    /**
     * Receives one ThingBLEScanDeviceEvent per call.
     */
    public void onBLEScanBindDevice(ThingBLEScanDeviceEvent event);


    public void onBLEConnectStatusChange(ThingBLEConnectStatusEvent event);

    public void onBLETransparentDataReport(ThingBLETransparentDataBean event);

    public void onFileTransferProgress(FileTransferProgressResult event);

    public void onLeaveBeaconFence(LeaveBeaconFenceEvent event);

    /**
     * This hook and onBLEBigDataChannelUploadCloudProgress take the same
     * ThingBLEBigDataProgressEvent type, so only the method receiving the event tells the two
     * streams apart.
     */
    public void onBLEBigDataChannelProgressEvent(ThingBLEBigDataProgressEvent event);

    /**
     * Receives a BLEBigDataChannelDeviceToAppSuccessResponse, a type no other member uses.
     */
    public void onBLEBigDataChannelDeviceToAppSuccess(BLEBigDataChannelDeviceToAppSuccessResponse event);

    public void onBLEBigDataChannelUploadCloudProgress(ThingBLEBigDataProgressEvent event);

}
