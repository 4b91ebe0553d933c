// Stand-in for the platform's optimus SDK entry (com.calverex.smart.optimus.sdk.ThingOptimusSdk): hands out
// the lock manager of the in-memory lock stand-in (StandInLock) and the sweeper kit (StandInSweeper).
package com.calverex.smart.optimus.sdk;

import android.app.Application;

import com.calverex.smart.optimus.lock.api.IThingLockManager;

public class ThingOptimusSdk {
    private static boolean initialised;

    public static void init(Application application) {
        initialised = true;
    }

    /** The manager for the API interface, or null for an API this stand-in does not serve. */
    @SuppressWarnings("unchecked")
    public static <T> T getManager(Class<T> api) {
        if (api == IThingLockManager.class) {
            return (T) StandInLock.MANAGER;
        }
        if (api == com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk.class) {
            return (T) StandInSweeper.KIT_SDK;
        }
        return null;
    }
}
