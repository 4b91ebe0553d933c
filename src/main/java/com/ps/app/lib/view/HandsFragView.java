/*
 * Success and failure callbacks for loading a CoodsBeans product list.
 */
package com.ps.app.lib.view;

import com.ps.app.lib.bean.CoodsBeans;
import com.ps.app.main.lib.uiview.BaseView;

import java.util.List;

public interface HandsFragView extends BaseView {

    void productSuccess(List<CoodsBeans> data);

    void productFailed(int code, String msg);

}
