// Stand-in for the platform app framework's start (com.calverex.smart.api.SmartInitializer): takes the logger
// and the executor, and starts the application's pipeline through PipeLineManager.
package com.calverex.smart.api;

import android.app.Application;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.start.PipeLineManager;

import java.util.concurrent.Executor;

public class SmartInitializer {
    private static boolean sDebug;
    private static Executor sExecutor;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void init(Application application, LogUtil.Logger logger, Executor executor) {
        LogUtil.setLogger(logger);
        sExecutor = executor;
    }

    public static void startPipeLine() {
        PipeLineManager.startApplicationPipeLine();
    }
}
