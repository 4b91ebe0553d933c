package com.caldator.bind.view;

import com.caldator.BindBean;
import com.caldator.bind.bean.SmartConfigBean;
import com.ps.app.main.lib.uiview.BaseView;

/**
 * A screen that asks the cloud for a product's pairing template.
 */
public interface ApBindView extends BaseView {

    /**
     * The V1 template arrived.
     */
    void qureyConfigSuccess(SmartConfigBean bean);

    /**
     * The V2/V3 templates (AP and QR code) arrived.
     */
    default void queryBindBeanSuccess(BindBean bindBean) {
    }

    void qureyConfigFail(String msg);
}
