package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/** Whether the other app is on the phone and opened. */
public class CanOpenThirdAppBean {
    public boolean result;
}
