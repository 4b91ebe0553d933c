package com.ps.app.lib_smart_lock.t1.view;

import com.ps.app.lib_smart_lock.base.view.BaseSmartLockView;

/**
 * View contract of the T1 Guard screen: what its presenter calls back.
 */
public interface T1GuardView extends BaseSmartLockView {
    void getLinkFailed(String msg);
    void getLinkSuccess(String url);
}
