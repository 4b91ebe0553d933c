/*
 * Declares a MicroService contract for native views layered over a mini app page. It covers
 * invoking a call whose results go to two separate callbacks, turning off native hit handling, and
 * parsing color strings into ints.
 */
package com.zenlanex.smart.gzlminiapp.core.api.difflayer;

import android.os.Bundle;

import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.service.MicroService;

/**
 * 异层API
 */
public abstract class AbsMiniAppDiffLayerService extends MicroService {

    public abstract void invoke(InvokeParams params, Bundle execData, ITUNIChannelCallback<ThingPluginResult<Object>> invokeCallback, ITUNIChannelCallback<ThingPluginResult> refreshCallback);

    public abstract void disableNativeHit(Bundle execData);

    public abstract int parseColorInt(String colorString);
}
