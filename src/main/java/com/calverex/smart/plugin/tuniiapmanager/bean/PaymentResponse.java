package com.calverex.smart.plugin.tuniiapmanager.bean;

/**
 * 支付返回参数
 */

public class PaymentResponse {    /**
 * 服务端提供的订单ID
 */
    public String orderID;
}
