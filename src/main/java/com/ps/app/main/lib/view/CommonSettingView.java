/*
 * Callbacks a presenter uses for evaluation saving, status and detail, FAQ availability and ending
 * a refresh. The defaults do nothing, so each view overrides only what it needs.
 */
package com.ps.app.main.lib.view;

import com.ps.app.main.lib.bean.EvaluateBean;
import com.ps.app.main.lib.uiview.TuyaDeviceView;

public interface CommonSettingView extends TuyaDeviceView {
    default void saveEvaluationSuccess(EvaluateBean evaluateBean){}
    default void getEvaluationStatusSuccess(boolean show){}
    default void getEvaluationDetailSuccess(EvaluateBean evaluateBean){}
    default void showFqa(boolean has){}
    default void hideFresh(){}


}
