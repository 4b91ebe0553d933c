// Stand-in for the platform crash reporter (com.calverex.smart.crashcaught.ThingCrash): native crashes are not
// caught here (no native code runs), so a registered callback is kept and never called.
package com.calverex.smart.crashcaught;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThingCrash {
    private static final List<ICrashCallback> callbacks = new CopyOnWriteArrayList<>();

    public static void registerNativeCrashCallback(ICrashCallback callback) {
        callbacks.add(callback);
    }
}
