/*
 * Login callbacks: one success and two separate failure paths, login and tuYaLogin.
 */
package com.ps.app.lib.view;

import com.ps.app.main.lib.uiview.BaseView;

/**
 * 登录
 */
public interface LoginView extends BaseView {

  void loginSuccess();

  void loginFailed(String errorMsg);

  void tuYaLoginFailed(String errorMsg);

}
