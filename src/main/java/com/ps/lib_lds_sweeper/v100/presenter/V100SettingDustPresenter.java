/*
 * Presenter for the dust settings that only binds a V100SettingDustModel built with the
 * presenter's context; the rest comes from V100BasePresenter.
 */
package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.v100.model.V100SettingDustModel;
import com.ps.lib_lds_sweeper.v100.view.V100SettingDustView;

public class V100SettingDustPresenter extends V100BasePresenter<V100SettingDustModel, V100SettingDustView> {
    public V100SettingDustPresenter(Context context) {
        super(context);
    }

    @Override
    public V100SettingDustModel initModel() {
        return new V100SettingDustModel(mContext);
    }
}
