/*
 * Reports cleaning history results and robot log deletion outcomes from the presenter to the
 * screen. Each failure callback passes an error message, and history success passes the total
 * count together with the list.
 */
package com.ps.lib_lds_sweeper.t8.view;

import com.ps.lib_lds_sweeper.t8.bean.HistoryBean;

import java.util.List;

public interface T8CleanRecordView extends T8BaseView {

    /**
     * @param total 总条数
     * @param list  返回的数据
     */
    void getHistoryDataSuccess(int total, List<HistoryBean> list);

    /**
     * 设备历史数据
     */
    @Override
    void sweeperHistoryDataFail(String errorMsg);

    /**
     * 删除机器人日志记录成功
     */
    @Override
    void deleteRobotLogSucceed();

    /**
     * 删除机器人日志记录失败
     */
    @Override
    void deleteRobotLogFail(String errorMsg);
}
