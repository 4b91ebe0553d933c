/*
 * Binds T7TimerAreaCleanView to a T7TimerAreaCleanModel created from the base context; all else is
 * inherited from T7BasePresenter.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t7.model.T7TimerAreaCleanModel;
import com.ps.lib_lds_sweeper.t7.view.T7TimerAreaCleanView;

public class T7TimerAreaCleanPresenter extends T7BasePresenter<T7TimerAreaCleanModel, T7TimerAreaCleanView> {

    public T7TimerAreaCleanPresenter(Context context) {
        super(context);
    }

    @Override
    public T7TimerAreaCleanModel initModel() {
        return new T7TimerAreaCleanModel(mContext);
    }
}
