package com.caldator.v3.view;

import com.ps.app.main.lib.uiview.BaseView;

/**
 * @desc 获取token
 */
public interface V3BindStep2View extends BaseView {
    /**
     * 获取token成功
     * @param token
     */
    void onTokenSuccess(String token);


    /**
     * 获取token失败
     * @param code
     * @param error
     */
    void onTokenFailure(String code, String error);
}
