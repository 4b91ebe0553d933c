package com.calverex.smart.plugin.tunipaymanager.bean;

/** The parameters of pay: the order, the product, whether it is a subscription, and for a change of plan the mode and old product. */
public class payReq {
    public String order_id;
    public String product_id;
    public Boolean subscription;
    public Integer billing_mode;
    public String previous_sku;
}
