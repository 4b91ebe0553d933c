package com.ps.lib_lds_sweeper.a900.view;

import com.ps.lib_lds_sweeper.a900.bean.A900CleanRecordCollectBean;
import com.ps.lib_lds_sweeper.v100.view.V100CleanRecordView;

import java.util.List;

/**
 * The screen side of the A900's clean records: the V100's pages of records, and the maps saved from them.
 */
public interface A900CleanRecordView extends V100CleanRecordView {

    void onCleanRecordCollectList(List<A900CleanRecordCollectBean> recordCollectList);

    void onCleanRecordCollectFail(String error);
}
