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

    public String getId() {
        return id;
    }
    // read by the React Native panel host
    public String category;
    /** The product's category code (e.g. an audio device's "ej_2b_2"). */
    public String categoryCode;
    /** Whether the product forms standard groups: none of the seed's products do. */
    public boolean isSupportSGroup() { return false; }
    public int capability;
    public long bizAttribute;
    public java.util.Map<String, Object> panelConfig;
    public String getCategory() { return category; }
    /** The product's category in a Bluetooth mesh; the seed's products are in none. */
    public String meshCategory;
    public String getMeshCategory() { return meshCategory; }
    public int getCapability() { return capability; }
    public long getBizAttribute() { return bizAttribute; }
    public java.util.Map<String, Object> getPanelConfig() { return panelConfig; }

    public long attribute;
    public SchemaInfo schemaInfo = new SchemaInfo();

    /** The product's data point schema, by data point code. */
    public static class SchemaInfo implements Serializable {
        public java.util.Map<String, com.calverex.smart.android.device.bean.SchemaBean> dpCodeSchemaMap = new java.util.LinkedHashMap<>();
        public java.util.Map<String, com.calverex.smart.android.device.bean.SchemaBean> getDpCodeSchemaMap() { return dpCodeSchemaMap; }
        public java.util.Map<String, com.calverex.smart.android.device.bean.SchemaBean> getSchemaMap() { return dpCodeSchemaMap; }
    }

    public long getAttribute() { return attribute; }
    public SchemaInfo getSchemaInfo() { return schemaInfo; }

    /** The stand-in products all connect over Wi-Fi. */
    public boolean hasWifi() { return true; }
}
