/*
 * Success and failure callbacks for setting a nickname.
 */
package com.ps.app.lib.view;

import com.ps.app.main.lib.uiview.BaseView;

public interface SetNicknameView extends BaseView {

  void nickNameSuccess();

  void nickNameFailed(int code,String msg);

}
