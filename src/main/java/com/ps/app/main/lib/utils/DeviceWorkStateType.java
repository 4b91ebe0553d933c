/*
 * String constants for work and charge states, each with a working, paused and default value.
 */
package com.ps.app.main.lib.utils;

public interface DeviceWorkStateType {

    String WORK_TYPE_WORKING = "work_type_working";
    String WORK_TYPE_PAUSE = "work_type_pause";
    String WORK_TYPE_DEFAULT = "work_type_default";

    String CHARGE_TYPE_WORKING = "charge_type_charging";
    String CHARGE_TYPE_PAUSE = "charge_type_pause";
    String CHARGE_TYPE_DEFAULT = "charge_type_default";
}
