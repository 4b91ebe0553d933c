/*
 * Binds the dust settings view to a T8SettingDustModel built from the inherited context;
 * everything else comes unchanged from T8BasePresenter.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t8.model.T8SettingDustModel;
import com.ps.lib_lds_sweeper.t8.view.T8SettingDustView;

/**
 * Presenter - T8SettingDustView
 */
public class T8SettingDustPresenter extends T8BasePresenter<T8SettingDustModel, T8SettingDustView> {


    public T8SettingDustPresenter(Context context) {
        super(context);
    }

    @Override
    public T8SettingDustModel initModel() {
        return new T8SettingDustModel(mContext);
    }
}
