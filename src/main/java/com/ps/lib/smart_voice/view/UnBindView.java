/*
 * Unlike the other views here, both callbacks are abstract, so every implementer must define them.
 */
package com.ps.lib.smart_voice.view;

import com.ps.app.main.lib.uiview.BaseView;
import com.ps.lib.smart_voice.bean.AlexaStatusBean;

public interface UnBindView extends BaseView{
    void getAlexaStatusSuccess(AlexaStatusBean alexaStatusBean);

    void getAlexaStatusFailed(String error);
}
