/*
 * Presenter for the control screen that only binds a V100ControlModel built with the presenter's
 * context; all other behaviour comes from V100BasePresenter.
 */
package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.v100.model.V100ControlModel;
import com.ps.lib_lds_sweeper.v100.view.V100ControlView;

public class V100ControlPresenter extends V100BasePresenter<V100ControlModel,V100ControlView> {

    public V100ControlPresenter(Context context) {
        super(context);
    }

    @Override
    public V100ControlModel initModel() {
        return new V100ControlModel(mContext);
    }
}
