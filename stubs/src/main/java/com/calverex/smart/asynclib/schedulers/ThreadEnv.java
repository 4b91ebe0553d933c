// Stand-in for the platform scheduler (com.calverex.smart.asynclib.schedulers.ThreadEnv): delayed work on the main looper.
package com.calverex.smart.asynclib.schedulers;

import android.os.Handler;
import android.os.Looper;

public class ThreadEnv {
    private static final ThreadEnv INSTANCE = new ThreadEnv();

    public static ThreadEnv ui() {
        return INSTANCE;
    }

    public static ThreadEnv global() {
        return INSTANCE;
    }

    public void executeDelay(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    private static final ThreadEnv IO = new ThreadEnv();
    private static final java.util.concurrent.ExecutorService IO_POOL = java.util.concurrent.Executors.newCachedThreadPool();

    /** Work off the main thread. */
    public static ThreadEnv io() {
        return IO;
    }

    public void execute(Runnable runnable) {
        if (this == IO) IO_POOL.execute(runnable);
        else new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Work off the main thread (the same pool as io). */
    public static ThreadEnv computation() {
        return IO;
    }
}
