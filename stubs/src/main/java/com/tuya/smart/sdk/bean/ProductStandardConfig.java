// Stand-in for the old-name SDK bean com.tuya.smart.sdk.bean.ProductStandardConfig (a product's standard configuration): the new-name bean under its old name.
package com.tuya.smart.sdk.bean;

public class ProductStandardConfig extends com.calverex.smart.sdk.bean.ProductStandardConfig {
}
