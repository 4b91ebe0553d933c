// Stand-in for the platform's product reference of a home (com.calverex.smart.home.sdk.bean.ProductRefBean); no
// member of it is called.
package com.calverex.smart.home.sdk.bean;

public class ProductRefBean {
}
