/*
 * Contract for a payment plugin: query in-app purchase info, check billing readiness, start a
 * payment and manage order status listeners. Results go back through success or fail callbacks
 * instead of return values, except getConstants, which returns directly. Status changes are pushed
 * through onOrderStatusListener.
 */
package com.calverex.smart.plugin.tunipaymanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunipaymanager.bean.OrderReq;
import com.calverex.smart.plugin.tunipaymanager.bean.OrderStatusEvent;
import com.calverex.smart.plugin.tunipaymanager.bean.PayInfoBean;
import com.calverex.smart.plugin.tunipaymanager.bean.iapPayReadyReq;
import com.calverex.smart.plugin.tunipaymanager.bean.iapPayReadyResp;
import com.calverex.smart.plugin.tunipaymanager.bean.payReq;

public interface ITUNIPayManagerSpec {

    /**
     * Synchronous counterpart to getIapInfo.
     */
    PayInfoBean getConstants();

    //获取Iap相关信息
    void getIapInfo(ITUNIChannelCallback<ThingPluginResult<PayInfoBean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    //检测买支付是否就绪
    void iapPayReady(iapPayReadyReq req, ITUNIChannelCallback<ThingPluginResult<iapPayReadyResp>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    //发起支付
    void pay(payReq req, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Registers interest in one order id; the matching remove call takes the same OrderReq shape.
     */
    void addOrderStatusListener(OrderReq req, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void removeOrderStatusListener(OrderReq req, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void onOrderStatusListener(OrderStatusEvent orderStatusEvent);

}
