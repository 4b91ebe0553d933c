/*
 * Callbacks for account cancellation; a failure carries an int code and a message.
 */
package com.ps.app.lib.view;

import com.ps.app.main.lib.uiview.BaseView;

/**
 * 注销
 */
public interface LogoutView extends BaseView {

    void cancelAccountSuccess();

    void cancelAccountFailed(int errorCode, String errorMsg);

}
