package com.calverex.smart.plugin.tunipaymanager.bean;

/** The answer of iapPayReady: whether billing can take a payment now. */
public class iapPayReadyResp {
    public boolean result;
}
