package com.caldator.bind.view;

import com.ps.app.main.lib.uiview.BaseView;

/**
 * Bind step 3 screen callbacks for the token request outcome.
 */
public interface BindStep3View extends BaseView {

    /**
     * 获取token成功
     * @param ssid
     */
    void onTokenSuccess(String ssid);

    /**
     * 获取token失败，或者遇到任何异常
     * @param code
     * @param errorMessage
     */
    void onTokenFailure(String code,String errorMessage);
}
