/*
 * Contract for starting and stopping two direct device network-configuration modes for a given
 * SSID, each reporting through a hardware result listener, with a matching stop method per mode.
 */
package com.calverex.smart.interior.hardware;

import android.content.Context;

public interface IThingApDirectlyConfig {


    /**
     * Direct APConfiguration Configuration
     */
    void startDirectlyDeviceConfig(Context activity, String ssid, IDeviceHardwareResultListener listener);

    void stopDirectlyDeviceConfig();

    /**
     * Direct thin Netconfiguration network configuration
     */
    void startDirectlyReduceDeviceConfig(Context activity, String ssid, IDeviceHardwareResultListener listener);

    void stopDirectlyReduceDeviceConfig();

}
