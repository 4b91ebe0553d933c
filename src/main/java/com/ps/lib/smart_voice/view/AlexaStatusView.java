/*
 * View callbacks for the results of an Alexa status query and an Alexa linking query; every
 * default body is empty, so an implementer overrides only the outcomes it handles.
 */
package com.ps.lib.smart_voice.view;

import com.ps.app.main.lib.uiview.BaseView;
import com.ps.lib.smart_voice.bean.AlexaLinkingBean;
import com.ps.lib.smart_voice.bean.AlexaStatusBean;

public interface AlexaStatusView extends BaseView{
    default void getAlexaStatusSuccess(AlexaStatusBean alexaStatusBean) {

    }

    default void getAlexaStatusFailed(String error) {

    }
    default void getAlexaLinkingSuccess(AlexaLinkingBean alexaLinkingBean) {

    }

    default void getAlexaLinkingFailed(String error) {

    }
}
