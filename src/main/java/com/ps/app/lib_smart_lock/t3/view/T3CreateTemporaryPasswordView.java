package com.ps.app.lib_smart_lock.t3.view;

import com.calverex.smart.optimus.lock.api.bean.OfflineTempPassword;
import com.ps.app.lib_smart_lock.base.view.BaseSmartLockView;

/**
 * View contract of the T3 CreateTemporaryPassword screen: what its presenter calls back.
 */
public interface T3CreateTemporaryPasswordView extends BaseSmartLockView {
    void getShareFailed(String msg);
    void getShareSuccess(String shareUrl);
    void onCreateOncePasswordSuccess(OfflineTempPassword bean);
    void onCreateTemporaryPasswordFail();
    void onCreateTemporaryPasswordSuccess(String password);
}
