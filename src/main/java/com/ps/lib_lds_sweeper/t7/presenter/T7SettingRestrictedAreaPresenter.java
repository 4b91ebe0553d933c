/*
 * Binds T7SettingRestrictedAreaView to a T7SettingRestrictedAreaModel made from the base context;
 * all other behaviour is inherited from T7BasePresenter.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t7.model.T7SettingRestrictedAreaModel;
import com.ps.lib_lds_sweeper.t7.view.T7SettingRestrictedAreaView;

public class T7SettingRestrictedAreaPresenter extends T7BasePresenter<T7SettingRestrictedAreaModel, T7SettingRestrictedAreaView> {

    public T7SettingRestrictedAreaPresenter(Context context) {
        super(context);
    }

    @Override
    public T7SettingRestrictedAreaModel initModel() {
        return new T7SettingRestrictedAreaModel(mContext);
    }
}
