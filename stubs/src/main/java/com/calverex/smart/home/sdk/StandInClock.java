// The device stand-ins' own clocks (the fryer's minutes, the F20's self-clean, the vacuums' runs, the purifier's
// off timer): a device's clock ticks on the main looper each period until a tick says there is nothing more to
// count; a device has one clock at a time in each stand-in.
package com.calverex.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

public final class StandInClock {

    /** Each device's running clock. */
    private final Map<String, Runnable> clocks = new HashMap<>();

    /** Starts the device's clock, unless one runs: the tick each period, until it answers false. */
    public synchronized void start(String devId, long period, BooleanSupplier tick) {
        if (clocks.containsKey(devId)) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        Runnable clock = new Runnable() {
            @Override
            public void run() {
                synchronized (StandInClock.this) {
                    if (clocks.get(devId) != this) {
                        return;
                    }
                }
                if (tick.getAsBoolean()) {
                    main.postDelayed(this, period);
                } else {
                    stop(devId);
                }
            }
        };
        clocks.put(devId, clock);
        main.postDelayed(clock, period);
    }

    /** A new clock for the device: the one it replaces stops. */
    public synchronized void restart(String devId, long period, BooleanSupplier tick) {
        stop(devId);
        start(devId, period, tick);
    }

    /** Stops the device's clock; true when one ran. */
    public synchronized boolean stop(String devId) {
        return clocks.remove(devId) != null;
    }

    /** Stops every clock. */
    public synchronized void clear() {
        clocks.clear();
    }
}
