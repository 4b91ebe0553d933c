/*
 * Callbacks for the user's own cookbooks: the loaded MyBookBean or an error message, and the
 * outcome of a delete.
 */
package com.caldator.fryer.view;

import com.caldator.fryer.bean.MyBookBean;
import com.ps.app.main.lib.uiview.BaseView;

public interface T31MyCookbookView extends BaseView {

    void getBookSuccess(MyBookBean bookBean);

    void getBookFailed(String message);

    void deleteSuccess();

    void deleteFailed(String message);

}
