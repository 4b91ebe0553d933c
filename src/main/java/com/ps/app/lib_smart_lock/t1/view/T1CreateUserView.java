package com.ps.app.lib_smart_lock.t1.view;

import com.calverex.smart.home.sdk.bean.MemberBean;
import com.ps.app.lib_smart_lock.base.view.BaseSmartLockView;

/**
 * View contract of the T1 CreateUser screen: what its presenter calls back.
 */
public interface T1CreateUserView extends BaseSmartLockView {
    void addMendersFailed(String errorCode, String errorMsg);
    void addMendersSuccess(MemberBean memberBean);
}
