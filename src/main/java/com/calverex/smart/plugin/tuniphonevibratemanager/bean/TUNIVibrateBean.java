package com.calverex.smart.plugin.tuniphonevibratemanager.bean;

public class TUNIVibrateBean {
    /** heavy, medium or light */
    public String type;
}
