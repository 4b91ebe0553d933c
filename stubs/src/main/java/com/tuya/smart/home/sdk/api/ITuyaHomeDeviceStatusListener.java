// Stand-in for the old-name SDK type com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener: the
// new-name IThingHomeDeviceStatusListener under its old name.
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeDeviceStatusListener extends com.calverex.smart.home.sdk.api.IThingHomeDeviceStatusListener {
}
