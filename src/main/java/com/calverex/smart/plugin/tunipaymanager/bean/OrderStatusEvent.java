package com.calverex.smart.plugin.tunipaymanager.bean;

/** An order's outcome sent to the mini-app: resultCode 0 paid, 1 cancelled, 2 failed (with the billing error). */
public class OrderStatusEvent {
    public String order_id;
    public int resultCode;
    public int errorCode;
    public String errorMsg;
}
