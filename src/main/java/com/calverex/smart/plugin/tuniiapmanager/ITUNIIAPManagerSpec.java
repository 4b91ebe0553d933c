/*
 * Declares the in-app purchase calls a mini-app can make: iapType, which answers with a
 * TypeResponse, and iapPay, which takes a PaymentParam and answers with a PaymentResponse. Each
 * call answers through either its success callback or its error callback.
 */
package com.calverex.smart.plugin.tuniiapmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniiapmanager.bean.PaymentParam;
import com.calverex.smart.plugin.tuniiapmanager.bean.PaymentResponse;
import com.calverex.smart.plugin.tuniiapmanager.bean.TypeResponse;

public interface ITUNIIAPManagerSpec {
    void iapType(ITUNIChannelCallback<ThingPluginResult<TypeResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void iapPay(PaymentParam jsParams, ITUNIChannelCallback<ThingPluginResult<PaymentResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);
}
