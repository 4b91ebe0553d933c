/*
 * Declares the accelerometer calls of a plugin channel: starting and stopping the sensor, and
 * registering or unregistering for change events. Every call except accelerometerChange reports
 * through a success or an error ITUNIChannelCallback. accelerometerChange takes one
 * AccelerometerChangeBean reading and has no callbacks.
 */
package com.calverex.smart.plugin.tuniaccelerometermanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniaccelerometermanager.bean.AccelerometerBean;
import com.calverex.smart.plugin.tuniaccelerometermanager.bean.AccelerometerChangeBean;

public interface ITUNIAccelerometerManagerSpec {
    void stopAccelerometer(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void startAccelerometer(AccelerometerBean param, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void onAccelerometerChange(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void accelerometerChange(AccelerometerChangeBean param);

    void offAccelerometerChange(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);
}
