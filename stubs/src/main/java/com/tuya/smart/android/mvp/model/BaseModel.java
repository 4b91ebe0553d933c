// Stand-in for the old-name MVP kit's model base (com.tuya.smart.android.mvp.model.BaseModel): the new-name
// BaseModel, whose answers reach the presenter as old-name Results.
package com.tuya.smart.android.mvp.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

public abstract class BaseModel extends com.calverex.smart.android.mvp.model.BaseModel {
    public BaseModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    protected void resultSuccess(int what, Object obj) {
        mHandler.sendMessage(mHandler.obtainMessage(what, new Result<>(obj)));
    }

    @Override
    protected void resultError(int what, String errorCode, String error) {
        mHandler.sendMessage(mHandler.obtainMessage(what, new Result<>(errorCode, error)));
    }
}
