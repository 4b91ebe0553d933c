/*
 * Binds T7SettingAreaModelView to a T7SettingAreaModelModel built from the base context; the rest
 * is inherited from T7BasePresenter.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t7.model.T7SettingAreaModelModel;
import com.ps.lib_lds_sweeper.t7.view.T7SettingAreaModelView;

public class T7SettingAreaModelPresenter extends T7BasePresenter<T7SettingAreaModelModel, T7SettingAreaModelView> {
    public T7SettingAreaModelPresenter(Context context) {
        super(context);
    }

    @Override
    public T7SettingAreaModelModel initModel() {
        return new T7SettingAreaModelModel(mContext);
    }
}
