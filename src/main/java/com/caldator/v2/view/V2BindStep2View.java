/*
 * View contract for the token request step: it receives either the result string or an error code
 * and message.
 */
package com.caldator.v2.view;

import com.ps.app.main.lib.uiview.BaseView;

public interface V2BindStep2View extends BaseView {

    void onTokenSuccess(String result);
    void onTokenFailure(String code, String message);
}
