/*
 * Presenter for the area-model settings screen that only binds a V100SettingAreaModelModel built
 * with the presenter's context; the rest comes from V100BasePresenter.
 */
package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.v100.model.V100SettingAreaModelModel;
import com.ps.lib_lds_sweeper.v100.view.V100SettingAreaModelView;

public class V100SettingAreaModelPresenter extends V100BasePresenter<V100SettingAreaModelModel, V100SettingAreaModelView> {

    public V100SettingAreaModelPresenter(Context context) {
        super(context);
    }

    @Override
    public V100SettingAreaModelModel initModel() {
        return new V100SettingAreaModelModel(mContext);
    }
}
