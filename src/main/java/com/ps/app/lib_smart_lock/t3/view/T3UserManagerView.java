package com.ps.app.lib_smart_lock.t3.view;

import com.ps.app.lib_smart_lock.base.view.BaseSmartLockView;

/**
 * View contract of the T3 UserManager screen: what its presenter calls back.
 */
public interface T3UserManagerView extends BaseSmartLockView {
    void onDeleteUserSuccess();
}
