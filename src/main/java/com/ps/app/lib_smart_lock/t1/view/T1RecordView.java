/*
 * Declares what its presenter reports, namely two member lookups and a page of records, each as a
 * success with data or a failure with a message.
 */
package com.ps.app.lib_smart_lock.t1.view;

import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.ps.app.lib_smart_lock.base.view.BaseSmartLockView;
import com.ps.app.lib_smart_lock.t1.bean.LogsListBean;
import java.util.List;

/**
 * View contract of the T1 Record screen: what its presenter calls back.
 */
public interface T1RecordView extends BaseSmartLockView {
    /**
     * Both member lookups deliver BLELockUser lists, so the screen can tell them apart only by
     * which callback fires.
     */
    void getLockMemberFailed(String msg);
    void getLockMemberSuccess(List<BLELockUser> members);
    void getLockRecordFailed(String msg);
    void getLockRecordSuccess(LogsListBean bean);
    void getMemberFailed(String msg);
    void getMemberSuccess(List<BLELockUser> members);
}
