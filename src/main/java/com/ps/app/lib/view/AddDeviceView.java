/*
 * View callbacks for loading a product list and looking up product info, each with a success and a
 * failure result.
 */
package com.ps.app.lib.view;

import com.ps.app.lib.bean.BluetoothBean;
import com.ps.app.lib.bean.CoodsBeans;
import com.ps.app.main.lib.uiview.BaseView;

import java.util.List;

public interface AddDeviceView extends BaseView {

    void productSuccess(List<CoodsBeans> data);

    void productFailed(int code,String msg);

    void getProductInfoSuccess(BluetoothBean productData);

    void getProductInfoFailed(String msg, String code);


}
