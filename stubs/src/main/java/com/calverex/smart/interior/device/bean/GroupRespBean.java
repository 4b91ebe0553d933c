// Stand-in for the platform's group answer (com.calverex.smart.interior.device.bean.GroupRespBean): a type named by a device manager's interface; nothing in the build reads it.
package com.calverex.smart.interior.device.bean;

public class GroupRespBean {
}
