/*
 * Paired success and failure callbacks for sending a captcha and for verifying it.
 */
package com.ps.app.lib.view;

import com.ps.app.main.lib.uiview.BaseView;

/**
 * 重新发送验证码接口、校验验证码
 */
public interface InputCodeView extends BaseView {

  void sendCaptchaSuccess();

  void sendCaptchaFailed(String errorMsg);

  void verifyCaptchaSuccess();

  void verifyCaptchaFailed(String errorMsg);

}
