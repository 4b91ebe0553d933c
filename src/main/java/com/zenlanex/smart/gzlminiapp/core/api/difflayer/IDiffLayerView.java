/*
 * Describes one native view in a separate layer. The view is built from a parameter map and later
 * updated by change with a new map. It answers invoked calls through two callbacks and can be
 * moved to another Context.
 */
package com.zenlanex.smart.gzlminiapp.core.api.difflayer;

import android.content.Context;
import android.view.View;

import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams;
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.NativeViewConfig;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;

import java.util.Map;

public interface IDiffLayerView {
    View createView(Map<String, Object> params);

    View getView();

    NativeViewConfig getConfig();

    void change(Map<String, Object> params);

    void invoke(InvokeParams callParams, ITUNIChannelCallback<ThingPluginResult<Object>> invokeCallback, ITUNIChannelCallback<ThingPluginResult<Object>> refreshCallback);

    void updateContext(Context context);
}
