package com.calverex.smart.initializer;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.logger.LogUtil;

/**
 * The framework's logger as the start-up hands it to SmartInitializer: the SDK's log.
 */
public class SmartLogger implements LogUtil.Logger {
    @Override
    public void d(String tag, String msg) {
        L.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        L.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        L.w(tag, msg, tr);
    }

    @Override
    public void e(String tag, String msg) {
        L.e(tag, msg);
    }
}
