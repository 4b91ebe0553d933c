/*
 * Binds T7SettingView to a T7SettingModel made from the base context, inheriting all else from
 * T7BasePresenter.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t7.model.T7SettingModel;
import com.ps.lib_lds_sweeper.t7.view.T7SettingView;

public class T7SettingPresenter extends T7BasePresenter<T7SettingModel, T7SettingView> {

    public T7SettingPresenter(Context context) {
        super(context);
    }

    @Override
    public T7SettingModel initModel() {
        return new T7SettingModel(mContext);
    }
}
