// Stand-in for the platform scheduler library's log hook (com.calverex.smart.asynclib.AsyncLog): the logger
// that the start-up hands in.
package com.calverex.smart.asynclib;

public class AsyncLog {
    public interface L {
        void e(String tag, String message);

        void d(String tag, String message);
    }

    public static final AsyncLog asyncLog = new AsyncLog();
    private L log;

    public void setAsyncLog(L log) {
        this.log = log;
    }
}
