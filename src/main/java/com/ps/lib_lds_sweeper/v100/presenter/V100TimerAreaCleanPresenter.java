/*
 * Presenter for the V100 timed area-clean screen; it binds the model and view types and creates
 * the model from the inherited mContext in initModel.
 */
package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.v100.model.V100TimerAreaCleanModel;
import com.ps.lib_lds_sweeper.v100.view.V100TimerAreaCleanView;

public class V100TimerAreaCleanPresenter extends V100BasePresenter<V100TimerAreaCleanModel, V100TimerAreaCleanView> {
    public V100TimerAreaCleanPresenter(Context context) {
        super(context);
    }

    @Override
    public V100TimerAreaCleanModel initModel() {
        return new V100TimerAreaCleanModel(mContext);
    }
}
