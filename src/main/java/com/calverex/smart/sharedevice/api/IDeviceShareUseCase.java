package com.calverex.smart.sharedevice.api;

/**
 * The device sharing use case the share use case service hands out; the app calls none of its members.
 */
public interface IDeviceShareUseCase {
}
