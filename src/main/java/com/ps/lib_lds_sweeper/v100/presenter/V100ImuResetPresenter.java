/*
 * Presenter for IMU reset that only binds a V100ImuResetModel built with the presenter's context;
 * all other behaviour comes from V100BasePresenter.
 */
package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.v100.model.V100ImuResetModel;
import com.ps.lib_lds_sweeper.v100.view.V100ImuResetView;

public class V100ImuResetPresenter extends V100BasePresenter<V100ImuResetModel,V100ImuResetView> {
    public V100ImuResetPresenter(Context context) {
        super(context);
    }

    @Override
    public V100ImuResetModel initModel() {
        return new V100ImuResetModel(mContext);
    }
}
