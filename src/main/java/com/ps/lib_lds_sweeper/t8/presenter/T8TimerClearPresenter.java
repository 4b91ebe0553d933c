/*
 * Binds the timer-clear view to a T8TimerClearModel built from the inherited context; everything
 * else comes unchanged from T8BasePresenter.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t8.model.T8TimerClearModel;
import com.ps.lib_lds_sweeper.t8.view.T8TimerClearView;

/**
 * Presenter - T8TimerClearView
 */
public class T8TimerClearPresenter extends T8BasePresenter<T8TimerClearModel, T8TimerClearView> {


    public T8TimerClearPresenter(Context context) {
        super(context);
    }

    @Override
    public T8TimerClearModel initModel() {
        return new T8TimerClearModel(mContext);
    }
}
