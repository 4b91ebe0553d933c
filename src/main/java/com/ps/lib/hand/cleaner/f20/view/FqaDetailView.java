/*
 * Callback view for FAQ detail and FAQ list loading. Every method is an empty default, so
 * implementers override only the results they handle.
 */
package com.ps.lib.hand.cleaner.f20.view;

import com.ps.app.main.lib.uiview.BaseView;
import com.ps.lib.hand.cleaner.f20.bean.FqaListBean;

import java.util.List;

public interface FqaDetailView extends BaseView {
    default public void getFqaDetailSuccess(FqaListBean fqaListBean) {
    }

    default public void getFqaDetailFailed(String msg) {
    }

    default public void getFqaListSuccess(List<FqaListBean> fqaListBeans) {
    }

    default public void getFqaListFailed(String msg) {
    }
}
