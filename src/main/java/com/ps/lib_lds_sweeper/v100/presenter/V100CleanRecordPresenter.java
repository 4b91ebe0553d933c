package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.v100.model.V100CleanRecordModel;
import com.ps.lib_lds_sweeper.v100.view.V100CleanRecordView;

/**
 * Presenter for the clean record screen; it only creates its model.
 */
public class V100CleanRecordPresenter extends V100BasePresenter<V100CleanRecordModel, V100CleanRecordView>{
    public V100CleanRecordPresenter(Context context) {
        super(context);
    }

    /**
     * Called by the base presenter to create the model this presenter uses.
     */
    @Override
    public V100CleanRecordModel initModel() {
        return new V100CleanRecordModel(mContext);
    }
}
