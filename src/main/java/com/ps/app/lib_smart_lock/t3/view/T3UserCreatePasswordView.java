package com.ps.app.lib_smart_lock.t3.view;

import com.ps.app.lib_smart_lock.base.view.BaseSmartLockView;

/**
 * View contract of the T3 UserCreatePassword screen: what its presenter calls back.
 */
public interface T3UserCreatePasswordView extends BaseSmartLockView {
    void createFail(String msg);
    void createSuccess(Long unlockId, String unlockName);
}
