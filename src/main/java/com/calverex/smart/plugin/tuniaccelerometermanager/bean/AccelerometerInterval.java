package com.calverex.smart.plugin.tuniaccelerometermanager.bean;

/**
 * How often the sensor reports: game, ui or normal.
 */
public enum AccelerometerInterval {
    game, ui, normal
}
