/*
 * Presenter for the V100 timer-setting screen; initModel supplies a new V100TimerSettingModel on
 * the inherited mContext and nothing else is added.
 */
package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.v100.model.V100TimerSettingModel;
import com.ps.lib_lds_sweeper.v100.view.V100TimerSettingView;

public class V100TimerSettingPresenter extends V100BasePresenter<V100TimerSettingModel, V100TimerSettingView> {
    public V100TimerSettingPresenter(Context context) {
        super(context);
    }

    @Override
    public V100TimerSettingModel initModel() {
        return new V100TimerSettingModel(mContext);
    }
}
