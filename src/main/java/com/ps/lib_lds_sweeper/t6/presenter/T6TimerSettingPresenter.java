/*
 * Presenter for the timer settings screen; it only builds a T6TimerSettingModel from the context
 * and inherits everything else from T6BasePresenter.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t6.model.T6TimerSettingModel;
import com.ps.lib_lds_sweeper.t6.view.T6TimerSettingView;

public class T6TimerSettingPresenter extends T6BasePresenter<T6TimerSettingModel, T6TimerSettingView> {
    public T6TimerSettingPresenter(Context context) {
        super(context);
    }

    @Override
    public T6TimerSettingModel initModel() {
        return new T6TimerSettingModel(mContext);
    }


}
