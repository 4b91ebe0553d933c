package com.ps.app.lib_smart_lock.t3.view;

import com.calverex.smart.home.sdk.bean.MemberBean;
import com.ps.app.lib_smart_lock.base.view.BaseSmartLockView;

/**
 * View contract of the T3 CreateUser screen: what its presenter calls back.
 */
public interface T3CreateUserView extends BaseSmartLockView {
    void addMendersFailed(String code, String msg);
    void addMendersSuccess(MemberBean bean);
}
