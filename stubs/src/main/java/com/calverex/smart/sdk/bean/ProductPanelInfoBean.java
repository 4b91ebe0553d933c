// Stand-in for the platform SDK bean (com.calverex.smart.sdk.bean.ProductPanelInfoBean).
package com.calverex.smart.sdk.bean;

public class ProductPanelInfoBean {
    public long i18nTime;

    public long getI18nTime() {
        return i18nTime;
    }
}
