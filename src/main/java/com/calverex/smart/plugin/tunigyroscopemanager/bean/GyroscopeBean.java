/*
 * Holds the requested sampling interval, which starts as normal unless the caller overwrites it.
 */
package com.calverex.smart.plugin.tunigyroscopemanager.bean;

/**
 * 陀螺仪监听参数
 */

public class GyroscopeBean {
    public GyroscopeInterval interval = GyroscopeInterval.normal;
}
