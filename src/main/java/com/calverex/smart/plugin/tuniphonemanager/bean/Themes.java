package com.calverex.smart.plugin.tuniphonemanager.bean;

/** The phone's theme. */
public enum Themes {
    light, dark
}
