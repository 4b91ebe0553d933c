/*
 * Callbacks for sending a captcha, with an error message on failure.
 */
package com.ps.app.lib.view;

import com.ps.app.main.lib.uiview.BaseView;

/**
 * 注册发送验证码
 */
public interface RegisterView extends BaseView {

  void sendCaptchaSuccess();

  void sendCaptchaFailed(String errorMsg);

}
