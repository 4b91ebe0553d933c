/*
 * View callbacks for history records: one success method carries a request count and the beans.
 * The inherited failure and log-deletion callbacks are restated here, so implementers must supply
 * them.
 */
package com.ps.lib_lds_sweeper.t6.view;

import com.ps.lib_lds_sweeper.t6.bean.HistoryBean;

import java.util.List;

/**
 * @Description:清扫记录
 */
public interface T6CleanRecordView extends T6BaseView {
    void getHistoryDataSuccess(int requestCount, List<HistoryBean> historyBeans);

    @Override
    void sweeperHistoryDataFail(String mes);

    @Override
    void deleteRobotLogSucceed();

    @Override
    void deleteRobotLogFail(String errorMsg);

}
