/*
 * Abstract generic presenter that adds nothing to T8BasePresenter beyond passing the context to
 * its constructor.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t8.model.T8BaseModel;
import com.ps.lib_lds_sweeper.t8.view.T8BaseView;

/**
 * 地图消息处理抽象data-->model 中间者 presenter
 */
public abstract class T8MapMsgUtilPresenter<M extends T8BaseModel, V extends T8BaseView> extends T8BasePresenter<M, V> {

    public T8MapMsgUtilPresenter(Context context) {
        super(context);
    }

}
