/*
 * Pairs T6ControlModel with T6ControlView; it only creates the model, and publishing and map calls
 * are inherited from T6BasePresenter.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t6.model.T6ControlModel;
import com.ps.lib_lds_sweeper.t6.view.T6ControlView;

public class T6ControlPresenter extends T6BasePresenter<T6ControlModel, T6ControlView> {

    public T6ControlPresenter(Context context) {
        super(context);
    }

    @Override
    public T6ControlModel initModel() {
        return new T6ControlModel(mContext);
    }

}
