/*
 * Callbacks a temporary password screen receives: the active and expired lists arrive separately,
 * the expired one as a page with a total count, and their failures carry a code and an error.
 */
package com.ps.app.lib_smart_lock.t3.view;

import com.ps.app.lib_smart_lock.base.view.BaseSmartLockView;
import com.ps.app.lib_smart_lock.t3.bean.InvalidTemporaryBean;
import com.ps.app.lib_smart_lock.t3.bean.TemporaryPasswordBean;
import java.util.List;

/**
 * View contract of the T3 TemporaryPassword screen: what its presenter calls back.
 */
public interface T3TemporaryPasswordView extends BaseSmartLockView {
    void deleteTempPasswordListSuccess();
    void getApiPasswordDataSuccess();
    void getInvalidTempPasswordListFail(String code, String error);
    void getInvalidTempPasswordListSuccess(InvalidTemporaryBean bean);
    void getTempPasswordListFail(String code, String error);
    void getTempPasswordListSuccess(List<TemporaryPasswordBean> tempPasswordBeans);
    void refresh();
}
