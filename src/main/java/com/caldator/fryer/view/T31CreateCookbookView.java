/*
 * Callbacks reporting an image upload (with its ImageBean) and a cookbook creation, each paired
 * with a failure message.
 */
package com.caldator.fryer.view;

import com.caldator.fryer.bean.ImageBean;
import com.ps.app.main.lib.uiview.BaseView;

public interface T31CreateCookbookView extends BaseView {

    void uploadSuccess(ImageBean imageBean);

    void uploadFailed(String message);

    void createSuccess();

    void createFailed(String message);

}
