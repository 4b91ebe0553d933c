/*
 * Presenter for the partition manager screen; it only builds a T6PartitionManagerModel from the
 * context and inherits all other behaviour from T6BasePresenter.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t6.model.T6PartitionManagerModel;
import com.ps.lib_lds_sweeper.t6.view.T6PartitionManagerView;

public class T6PartitionManagerPresenter extends T6BasePresenter<T6PartitionManagerModel, T6PartitionManagerView> {

    public T6PartitionManagerPresenter(Context context) {
        super(context);
    }

    @Override
    public T6PartitionManagerModel initModel() {
        return new T6PartitionManagerModel(mContext);
    }
}
