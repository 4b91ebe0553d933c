/*
 * Pairs a group id with a device count held as a nullable Integer.
 */
package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

public class DeviceNumResponse {

    public String groupId;

    public Integer devieNum;
}
