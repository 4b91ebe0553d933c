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

    /**
     * One cleaning uploads its record and the map it used: records of the same time are one row, the later
     * one's file becomes the row's map file (the *_use fields) and its id is deleted with the row.
     */
    public static void cleanRecordMatch(java.util.List<com.ps.lib_lds_sweeper.m7.bean.M7HistoryBean> list) {
        for (int i = 0; i < list.size(); i++) {
            com.ps.lib_lds_sweeper.m7.bean.M7HistoryBean row = list.get(i);
            for (int j = i + 1; j < list.size(); j++) {
                com.ps.lib_lds_sweeper.m7.bean.M7HistoryBean other = list.get(j);
                if (other.getTime() == row.getTime()) {
                    row.setFile_use(other.getFile());
                    row.setBucket_use(other.getBucket());
                    row.setExtend_use(other.getExtend());
                    row.mIds.addAll(other.mIds);
                    list.remove(j--);
                }
            }
        }
    }
}
