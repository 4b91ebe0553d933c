/*
 * View callbacks for loading a list of linked voice services, plus a success-only Alexa status
 * callback; all defaults are empty and may be selectively overridden.
 */
package com.ps.lib.smart_voice.view;

import com.ps.app.main.lib.uiview.BaseView;
import com.ps.lib.smart_voice.bean.AlexaStatusBean;
import com.ps.lib.smart_voice.bean.SmartVoiceLinkBean;

import java.util.List;

public interface UnBindSmartVoiceView extends BaseView{
    default void getSmartLinkSuccess(List<SmartVoiceLinkBean> smartVoiceLinkBeanList) {
        
    }

    default void getSmartLinkFailed(String error) {
        
    }
    default void getAlexaStatusSuccess(AlexaStatusBean alexaStatusBean) {
        
    }
}
