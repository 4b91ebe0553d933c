/*
 * Binds to a TUNIContext through ThingBaseUniPlugin and implements the payment spec's two calls.
 * The success callback of iapType is typed for a TypeResponse. iapPay takes a PaymentParam, and
 * its success callback is typed for a PaymentResponse. Both calls use an untyped ThingPluginResult
 * for errors.
 */
package com.calverex.smart.plugin.tuniiapmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniiapmanager.bean.PaymentParam;
import com.calverex.smart.plugin.tuniiapmanager.bean.PaymentResponse;
import com.calverex.smart.plugin.tuniiapmanager.bean.TypeResponse;

/**
 * 下单支付插件
 */

public class TUNIIAPManager extends ThingBaseUniPlugin implements ITUNIIAPManagerSpec {


    public TUNIIAPManager(TUNIContext uniContext) {
        super(uniContext);
    }

    @Override
    public void iapType(ITUNIChannelCallback<ThingPluginResult<TypeResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {

    }

    @Override
    public void iapPay(PaymentParam jsParams, ITUNIChannelCallback<ThingPluginResult<PaymentResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {

    }
}
