package com.calverex.sensor.charts.bean;

/** Where the average line's label goes: beside the highest or lowest line when it is close to one, else normally. */
public enum AvgLineType {
    normal, nearMax, nearMin
}
