package com.calverex.smart.plugin.tunipaymanager.bean;

/** The parameters of addOrderStatusListener and removeOrderStatusListener: the order watched. */
public class OrderReq {
    public String order_id;
}
