/*
 * Presenter for the timer-clear screen; it only builds a T6TimerClearModel from the context and
 * inherits everything else from T6BasePresenter.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t6.model.T6TimerClearModel;
import com.ps.lib_lds_sweeper.t6.view.T6TimerClearView;

public class T6TimerClearPresenter extends T6BasePresenter<T6TimerClearModel, T6TimerClearView> {
    public T6TimerClearPresenter(Context context) {
        super(context);
    }

    @Override
    public T6TimerClearModel initModel() {
        return new T6TimerClearModel(mContext);
    }
}
