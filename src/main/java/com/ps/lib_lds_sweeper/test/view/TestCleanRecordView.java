package com.ps.lib_lds_sweeper.test.view;

import com.ps.lib_lds_sweeper.base.view.BaseLdsView;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;

import java.util.List;

/**
 * 清洁记录View
 *
 */
public interface TestCleanRecordView extends BaseLdsView {


    /**
     * 获取清洁历史数据
     */
    void sweeperHistoryDataSuccess(List<SweeperHistoryBean> datas, int totalCount);
}
