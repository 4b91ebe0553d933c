package com.calverex.smart.optimus.lock.api.callback;

/**
 * The callback that will tell whether the device is connected or disconnected through Bluetooth.
 */
public interface ConnectListener {

    /**
     * Receives true when the Bluetooth link is connected and false when it drops.
     */
    void onStatusChanged(boolean status);
}
