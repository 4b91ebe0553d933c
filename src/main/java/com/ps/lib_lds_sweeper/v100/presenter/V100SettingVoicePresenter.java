/*
 * Presenter for the V100 voice setting screen; its only work is creating a V100SettingVoiceModel
 * from the inherited mContext.
 */
package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.v100.model.V100SettingVoiceModel;
import com.ps.lib_lds_sweeper.v100.view.V100SettingVoiceView;

public class V100SettingVoicePresenter extends V100BasePresenter<V100SettingVoiceModel, V100SettingVoiceView> {
    public V100SettingVoicePresenter(Context context) {
        super(context);
    }

    @Override
    public V100SettingVoiceModel initModel() {
        return new V100SettingVoiceModel(mContext);
    }
}
