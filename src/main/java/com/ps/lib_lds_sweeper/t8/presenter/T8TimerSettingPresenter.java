/*
 * Binds the timer settings view to a T8TimerSettingModel built from the inherited context;
 * everything else is inherited unchanged from T8BasePresenter.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t8.model.T8TimerSettingModel;
import com.ps.lib_lds_sweeper.t8.view.T8TimerSettingView;

/**
 * Presenter - T8TimerSettingView
 */
public class T8TimerSettingPresenter extends T8BasePresenter<T8TimerSettingModel, T8TimerSettingView> {


    public T8TimerSettingPresenter(Context context) {
        super(context);
    }

    @Override
    public T8TimerSettingModel initModel() {
        return new T8TimerSettingModel(mContext);
    }
}
