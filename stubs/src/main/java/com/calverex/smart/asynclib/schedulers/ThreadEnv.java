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

    public void execute(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void executeDelay(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
