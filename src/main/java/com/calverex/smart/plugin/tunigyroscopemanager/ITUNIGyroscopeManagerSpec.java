/*
 * Declares five gyroscope calls. Four take a success and an error callback and return nothing, and
 * startGyroscope also takes a GyroscopeBean. gyroscopeChange alone takes a GyroscopeChangeBean
 * reading and has no callback.
 */
package com.calverex.smart.plugin.tunigyroscopemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunigyroscopemanager.bean.GyroscopeBean;
import com.calverex.smart.plugin.tunigyroscopemanager.bean.GyroscopeChangeBean;

public interface ITUNIGyroscopeManagerSpec {
    void startGyroscope(GyroscopeBean bean, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void stopGyroscope(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void onGyroscopeChange(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void gyroscopeChange(GyroscopeChangeBean bean);

    void offGyroscopeChange(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);
}
