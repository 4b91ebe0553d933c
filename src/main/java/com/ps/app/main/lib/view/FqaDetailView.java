/*
 * Callbacks a presenter uses to deliver FAQ list and detail results or error messages. The
 * defaults do nothing, so each view overrides only what it needs.
 */
package com.ps.app.main.lib.view;

import com.ps.app.main.lib.bind.FqaListBean;
import com.ps.app.main.lib.uiview.BaseView;

import java.util.List;

public interface FqaDetailView extends BaseView {

    default void getFqaListSuccess(List<FqaListBean> fqaListBeans){}

    default void getFqaListFailed(String errorMsg){}

    default void getFqaDetailSuccess(FqaListBean fqaDetailBean){}

    default void getFqaDetailFailed(String error){}
}
