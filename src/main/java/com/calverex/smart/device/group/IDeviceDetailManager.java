package com.calverex.smart.device.group;

/** The device detail page's custom view control, as DeviceBusinessDataManager hands it out; nothing in the build calls a member of it. */
public interface IDeviceDetailManager {
}
