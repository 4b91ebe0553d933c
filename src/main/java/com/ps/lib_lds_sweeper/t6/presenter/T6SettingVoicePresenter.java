/*
 * Presenter for the voice settings screen; it only builds a T6SettingVoiceModel from the context
 * and inherits everything else from T6BasePresenter.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t6.model.T6SettingVoiceModel;
import com.ps.lib_lds_sweeper.t6.view.T6SettingVoiceView;

public class T6SettingVoicePresenter extends T6BasePresenter<T6SettingVoiceModel, T6SettingVoiceView> {

    public T6SettingVoicePresenter(Context context) {
        super(context);
    }

    @Override
    public T6SettingVoiceModel initModel() {
        return new T6SettingVoiceModel(mContext);
    }
}
