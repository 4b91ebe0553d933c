// Stand-in for the platform SDK's server clock (com.calverex.smart.android.network.util.TimeStampManager): the
// stand-in platform's clock is this phone's, in seconds.
package com.calverex.smart.android.network.util;

public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    public long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
