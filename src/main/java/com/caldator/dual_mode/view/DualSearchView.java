package com.caldator.dual_mode.view;

import com.ps.app.lib.bean.BluetoothBean;
import com.ps.app.main.lib.uiview.BaseView;

/**
 * 搜索
 */
public interface DualSearchView extends BaseView {

    /**
     * 获取APP上显示的产品信息成功
     * @param bean
     */
    void getProductInfoSuccess(BluetoothBean bean);

    /**
     * 获取APP上显示的产品信息失败
     * @param errorCode
     * @param errorMessage
     */
    void getProductInfoFailed(String errorCode, String errorMessage);
}
