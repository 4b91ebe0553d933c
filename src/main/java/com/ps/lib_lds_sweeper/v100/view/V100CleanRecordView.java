package com.ps.lib_lds_sweeper.v100.view;

import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.ps.lib_lds_sweeper.m7.bean.M7HistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen side of V100CleanRecord: a page of the cleaning records, as the record screens keep them.
 */
public interface V100CleanRecordView extends V100BaseView {

    void sweeperHistoryDataSuccess(int total, List<M7HistoryBean> list);

    /** The cloud's records become the screens' records, each with its own id to delete. */
    @Override
    default void sweeperHistoryDataSuccess(List<SweeperHistoryBean> list, int total) {
        List<M7HistoryBean> records = new ArrayList<>();
        if (list != null) {
            for (SweeperHistoryBean item : list) {
                M7HistoryBean bean = new M7HistoryBean();
                bean.setId(item.getId());
                bean.setTime(item.getTime());
                bean.setFileName(item.getFileName());
                bean.setFile(item.getFile());
                bean.setBucket(item.getBucket());
                bean.setExtend(item.getExtend());
                bean.mIds.add(String.valueOf(item.getId()));
                records.add(bean);
            }
        }
        sweeperHistoryDataSuccess(total, records);
    }
}
