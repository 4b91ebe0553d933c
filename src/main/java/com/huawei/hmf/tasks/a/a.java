package com.huawei.hmf.tasks.a;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds one shared main-thread executor; background pools are built fresh on each call instead of
 * being shared.
 */
public final class a {

    /**
     * Shared instance.
     */
    private static final a INSTANCE = new a();

    /**
     * The number of CPUs.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * The core size of the thread pool that executes a background task.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    /**
     * The maximum size of the thread pool that executes a background task.
     */
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Executor using the main thread for completing the task.
     */
    private final Executor mainThreadExecutor;

    public a() {
        mainThreadExecutor = new MainThreadExecutor();
    }

    /**
     * Run a task on a background thread pool.
     *
     * @return ExecutorService.
     */
    public static ExecutorService a() {
        // Because the queue is unbounded, the pool never grows past CORE_POOL_SIZE, so MAX_POOL_SIZE
        // is never reached. On 4 CPUs that means 5 threads, not 9.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE, MAX_POOL_SIZE,
                1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Set the core thread timeout.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Retrieve the executor that runs the task on the main thread.
     *
     * @return Executor.
     */
    public static Executor b() {
        // Always the same instance, created once with the class.
        return INSTANCE.mainThreadExecutor;
    }

    /**
     * Code is run in a handler attached to the main thread.
     */
    private static final class MainThreadExecutor implements Executor {

        /**
         * Execute the code on the main thread.
         *
         * @param runnable Runnable
         */
        @Override
        public void execute(Runnable runnable) {
            // Posts to the end of the main looper's queue, so the runnable runs later even when
            // called from the main thread.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
