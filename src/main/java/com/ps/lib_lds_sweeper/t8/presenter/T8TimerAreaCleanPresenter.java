/*
 * Binds the timed area-clean view to a T8TimerAreaCleanModel built from the inherited context;
 * everything else is inherited unchanged from T8BasePresenter.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t8.model.T8TimerAreaCleanModel;
import com.ps.lib_lds_sweeper.t8.view.T8TimerAreaCleanView;

/**
 * Presenter - T8TimerAreaCleanView
 */
public class T8TimerAreaCleanPresenter extends T8BasePresenter<T8TimerAreaCleanModel, T8TimerAreaCleanView> {


    public T8TimerAreaCleanPresenter(Context context) {
        super(context);
    }

    @Override
    public T8TimerAreaCleanModel initModel() {
        return new T8TimerAreaCleanModel(mContext);
    }
}
