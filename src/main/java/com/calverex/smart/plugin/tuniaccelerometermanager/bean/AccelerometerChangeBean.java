/*
 * One accelerometer reading along the x, y and z axes.
 */
package com.calverex.smart.plugin.tuniaccelerometermanager.bean;

public class AccelerometerChangeBean {
    public float x;
    public float y;
    public float z;
}
