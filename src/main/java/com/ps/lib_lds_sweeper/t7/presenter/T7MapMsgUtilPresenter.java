/*
 * Abstract presenter that adds no members of its own to T7BasePresenter; its constructor only
 * passes the context up.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t7.model.T7BaseModel;
import com.ps.lib_lds_sweeper.t7.view.T7BaseView;

public abstract class T7MapMsgUtilPresenter<M extends T7BaseModel, V extends T7BaseView> extends T7BasePresenter<M, V> {

    public T7MapMsgUtilPresenter(Context context) {
        super(context);
    }
}
