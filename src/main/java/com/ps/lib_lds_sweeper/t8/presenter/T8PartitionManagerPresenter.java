/*
 * Binds the partition manager view to a T8PartitionManagerModel built from the inherited context;
 * all other behavior is inherited unchanged from T8BasePresenter.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t8.model.T8PartitionManagerModel;
import com.ps.lib_lds_sweeper.t8.view.T8PartitionManagerView;

/**
 * Presenter - T8PartitionManagerView
 */
public class T8PartitionManagerPresenter extends T8BasePresenter<T8PartitionManagerModel, T8PartitionManagerView> {


    public T8PartitionManagerPresenter(Context context) {
        super(context);
    }

    @Override
    public T8PartitionManagerModel initModel() {
        return new T8PartitionManagerModel(mContext);
    }
}
