package com.calverex.sensor.dataCenter.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The data center's worker threads: one pool per data center, ended with it. */
public class SensorThreadPoolUtil {
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public void startThread(Runnable runnable) {
        if (!pool.isShutdown()) pool.execute(runnable);
    }

    public boolean isShutdown() {
        return pool.isShutdown();
    }

    public void shutdown() {
        pool.shutdownNow();
    }
}
