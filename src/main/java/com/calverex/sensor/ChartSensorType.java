package com.calverex.sensor;

/** What a sensor chart shows: temperature or humidity. */
public enum ChartSensorType {
    tem, hum
}
