// Stand-in for the platform SDK's thread pool (com.calverex.smart.android.common.task.ThingExecutor): a small
// pool whose full queue runs the task on the caller's thread.
package com.calverex.smart.android.common.task;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThingExecutor {
    private static final ThingExecutor INSTANCE = new ThingExecutor();
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS,
            new ArrayBlockingQueue<>(64), r -> {
                Thread t = new Thread(r, "thing-executor");
                t.setDaemon(true);
                return t;
            }, new ThreadPoolExecutor.CallerRunsPolicy());

    public static ThingExecutor getInstance() {
        return INSTANCE;
    }

    public java.util.concurrent.ExecutorService getThingExecutorService() {
        return pool;
    }

    public void submitCallerRunsPolicy(Runnable task) {
        pool.execute(task);
    }
}
