/*
 * One shared success callback, with separate failure callbacks for the register and set password
 * steps.
 */
package com.ps.app.lib.view;

import com.ps.app.main.lib.uiview.BaseView;

/**
 * 第一次注册：验证码登录/手机注册-》设置密码
 */
public interface SetPasswordView extends BaseView {

  void onSuccess();

  void registerFailed(String errorMsg);

  void setPasswordFailed(String errorMsg);

}
