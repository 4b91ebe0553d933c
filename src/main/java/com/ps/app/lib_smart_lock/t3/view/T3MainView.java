package com.ps.app.lib_smart_lock.t3.view;

import com.ps.app.lib_smart_lock.base.view.BaseSmartLockView;
import com.ps.app.lib_smart_lock.t3.bean.LogsListBean;

/**
 * View contract of the T3 Main screen: what its presenter calls back.
 */
public interface T3MainView extends BaseSmartLockView {
    void getLockRecordFailed(String errorMsg);
    void getLockRecordSuccess(LogsListBean logsListBean);
}
