// Stand-in for the platform SDK's handler (com.calverex.smart.android.common.utils.SafeHandler): a Handler
// whose callback is dropped once its owner is destroyed, so no message reaches a closed page.
package com.calverex.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SafeHandler extends Handler {
    private Handler.Callback callback;

    public SafeHandler(Handler.Callback callback, Looper looper) {
        super(looper);
        this.callback = callback;
    }

    public SafeHandler(Handler.Callback callback) {
        this(callback, Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback c = callback;
        if (c != null) c.handleMessage(msg);
    }

    public void destroy() {
        callback = null;
        removeCallbacksAndMessages(null);
    }
}
