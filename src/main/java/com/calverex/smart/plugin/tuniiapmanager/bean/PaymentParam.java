package com.calverex.smart.plugin.tuniiapmanager.bean;

/**
 * 支付参数
 */

public class PaymentParam {    /**
 * 商品ID
 */
    public String productID;

    /**
     * 下单参数
     */
    public String preFlowCode;

    /**
     * APP服务端提供的订单ID
     */
    public String orderID;
}
