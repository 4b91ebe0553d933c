/*
 * Binds V100AutoAreaManagerView to V100AutoAreaManagerModel: initModel builds the model from
 * mContext. Everything else, such as the raw port and map-data monitoring, comes from
 * V100BasePresenter.
 */
package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.v100.model.V100AutoAreaManagerModel;
import com.ps.lib_lds_sweeper.v100.view.V100AutoAreaManagerView;

public class V100AutoAreaManagerPresenter extends V100BasePresenter<V100AutoAreaManagerModel, V100AutoAreaManagerView> {
    public V100AutoAreaManagerPresenter(Context context) {
        super(context);
    }

    @Override
    public V100AutoAreaManagerModel initModel() {
        return new V100AutoAreaManagerModel(mContext);
    }
}
