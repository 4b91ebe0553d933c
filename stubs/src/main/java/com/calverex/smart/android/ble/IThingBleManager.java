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
}
