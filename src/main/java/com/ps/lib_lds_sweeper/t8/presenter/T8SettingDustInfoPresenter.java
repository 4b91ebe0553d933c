/*
 * Binds the dust info settings view to a T8SettingDustInfoModel built from the inherited context;
 * everything else is inherited unchanged from T8BasePresenter.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t8.model.T8SettingDustInfoModel;
import com.ps.lib_lds_sweeper.t8.view.T8SettingDustInfoView;

/**
 * Presenter - T8SettingDustInfoView
 */
public class T8SettingDustInfoPresenter extends T8BasePresenter<T8SettingDustInfoModel, T8SettingDustInfoView> {


    public T8SettingDustInfoPresenter(Context context) {
        super(context);
    }

    @Override
    public T8SettingDustInfoModel initModel() {
        return new T8SettingDustInfoModel(mContext);
    }
}
