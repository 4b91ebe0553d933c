/*
 * Abstract presenter base that adds nothing to T6BasePresenter and only passes the context to its
 * constructor.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t6.model.T6BaseModel;
import com.ps.lib_lds_sweeper.t6.view.T6BaseView;

public abstract class T6MapMsgUtilPresenter<M extends T6BaseModel, V extends T6BaseView> extends T6BasePresenter<M, V> {
    public T6MapMsgUtilPresenter(Context context) {
        super(context);
    }
}
