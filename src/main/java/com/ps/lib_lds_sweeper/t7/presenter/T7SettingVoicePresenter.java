/*
 * Binds T7SettingVoiceView to a T7SettingVoiceModel created from the base context; the rest is
 * inherited from T7BasePresenter.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t7.model.T7SettingVoiceModel;
import com.ps.lib_lds_sweeper.t7.view.T7SettingVoiceView;

public class T7SettingVoicePresenter extends T7BasePresenter<T7SettingVoiceModel, T7SettingVoiceView> {

    public T7SettingVoicePresenter(Context context) {
        super(context);
    }

    @Override
    public T7SettingVoiceModel initModel() {
        return new T7SettingVoiceModel(mContext);
    }
}
