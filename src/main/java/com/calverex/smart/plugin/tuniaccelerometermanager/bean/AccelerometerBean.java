/*
 * Holds an accelerometer setting whose interval starts at the normal value.
 */
package com.calverex.smart.plugin.tuniaccelerometermanager.bean;

public class AccelerometerBean {
    public AccelerometerInterval interval = AccelerometerInterval.normal;
}
