/*
 * Holds shared UI constants for the outdoor module: activity request codes, an intent extra key,
 * schema type names, display text and preference keys.
 */
package com.calverex.smart.outdoor.utils

object OutdoorUIConstant {

    const val TAB_NAME = "outdoor"

    /**
     * The five request codes run from 0x1001 to 0x1005 (4097 to 4101), and each must stay unique
     * so a result callback can tell which request returned.
     */
    const val REQUEST_OPEN_BLUETOOTH = 0x1001

    const val REQUEST_OPEN_GPS = 0x1002

    const val REQUEST_OPEN_APP_DETAIL = 0x1003

    const val REQUEST_PERMISSION_LOCATION = 0x1004

    const val REQUEST_PERMISSION_BLUETOOTH = 0x1005

    const val INTENT_DEV_ID = "DEV_ID"

    const val KM_UNIT = "km"

    const val DP_ONLY_UPDATE = "ro"

    const val DP_ENUM_ALARM = "alarm"

    /**
     * Same text as DPCodeConstant.ZERO_START; keep the two constants in step.
     */
    const val DP_ZERO_START = "zero_start"

    const val DP_NOT_ZERO_START = "not_zero_start"

    const val DP_I18N_FLAG = "dp_"

    const val DP_BOOL_ON_FLAG = "_on"

    const val DP_BOOL_OFF_FLAG = "_off"

    const val DP_I18N_UNIT_FLAG = "_unit"

    /**
     * A Float sentinel, so comparisons against it must use -1f as a float.
     */
    const val NOT_SUPPORT: Float = -1f

    const val DEVICE_OFFLINE_TEXT = "--"

    const val SCHEMA_TYPE_BOOL = "bool"

    const val SCHEMA_TYPE_VALUE = "value"

    const val SCHEMA_TYPE_ENUM = "enum"

    //巡航开关不再提醒
    const val SP_CRUISE_SWITCH_NO_TIPS = "sp_cruise_switch_no_tips"

    //电子围栏开关不再提醒
    const val SP_GEOFENCE_SWITCH_NO_TIPS = "sp_geofence_switch_no_tips"
    /**
     * Preference keys such as these must not collide, since each one names its own stored entry.
     */
    const val SP_GEOFENCE_ACTION_EXECUTOR = "sp_geofence_action_executor"
    const val SP_GEOFENCE_ACTION_ENTITY_NAME = "sp_geofence_action_entity_name"

    const val SP_OUTDOOR_SHOW_DEVICE_TYPE = "sp_outdoor_show_device_type"
    const val SP_VALUE_OUTDOOR_SHOW_MY_DEVICE_TYPE = "sp_value_outdoor_show_my_device_type"
    const val SP_VALUE_OUTDOOR_SHOW_SHARED_DEVICE_TYPE =
        "sp_value_outdoor_show_shared_device_type"
}
