// Stand-in for the platform MVP kit's model base (com.calverex.smart.android.mvp.model.BaseModel): answers
// go to the presenter's handler as a Result under a message code.
package com.calverex.smart.android.mvp.model;

import android.content.Context;
import android.os.Looper;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;

public abstract class BaseModel {
    protected final Context mContext;
    protected final SafeHandler mHandler;

    /** A model that answers through callbacks of its own: its results go to the main looper's handler. */
    public BaseModel(Context context) {
        this(context, null);
    }

    public BaseModel(Context context, SafeHandler handler) {
        mContext = context;
        mHandler = handler != null ? handler : new SafeHandler(null, Looper.getMainLooper());
    }

    protected void resultSuccess(int what, Object obj) {
        mHandler.sendMessage(mHandler.obtainMessage(what, new Result<>(obj)));
    }

    protected void resultError(int what, String errorCode, String error) {
        mHandler.sendMessage(mHandler.obtainMessage(what, new Result<>(errorCode, error)));
    }

    public abstract void onDestroy();
}
