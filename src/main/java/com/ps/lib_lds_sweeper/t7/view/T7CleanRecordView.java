/*
 * Adds a history callback that carries a total count and a list of records. It also redeclares
 * three inherited log and history callbacks as abstract, so implementers must supply them.
 */
package com.ps.lib_lds_sweeper.t7.view;

import com.ps.lib_lds_sweeper.t7.bean.HistoryBean;

import java.util.List;

public interface T7CleanRecordView extends T7BaseView {

    void getHistoryDataSuccess(int total, List<HistoryBean> historyData);

    @Override
    void deleteRobotLogSucceed();

    @Override
    void deleteRobotLogFail(String error);

    @Override
    void sweeperHistoryDataFail(String error);

}
