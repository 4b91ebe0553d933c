/*
 * Presenter for the V100 restricted-area setting screen; it only binds the model and view types
 * and builds the model on the inherited mContext in initModel.
 */
package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.v100.model.V100SettingRestrictedAreaModel;
import com.ps.lib_lds_sweeper.v100.view.V100SettingRestrictedAreaView;

public class V100SettingRestrictedAreaPresenter extends V100BasePresenter<V100SettingRestrictedAreaModel, V100SettingRestrictedAreaView> {
    public V100SettingRestrictedAreaPresenter(Context context) {
        super(context);
    }

    @Override
    public V100SettingRestrictedAreaModel initModel() {
        return new V100SettingRestrictedAreaModel(mContext);
    }
}
