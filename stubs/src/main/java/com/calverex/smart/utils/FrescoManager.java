// Stand-in for the platform's image loader set-up (com.calverex.smart.utils.FrescoManager): no screen in the
// build draws through Fresco, so it only records that the start-up asked for it.
package com.calverex.smart.utils;

import android.app.Application;

public class FrescoManager {
    private static volatile boolean sInitialized;

    public static void initFresco(Application application) {
        sInitialized = true;
    }

    public static boolean hasInitialized() {
        return sInitialized;
    }
}
