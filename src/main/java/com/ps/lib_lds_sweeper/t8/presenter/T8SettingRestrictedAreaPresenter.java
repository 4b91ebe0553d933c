/*
 * Binds the restricted-area settings view to a T8SettingRestrictedAreaModel built from the
 * inherited context; everything else is inherited unchanged from T8BasePresenter.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t8.model.T8SettingRestrictedAreaModel;
import com.ps.lib_lds_sweeper.t8.view.T8SettingRestrictedAreaView;

/**
 * Presenter - T8SettingRestrictedAreaView
 */
public class T8SettingRestrictedAreaPresenter extends T8BasePresenter<T8SettingRestrictedAreaModel, T8SettingRestrictedAreaView> {


    public T8SettingRestrictedAreaPresenter(Context context) {
        super(context);
    }

    @Override
    public T8SettingRestrictedAreaModel initModel() {
        return new T8SettingRestrictedAreaModel(mContext);
    }
}
