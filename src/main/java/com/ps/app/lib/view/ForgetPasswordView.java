/*
 * Callbacks reporting whether requesting a code succeeded or failed.
 */
package com.ps.app.lib.view;

import com.ps.app.main.lib.uiview.BaseView;

/**
 * 忘记密码
 */
public interface ForgetPasswordView extends BaseView {

    void getCodeSuccess();

    void getCodeFailed(String errorMsg);
}
