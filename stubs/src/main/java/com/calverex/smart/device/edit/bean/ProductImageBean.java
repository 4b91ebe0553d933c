// Stand-in for the platform's device's default icons (com.calverex.smart.device.edit.bean.ProductImageBean): a type named by a device manager's interface; nothing in the build reads it.
package com.calverex.smart.device.edit.bean;

public class ProductImageBean {
}
