/*
 * Connects T7ControlView to T7BasePresenter's shared behaviour and only creates a T7ControlModel
 * from the presenter's context.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t7.model.T7ControlModel;
import com.ps.lib_lds_sweeper.t7.view.T7ControlView;

public class T7ControlPresenter extends T7BasePresenter<T7ControlModel, T7ControlView> {
    public T7ControlPresenter(Context context) {
        super(context);
    }

    @Override
    public T7ControlModel initModel() {
        return new T7ControlModel(mContext);
    }
}
