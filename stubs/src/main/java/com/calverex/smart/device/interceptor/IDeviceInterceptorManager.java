// Stand-in for the platform's device interceptor manager (com.calverex.smart.device.interceptor.IDeviceInterceptorManager), which
// DeviceBusinessDataManager hands out; nothing in the build calls a member of it.
package com.calverex.smart.device.interceptor;

public interface IDeviceInterceptorManager {
}
