/*
 * Plain data holder with one nullable Integer field, iapType.
 */
package com.calverex.smart.plugin.tunipaymanager.bean;

public class PayInfoBean {
    public PayInfoBean() {
    }

    public Integer iapType;

}
