/*
 * Presenter for the timed area-cleaning screen; it only builds a T6TimerAreaCleanModel from the
 * context and inherits the rest from T6BasePresenter.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t6.model.T6TimerAreaCleanModel;
import com.ps.lib_lds_sweeper.t6.view.T6TimerAreaCleanView;

public class T6TimerAreaCleanPresenter extends T6BasePresenter<T6TimerAreaCleanModel, T6TimerAreaCleanView> {
    public T6TimerAreaCleanPresenter(Context context) {
        super(context);
    }

    @Override
    public T6TimerAreaCleanModel initModel() {
        return new T6TimerAreaCleanModel(mContext);
    }
}
