/*
 * Binds the settings view to a T8SettingModel built from the inherited context; everything else
 * comes unchanged from T8BasePresenter.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t8.model.T8SettingModel;
import com.ps.lib_lds_sweeper.t8.view.T8SettingView;

/**
 * Presenter - T8SettingView
 */
public class T8SettingPresenter extends T8BasePresenter<T8SettingModel, T8SettingView> {


    public T8SettingPresenter(Context context) {
        super(context);
    }

    @Override
    public T8SettingModel initModel() {
        return new T8SettingModel(mContext);
    }
}
