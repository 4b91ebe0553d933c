// Stand-in for the platform MVP kit's presenter base (com.calverex.smart.android.mvp.presenter.BasePresenter):
// a main-looper handler whose messages (the models' answers) come to handleMessage.
package com.calverex.smart.android.mvp.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;

public class BasePresenter implements Handler.Callback {
    protected SafeHandler mHandler = new SafeHandler(this, Looper.getMainLooper());

    public BasePresenter() {
    }

    /** A presenter of a page (the camera float window's): the page's context is not kept. */
    public BasePresenter(android.content.Context context) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        mHandler.destroy();
    }
}
