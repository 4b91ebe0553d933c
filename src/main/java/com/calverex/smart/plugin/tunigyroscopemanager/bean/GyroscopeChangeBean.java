/*
 * One reading: three float values, x, y and z.
 */
package com.calverex.smart.plugin.tunigyroscopemanager.bean;

public class GyroscopeChangeBean {
    public float x;
    public float y;
    public float z;
}
