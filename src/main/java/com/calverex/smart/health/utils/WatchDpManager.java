package com.calverex.smart.health.utils;

/**
 * A watch's data points for the health data centre.
 */
public class WatchDpManager {

    /** Asks the watch to report its data points again (its readings since the last sync). */
    public static void getDp(String devId) {
        Utils.queryDps(devId);
    }
}
