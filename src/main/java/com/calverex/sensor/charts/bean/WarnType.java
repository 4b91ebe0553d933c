package com.calverex.sensor.charts.bean;

/** Where the shown curve lies against the warning limits. */
public enum WarnType {
    WarnAllHigh, WarnAllLow, WarnHighLowNoIn, WarnHighLowIn, WarnLowIn, WarnHighIn
}
