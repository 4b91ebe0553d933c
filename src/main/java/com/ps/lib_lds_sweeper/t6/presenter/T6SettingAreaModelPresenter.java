/*
 * Presenter for the area-mode settings screen; it only builds a T6SettingAreaModelModel from the
 * context and inherits the rest from T6BasePresenter.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t6.model.T6SettingAreaModelModel;
import com.ps.lib_lds_sweeper.t6.view.T6SettingAreaModelView;

public class T6SettingAreaModelPresenter extends T6BasePresenter<T6SettingAreaModelModel, T6SettingAreaModelView> {
    public T6SettingAreaModelPresenter(Context context) {
        super(context);
    }

    @Override
    public T6SettingAreaModelModel initModel() {
        return new T6SettingAreaModelModel(mContext);
    }
}
