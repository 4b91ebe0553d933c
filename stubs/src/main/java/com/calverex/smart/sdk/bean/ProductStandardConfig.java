// Stand-in for the platform's standard configuration of a product (com.calverex.smart.sdk.bean.ProductStandardConfig);
// no member of it is called.
package com.calverex.smart.sdk.bean;

public class ProductStandardConfig {
}
