/*
 * Binds the area-model settings view to a T8SettingAreaModelModel built from the inherited
 * context; everything else is inherited unchanged from T8BasePresenter.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t8.model.T8SettingAreaModelModel;
import com.ps.lib_lds_sweeper.t8.view.T8SettingAreaModelView;

/**
 * Presenter - T8SettingAreaModelView
 */
public class T8SettingAreaModelPresenter extends T8BasePresenter<T8SettingAreaModelModel, T8SettingAreaModelView> {


    public T8SettingAreaModelPresenter(Context context) {
        super(context);
    }

    @Override
    public T8SettingAreaModelModel initModel() {
        return new T8SettingAreaModelModel(mContext);
    }
}
