/*
 * Presenter for the V100 timer-clear screen whose only behavior is building a V100TimerClearModel
 * from the inherited mContext.
 */
package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.v100.model.V100TimerClearModel;
import com.ps.lib_lds_sweeper.v100.view.V100TimerClearView;

public class V100TimerClearPresenter extends V100BasePresenter<V100TimerClearModel, V100TimerClearView> {
    public V100TimerClearPresenter(Context context) {
        super(context);
    }

    @Override
    public V100TimerClearModel initModel() {
        return new V100TimerClearModel(mContext);
    }
}
