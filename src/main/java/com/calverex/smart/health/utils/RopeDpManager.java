package com.calverex.smart.health.utils;

/**
 * A skipping rope's data points for the health data centre.
 */
public class RopeDpManager {

    /** Asks the rope to report its data points again (its counts since the last sync). */
    public static void getDp(String devId) {
        Utils.queryDps(devId);
    }
}
