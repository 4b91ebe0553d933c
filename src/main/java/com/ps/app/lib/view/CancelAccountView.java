/*
 * Success and failure callbacks for the tuYaCancelAccount request.
 */
package com.ps.app.lib.view;

import com.ps.app.main.lib.uiview.BaseView;

public interface CancelAccountView extends BaseView {

  void tuYaCancelAccountSuccess();

  void tuYaCancelAccountFailed(String code, String msg);

}
