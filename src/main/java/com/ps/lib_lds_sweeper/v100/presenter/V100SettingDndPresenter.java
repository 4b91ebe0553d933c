/*
 * Presenter for the do-not-disturb settings that only binds a V100SettingDndModel built with the
 * presenter's context; the rest comes from V100BasePresenter.
 */
package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.v100.model.V100SettingDndModel;
import com.ps.lib_lds_sweeper.v100.view.V100SettingDndView;

public class V100SettingDndPresenter extends V100BasePresenter<V100SettingDndModel, V100SettingDndView> {

    public V100SettingDndPresenter(Context context) {
        super(context);
    }

    @Override
    public V100SettingDndModel initModel() {
        return new V100SettingDndModel(mContext);
    }

}
