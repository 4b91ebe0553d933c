package com.calverex.smart.plugin.tuniauthorizemanager.bean;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;

/**
 * The callbacks of an authorize call waiting for the user's answer.
 */
public class CallbackBean {
    public ITUNIChannelCallback<ThingPluginResult> success;
    public ITUNIChannelCallback<ThingPluginResult> fail;
}
