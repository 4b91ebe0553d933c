/*
 * Declares the network calls of the channel: a one-shot type query answered through a success or
 * an error callback, a pair that adds and removes a status listener, and networkStatusChange,
 * which takes a status payload.
 */
package com.calverex.smart.plugin.tuniphonenetworkmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniphonenetworkmanager.bean.NetworkTypeCB;
import com.calverex.smart.plugin.tuniphonenetworkmanager.bean.StatusChangeCB;

public interface ITUNIPhoneNetworkManagerSpec {
    void getNetworkType(ITUNIChannelCallback<ThingPluginResult<NetworkTypeCB>> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * Takes a StatusChangeCB payload and has no callback of its own.
     */
    void networkStatusChange(StatusChangeCB data);

    void onNetworkStatusChange(ITUNIChannelCallback cb, ITUNIChannelCallback error);

    void offNetworkStatusChange(ITUNIChannelCallback cb, ITUNIChannelCallback error);
}
