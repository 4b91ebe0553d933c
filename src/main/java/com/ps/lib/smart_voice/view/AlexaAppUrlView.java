/*
 * View callbacks for a URL request result and a later return step; each default does nothing, so
 * implementers override only what they use.
 */
package com.ps.lib.smart_voice.view;

import com.ps.app.main.lib.uiview.BaseView;

public interface AlexaAppUrlView extends BaseView{
    default void responseSuccess(String resultUrl) {

    }

    default void responseFailed(String errorMsg) {
        
    }

    default void onReturnSuccess() {
        
    }

    default void onReturnFailed() {
        
    }
}
