// Stand-in for the old-name SDK bean com.tuya.smart.sdk.bean.ProductBean (a product): the new-name bean under its old name.
package com.tuya.smart.sdk.bean;

public class ProductBean extends com.calverex.smart.sdk.bean.ProductBean {
    public ProductBean(String id) {
        super(id);
    }
}
