/*
 * Declares the temporary-password screen's callbacks. Active and expired passwords load
 * separately, each with its own failure callback that carries a code and a message.
 */
package com.ps.app.lib_smart_lock.t1.view;

import com.ps.app.lib_smart_lock.base.view.BaseSmartLockView;
import com.ps.app.lib_smart_lock.t1.bean.InvalidTemporaryBean;
import com.ps.app.lib_smart_lock.t1.bean.TemporaryPasswordBean;
import java.util.List;

/**
 * View contract of the T1 TemporaryPassword screen: what its presenter calls back.
 */
public interface T1TemporaryPasswordView extends BaseSmartLockView {
    void deleteTempPasswordListSuccess();
    void getInvalidTempPasswordListFail(String errCode, String errMsg);
    void getInvalidTempPasswordListSuccess(InvalidTemporaryBean bean);
    void getTempPasswordListFail(String errCode, String errMsg);
    void getTempPasswordListSuccess(List<TemporaryPasswordBean> tempPasswordBeans);
    /**
     * Unlike the other callbacks, this one carries no data.
     */
    void refresh();
}
