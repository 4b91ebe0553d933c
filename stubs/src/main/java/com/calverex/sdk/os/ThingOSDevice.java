// Stand-in for the platform OS layer's device entry (com.calverex.sdk.os.ThingOSDevice): the devices of the
// stand-in platform.
package com.calverex.sdk.os;

import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sdk.bean.DeviceBean;

public class ThingOSDevice {
    /** The device of that id in the platform's home, or null. */
    public static DeviceBean getDeviceBean(String devId) {
        return StandInPlatform.device(devId);
    }

    /** A handle on the device of that id. */
    public static com.calverex.smart.sdk.api.IThingDevice newDeviceInstance(String devId) {
        return com.calverex.smart.home.sdk.ThingHomeSdk.newDeviceInstance(devId);
    }
}
