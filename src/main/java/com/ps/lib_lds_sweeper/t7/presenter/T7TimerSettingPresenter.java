/*
 * Binds T7TimerSettingView to a T7TimerSettingModel created from the base context; the rest is
 * inherited from T7BasePresenter.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t7.model.T7TimerSettingModel;
import com.ps.lib_lds_sweeper.t7.view.T7TimerSettingView;

public class T7TimerSettingPresenter extends T7BasePresenter<T7TimerSettingModel, T7TimerSettingView> {

    public T7TimerSettingPresenter(Context context) {
        super(context);
    }

    @Override
    public T7TimerSettingModel initModel() {
        return new T7TimerSettingModel(mContext);
    }
}
