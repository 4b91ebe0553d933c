package com.calverex.smart.plugin.tunigyroscopemanager.bean;

/**
 * How often the sensor reports: game, ui or normal.
 */
public enum GyroscopeInterval {
    game, ui, normal
}
