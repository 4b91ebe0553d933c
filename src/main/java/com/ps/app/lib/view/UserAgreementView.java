/*
 * Agreement callbacks must be implemented; the about callbacks have empty defaults, so
 * implementers may ignore them.
 */
package com.ps.app.lib.view;

import com.ps.app.lib.bean.BrandBean;
import com.ps.app.main.lib.uiview.BaseView;

/**
 * Describe: (用户使用协议)
 */
public interface UserAgreementView extends BaseView {

    void getAgreementSuccess(String data);

    void getAgreementFailed(int code,String msg);

    default void getAboutSuccess(BrandBean bean){};

    default void getAboutFailed(int code,String msg){};

}
