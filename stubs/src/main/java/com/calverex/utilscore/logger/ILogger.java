// Stand-in for the platform utilities' logger (com.calverex.utilscore.logger.ILogger): the members the start-up implements.
package com.calverex.utilscore.logger;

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
