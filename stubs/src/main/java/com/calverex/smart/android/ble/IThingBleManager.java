// Stand-in for the platform's BLE manager (com.calverex.smart.android.ble.IThingBleManager).
package com.calverex.smart.android.ble;

public interface IThingBleManager {
    boolean isBleLocalOnlineByMaster(String devId);

    boolean isBleLocalOnline(String devId);

    void readBleRssi(String devId, com.calverex.smart.android.ble.api.BleRssiListener listener);

    void getBluetoothState(String devId, com.calverex.smart.home.sdk.callback.IThingResultCallback<com.calverex.smart.android.ble.api.BluetoothBondStateBean> callback);

    void postDataChannel(String devId, String data, com.calverex.smart.android.ble.api.DataChannelListener listener);

    /** Sends a file to a linked device, telling the progress. */
    void postFileTransfer(String devId, com.calverex.sdk.ble.core.bean.FileTransferInfo info, com.calverex.sdk.ble.core.protocol.api.ActionProgressResponse<Boolean> response);

    /** Takes back a file sent to a linked device. */
    void cancelFileTransfer(String devId, com.calverex.sdk.ble.core.bean.FileTransferInfo info, com.calverex.sdk.ble.core.protocol.api.ActionProgressResponse<Boolean> response);

    /** Links the devices over BLE: the platform's local BLE links. */
    default void connectBleDevice(java.util.List<com.calverex.smart.android.ble.builder.BleConnectBuilder> builders) {
        com.calverex.smart.home.sdk.ThingHomeSdk.getBleManager().connectBleDevice(builders);
    }

    // used by the mini-app Bluetooth plugin
    void directConnectBleDevice(com.calverex.smart.android.ble.builder.BleConnectBuilder builder);

    void disconnectBleDevice(java.util.List<com.calverex.smart.android.ble.builder.BleConnectBuilder> builders);

    void registerDeviceConnectStatus(String devId, com.calverex.smart.android.ble.api.BleConnectStatusListener listener);

    void unregisterDevcieConnectStatus(String devId);

    void registerTransferListener(String devId, com.calverex.smart.android.ble.api.OnBleDataTransferListener listener);

    void unregisterTransferListener(String devId, com.calverex.smart.android.ble.api.OnBleDataTransferListener listener);

    void publishTransferData(String devId, byte[] data, com.calverex.smart.sdk.api.IResultCallback callback);

    void postDataChannel(java.util.Map<String, Object> params, com.calverex.smart.android.ble.api.DataCustom2ChannelListener listener);

}
