/*
 * Presenter for the main settings screen; it only builds a T6SettingModel from the context and
 * inherits everything else.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t6.model.T6SettingModel;
import com.ps.lib_lds_sweeper.t6.view.T6SettingView;

public class T6SettingPresenter extends T6BasePresenter<T6SettingModel, T6SettingView> {
    public T6SettingPresenter(Context context) {
        super(context);
    }

    @Override
    public T6SettingModel initModel() {
        return new T6SettingModel(mContext);
    }
}
