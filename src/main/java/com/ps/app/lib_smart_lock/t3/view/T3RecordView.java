/*
 * Callbacks a record screen receives: three failure and success pairs, for lock members, lock
 * records and members, each failure carrying a message.
 */
package com.ps.app.lib_smart_lock.t3.view;

import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.ps.app.lib_smart_lock.base.view.BaseSmartLockView;
import com.ps.app.lib_smart_lock.t3.bean.LogsListBean;
import java.util.List;

/**
 * View contract of the T3 Record screen: what its presenter calls back.
 */
public interface T3RecordView extends BaseSmartLockView {
    void getLockMemberFailed(String message);
    void getLockMemberSuccess(List<BLELockUser> lockMemberUsers);
    void getLockRecordFailed(String message);
    void getLockRecordSuccess(LogsListBean bean);
    void getMemberFailed(String message);
    void getMemberSuccess(List<BLELockUser> members);
}
