// Stand-in for the old-name SDK bean com.tuya.smart.home.sdk.bean.ProductRefBean (a home's product reference): the new-name bean under its old name.
package com.tuya.smart.home.sdk.bean;

public class ProductRefBean extends com.calverex.smart.home.sdk.bean.ProductRefBean {
}
