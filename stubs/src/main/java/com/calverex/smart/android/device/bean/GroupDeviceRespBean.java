// Stand-in for the platform's group member device answer (com.calverex.smart.android.device.bean.GroupDeviceRespBean): a type named by a device manager's interface; nothing in the build reads it.
package com.calverex.smart.android.device.bean;

public class GroupDeviceRespBean {
}
