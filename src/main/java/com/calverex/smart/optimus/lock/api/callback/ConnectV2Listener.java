package com.calverex.smart.optimus.lock.api.callback;

/**
 * The callback that will tell whether the device is connected or disconnected through Bluetooth.
 */
public interface ConnectV2Listener {

    /**
     * Bluetooth status changed.
     *
     * @param reConnect   true, indicates that the Bluetooth is connected, false indicates that the connection is lost.
     */
    void onStatusChanged(boolean reConnect);

    /**
     * Monitors event reporting.
     *
     * @param errType the error type
     * @param error   the error message
     */
    void onError(String errType, String error);

}
