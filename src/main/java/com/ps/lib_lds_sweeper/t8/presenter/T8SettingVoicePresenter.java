/*
 * Binds the voice settings view to a T8SettingVoiceModel built from the inherited context;
 * everything else is inherited unchanged from T8BasePresenter.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t8.model.T8SettingVoiceModel;
import com.ps.lib_lds_sweeper.t8.view.T8SettingVoiceView;

/**
 * Presenter - T8SettingVoiceView
 */
public class T8SettingVoicePresenter extends T8BasePresenter<T8SettingVoiceModel, T8SettingVoiceView> {


    public T8SettingVoicePresenter(Context context) {
        super(context);
    }

    @Override
    public T8SettingVoiceModel initModel() {
        return new T8SettingVoiceModel(mContext);
    }
}
