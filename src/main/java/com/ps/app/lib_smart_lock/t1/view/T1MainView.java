package com.ps.app.lib_smart_lock.t1.view;

import com.ps.app.lib_smart_lock.base.view.BaseSmartLockView;
import com.ps.app.lib_smart_lock.t1.bean.LogsListBean;

/**
 * View contract of the T1 Main screen: what its presenter calls back.
 */
public interface T1MainView extends BaseSmartLockView {
    void getLockRecordFailed(String msg);
    void getLockRecordSuccess(LogsListBean logsListBean);
}
