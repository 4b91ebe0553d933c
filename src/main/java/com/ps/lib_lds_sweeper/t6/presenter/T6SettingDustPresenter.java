/*
 * Presenter for the dust settings screen; it only builds a T6SettingDustModel from the context and
 * inherits everything else.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t6.model.T6SettingDustModel;
import com.ps.lib_lds_sweeper.t6.view.T6SettingDustView;

public class T6SettingDustPresenter extends T6BasePresenter<T6SettingDustModel, T6SettingDustView> {
    public T6SettingDustPresenter(Context context) {
        super(context);
    }

    @Override
    public T6SettingDustModel initModel() {
        return new T6SettingDustModel(mContext);
    }
}
