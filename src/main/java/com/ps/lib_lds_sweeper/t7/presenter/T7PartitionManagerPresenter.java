/*
 * Binds T7PartitionManagerView to a T7PartitionManagerModel built from the base context;
 * everything else is inherited from T7BasePresenter.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t7.model.T7PartitionManagerModel;
import com.ps.lib_lds_sweeper.t7.view.T7PartitionManagerView;

public class T7PartitionManagerPresenter extends T7BasePresenter<T7PartitionManagerModel, T7PartitionManagerView> {

    public T7PartitionManagerPresenter(Context context) {
        super(context);
    }

    @Override
    public T7PartitionManagerModel initModel() {
        return new T7PartitionManagerModel(mContext);
    }
}
