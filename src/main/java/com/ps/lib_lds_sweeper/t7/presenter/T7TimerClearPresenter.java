/*
 * Binds T7TimerClearView to a T7TimerClearModel made from the base context; everything else comes
 * from T7BasePresenter.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t7.model.T7TimerClearModel;
import com.ps.lib_lds_sweeper.t7.view.T7TimerClearView;

public class T7TimerClearPresenter extends T7BasePresenter<T7TimerClearModel, T7TimerClearView> {

    public T7TimerClearPresenter(Context context) {
        super(context);
    }

    @Override
    public T7TimerClearModel initModel() {
        return new T7TimerClearModel(mContext);
    }
}
