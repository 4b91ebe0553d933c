/*
 * Pairs T8ControlModel with T8ControlView, adding only model creation to what T8BasePresenter
 * provides.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t8.model.T8ControlModel;
import com.ps.lib_lds_sweeper.t8.view.T8ControlView;

public class T8ControlPresenter extends T8BasePresenter<T8ControlModel, T8ControlView> {

    public T8ControlPresenter(Context context) {
        super(context);
    }

    @Override
    public T8ControlModel initModel() {
        return new T8ControlModel(mContext);
    }
}
