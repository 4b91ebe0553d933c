/*
 * Binds T7SettingDustView to a T7SettingDustModel made from the base context; the rest comes from
 * T7BasePresenter.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t7.model.T7SettingDustModel;
import com.ps.lib_lds_sweeper.t7.view.T7SettingDustView;

public class T7SettingDustPresenter extends T7BasePresenter<T7SettingDustModel, T7SettingDustView> {

    public T7SettingDustPresenter(Context context) {
        super(context);
    }

    @Override
    public T7SettingDustModel initModel() {
        return new T7SettingDustModel(mContext);
    }
}
