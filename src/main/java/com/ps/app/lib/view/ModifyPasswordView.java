/*
 * Callbacks reporting whether requesting a code succeeded or failed.
 */
package com.ps.app.lib.view;

import com.ps.app.main.lib.uiview.BaseView;

/**
 * 修改密码
 */
public interface ModifyPasswordView extends BaseView {

    void getCodeSuccess();

    void getCodeFailed(String errorMsg);

}
