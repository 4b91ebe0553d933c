package com.ps.app.lib_smart_lock.t1.view;

import com.ps.app.lib_smart_lock.base.view.BaseSmartLockView;

/**
 * View contract of the T1 UserCreatePassword screen: what its presenter calls back.
 */
public interface T1UserCreatePasswordView extends BaseSmartLockView {
    void createFail(String error);
    void createSuccess(Long unlockMode, String name);
}
