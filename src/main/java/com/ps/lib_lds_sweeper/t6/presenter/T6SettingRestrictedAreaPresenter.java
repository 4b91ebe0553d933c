/*
 * Presenter for the restricted-area settings screen; it only builds a T6SettingRestrictedAreaModel
 * from the context and inherits all other behaviour from T6BasePresenter.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t6.model.T6SettingRestrictedAreaModel;
import com.ps.lib_lds_sweeper.t6.view.T6SettingRestrictedAreaView;

public class T6SettingRestrictedAreaPresenter extends T6BasePresenter<T6SettingRestrictedAreaModel, T6SettingRestrictedAreaView> {
    public T6SettingRestrictedAreaPresenter(Context context) {
        super(context);
    }

    @Override
    public T6SettingRestrictedAreaModel initModel() {
        return new T6SettingRestrictedAreaModel(mContext);
    }
}
