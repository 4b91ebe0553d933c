package com.ps.app.main.lib.bind;

import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * A device that pairing has just bound, with the cloud product it was paired as; posted with the
 * bind-success events (1002, 1003, 1006).
 */
public class BindSuccessBean {
    private DeviceBean mBean;
    private String productId;

    public DeviceBean getmBean() { return mBean; }
    public void setmBean(DeviceBean mBean) { this.mBean = mBean; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
}
