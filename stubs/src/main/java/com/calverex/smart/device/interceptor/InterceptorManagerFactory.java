// Stand-in for the platform's device interceptor factory (com.calverex.smart.device.interceptor.InterceptorManagerFactory):
// a new interceptor manager each time; nothing in the build calls a member of it.
package com.calverex.smart.device.interceptor;

public class InterceptorManagerFactory {
    public static IDeviceInterceptorManager create() {
        return new IDeviceInterceptorManager() {
        };
    }
}
