/*
 * One float brightness value, passed to and from the brightness calls.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager.bean;

public class ScreenBean {
    public float value;
}
