// Stand-in for the old-name SDK type com.tuya.smart.sdk.api.ITuyaDevice: the new-name com.calverex.smart.sdk.api.IThingDevice under its old name.
package com.tuya.smart.sdk.api;

public interface ITuyaDevice extends com.calverex.smart.sdk.api.IThingDevice {
}
