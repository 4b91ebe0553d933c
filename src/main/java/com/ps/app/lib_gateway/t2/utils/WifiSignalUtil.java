/*
 * Maps an rssi value to three grades using strict thresholds. Above -50 is excellent, -50 down to
 * -69 is good, and -70 or lower is weak, so exactly -50 counts as good.
 */
package com.ps.app.lib_gateway.t2.utils;

public class WifiSignalUtil {
    /**
     * Wifi信号状态
     */
    public static enum WifiSignalState {
        SIGNAL_EXCELLENT, SIGNAL_GOOD, SIGNAL_WEAK;
    }

    public static WifiSignalState getWifiSignalState(int rssi) {
        WifiSignalState state = WifiSignalState.SIGNAL_EXCELLENT;

        if (rssi > -50) {
            // 信号优
            state = WifiSignalState.SIGNAL_EXCELLENT;
        } else if (rssi > -70) {
            // 信号良
            state = WifiSignalState.SIGNAL_GOOD;
        } else {
            // 信号弱
            state = WifiSignalState.SIGNAL_WEAK;
        }

        return state;
    }
}
