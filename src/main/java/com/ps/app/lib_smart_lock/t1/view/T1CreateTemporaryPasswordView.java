package com.ps.app.lib_smart_lock.t1.view;

import com.ps.app.lib_smart_lock.base.view.BaseSmartLockView;

/**
 * View contract of the T1 CreateTemporaryPassword screen: what its presenter calls back.
 */
public interface T1CreateTemporaryPasswordView extends BaseSmartLockView {
    void getShareFailed(String msg);
    void getShareSuccess(String shareCode);
    void onCreateTemporaryPasswordFail();
    void onCreateTemporaryPasswordSuccess();
}
