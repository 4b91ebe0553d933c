package com.ps.app.lib_smart_lock.t3.bean;

import java.util.List;

/**
 * The records of one day as a record list shows them: the day's title and its records.
 */
public class RecordBean {
    private String time;
    private List<LogsListBean.LogsInfoBean> logList;

    public String getTime() {
        return time;
    }

    public List<LogsListBean.LogsInfoBean> getLogList() {
        return logList;
    }
}
