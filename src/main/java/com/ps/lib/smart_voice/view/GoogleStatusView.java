/*
 * View callbacks for the success or failure of three separate Google requests: status, linking and
 * authorization. Each one passes a result bean or an error string, and every default does nothing,
 * so implementers override only the pairs they use.
 */
package com.ps.lib.smart_voice.view;

import com.ps.app.main.lib.uiview.BaseView;
import com.ps.lib.smart_voice.bean.GoogleAuthorizeBean;
import com.ps.lib.smart_voice.bean.GoogleLinkingBean;
import com.ps.lib.smart_voice.bean.GoogleStatusBean;

public interface GoogleStatusView extends BaseView{
    default void getGoogleStatusSuccess(GoogleStatusBean googleStatusBean) {
    }

    default void getGoogleStatusFailed(String error) {

    }

    default void getGoogleLinkingSuccess(GoogleLinkingBean googleLinkingBean){

    }

    default void getGoogleLinkingFailed(String error){

    }
    default void getGoogleAuthorizeSuccess(GoogleAuthorizeBean googleAuthorizeBean) {

    }

    default void getGoogleAuthorizeFailed(String error) {
    }
}
