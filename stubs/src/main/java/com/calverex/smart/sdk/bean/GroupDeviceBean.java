// Stand-in for the platform's standard group device (com.calverex.smart.sdk.bean.GroupDeviceBean): a type named by a device manager's interface; nothing in the build reads it.
package com.calverex.smart.sdk.bean;

public class GroupDeviceBean {
}
