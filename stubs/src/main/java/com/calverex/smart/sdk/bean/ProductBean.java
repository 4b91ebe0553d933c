// Stand-in for the platform SDK bean (com.calverex.smart.sdk.bean.ProductBean): a product of the seed, shown by an RN panel.
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class ProductBean implements Serializable {
    public String id;
    public String sSchema = "[]";
    public UiInfo uiInfo = new UiInfo();

    public ProductBean(String id) {
        this.id = id;
        uiInfo.type = "RN";
        uiInfo.ui = id + "_1.0.0";
    }

    public String getsSchema() {
        return sSchema;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    // read by the React Native panel host
    public String category;
    public int capability;
    public long bizAttribute;
    public java.util.Map<String, Object> panelConfig;
    public String getCategory() { return category; }
    public int getCapability() { return capability; }
    public long getBizAttribute() { return bizAttribute; }
    public java.util.Map<String, Object> getPanelConfig() { return panelConfig; }
}
