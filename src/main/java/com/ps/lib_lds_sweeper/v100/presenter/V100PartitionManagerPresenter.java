/*
 * Presenter for partition management that only binds a V100PartitionManagerModel built with the
 * presenter's context; the rest comes from V100BasePresenter.
 */
package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.v100.model.V100PartitionManagerModel;
import com.ps.lib_lds_sweeper.v100.view.V100PartitionManagerView;

public class V100PartitionManagerPresenter extends V100BasePresenter<V100PartitionManagerModel, V100PartitionManagerView> {
    public V100PartitionManagerPresenter(Context context) {
        super(context);
    }

    @Override
    public V100PartitionManagerModel initModel() {
        return new V100PartitionManagerModel(mContext);
    }
}
