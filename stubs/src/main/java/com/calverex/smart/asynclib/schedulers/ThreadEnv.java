// Stand-in for the platform scheduler (com.calverex.smart.asynclib.schedulers.ThreadEnv): ui work on the main looper,
// io and computation work on a pool of background threads.
package com.calverex.smart.asynclib.schedulers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadEnv implements Scheduler {
    private static final ThreadEnv INSTANCE = new ThreadEnv();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ThreadEnv-io");
        t.setDaemon(true);
        return t;
    });
    private static final ThreadEnv IO = new ThreadEnv() {
        @Override
        public void execute(Runnable runnable) {
            POOL.execute(runnable);
        }
    };

    public static ThreadEnv io() {
        return IO;
    }

    public static Executor computationExecutor() {
        return POOL;
    }

    public void execute(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static ThreadEnv ui() {
        return INSTANCE;
    }

    public static ThreadEnv global() {
        return INSTANCE;
    }

    @Override
    public void executeDelay(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /** Work off the main thread (the same pool as io). */
    public static ThreadEnv computation() {
        return IO;
    }
}
