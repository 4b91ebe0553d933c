package com.calverex.smart.plugin.tunicallmanager.bean;

/** The answer of isCalling and canLaunchCall. */
public class Result {
    public boolean result;
}
