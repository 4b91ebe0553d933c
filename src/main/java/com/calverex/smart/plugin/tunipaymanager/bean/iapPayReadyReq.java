package com.calverex.smart.plugin.tunipaymanager.bean;

/** The parameters of iapPayReady: whether the product is a subscription. */
public class iapPayReadyReq {
    public Boolean subscription;
}
