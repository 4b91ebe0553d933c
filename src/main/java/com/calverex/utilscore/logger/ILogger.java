package com.calverex.utilscore.logger;

/**
 * Where the utilities' log lines go: the start-up hands one to ThingUtilsCore.init.
 */
public interface ILogger {
    boolean isDebug();

    void v(String TAG, String msg);

    void i(String TAG, String msg);

    void d(String TAG, String msg);

    void w(String TAG, String msg);

    void e(String TAG, String msg);

    void w(String TAG, String msg, Throwable tr);

    void e(String TAG, String msg, Throwable tr);
}
