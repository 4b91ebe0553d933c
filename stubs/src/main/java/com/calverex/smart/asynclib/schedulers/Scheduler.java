// Stand-in for the platform scheduler library's scheduler (com.calverex.smart.asynclib.schedulers.Scheduler).
package com.calverex.smart.asynclib.schedulers;

public interface Scheduler {
    void execute(Runnable runnable);

    void executeDelay(Runnable runnable, long delayMillis);
}
