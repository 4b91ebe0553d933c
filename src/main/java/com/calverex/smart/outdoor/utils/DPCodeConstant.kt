/*
 * Holds the string codes this module uses to name device data points and related panel entries.
 * Each is a const val, so Kotlin inlines the text at every use site, and changing a value changes
 * every reference without a matching rename. Several names differ from their values, so the value
 * text is the one that matters.
 */
package com.calverex.smart.outdoor.utils

object DPCodeConstant {
    const val MODE = "mode"

    const val ANTI_THEF_SENSITIVITY = "anti_thef_sensitivity"

    /**
     * The name says exam but the value is "fault_detection"; look it up by the value.
     */
    const val CAR_EXAM = "fault_detection"

    const val SWITCH_LED = "switch_led"

    const val BOOST = "boost"

    const val MOVE_ALARM = "move_alarm"

    /**
     * The value reads "blelock_switch", not "block_switch" as the name suggests.
     */
    const val BLOCK_SWITCH = "blelock_switch"

    const val GPS_LOCATION = "gps_position"
    const val START = "start"

    const val UNIT_SET = "unit_set"

    const val SPEED = "speed"

    const val RIDETIME_ONCE = "ridetime_once"

    const val MILEAGE_ONCE = "mileage_once"

    const val AVGSPEED_ONCE = "avgspeed_once"

    /**
     * SPEED_LIMIT_ENUM and SPEED_LIMIT_E are two separate keys with different text, not aliases of
     * one another.
     */
    const val SPEED_LIMIT_ENUM = "speed_limit_enum"
    const val SPEED_LIMIT_E = "speed_limit_e"

    const val ENDURANCE_MILEAGE = "endurance_mileage"

    const val LOSE_MODE = "lose_mode"

    /**
     * The three induction codes below share the "induction_" prefix while their names use
     * DP_BT_PAIR, so searching by value finds them more reliably.
     */
    const val DP_BT_PAIR_INFO_TAB = "induction_bind_status"

    const val DP_BT_PAIR_BROADCAST = "induction_broadcast"

    const val DP_BT_PAIR_DELETE = "induction_delete"

    const val ANGLE_DIP = "angle_dip"

    const val SENSITIVITY_SET = "sensitivity_set"

    const val SLEEP_TIME = "sleep_time"

    const val BATTERY_CAPACITY_2 = "battery_capacity_2"

    const val CAR_STATUS = "car_status"

    const val GYRO_CALIBRATION = "gyro_calibration"

    const val SELF_BALANCE = "self_balance"

    const val BACK_FAST_ALARM = "back_fast_alarm"

    const val NOTIFICATION_PUSH = "notification_push"

    const val TAILLIGHT_SWITCH = "taillight_switch"

    const val HEADLIGHT_SWITCH = "headlight_switch"

    /**
     * BATTERY_INFO and BATTERY_INFO_2 are distinct keys; the "_2" suffix is part of the value.
     */
    const val BATTERY_INFO = "battery_info"
    const val BATTERY_INFO_2 = "battery_info_2"

    const val GEOFENCE = "geofence_switch"

    /**
     * Unlike most values here, this one is upper case, so it never equals a lower-case code that
     * reads the same.
     */
    const val MASTER_SLAVE_ENTRANCE = "MASTER_SLAVE_ENTRANCE"

    const val MUTE = "mute"
    const val LEVEL = "level"

    const val NFC_ID_RESET = "nfc_id_reset"
    /**
     * Upper-case value, like MASTER_SLAVE_ENTRANCE; it is a separate string from nfc_id_input and
     * password_creat.
     */
    const val NFC_ID_INPUT_OR_PASSWORD_CREAT = "NFC_ID_INPUT_OR_PASSWORD_CREAT"
    const val NFC_ID_INPUT = "nfc_id_input"
    const val NFC_ID_DELETE = "nfc_id_delete"
    const val NFC_ID_SYNC = "nfc_id_sync"

    const val PASSWORD_CHANGE = "password_change"
    const val PASSWORD_SYNC = "password_sync"
    const val PASSWORD_DELETE = "password_delete"
    const val PASSWORD_CREAT = "password_creat"

    /**
     * This value does not follow the lower-case word pattern of its neighbours; copy it exactly
     * when reusing it.
     */
    const val MASTER_SLAVE_VALUE_ADDED = "tyabisjnhd"
    const val MASTER_SLAVE_BIND_FUNCTION = "master_slave_bind_function"
    const val MASTER_SLAVE_FUNCTION_SYNC = "master_slave_function_sync"

    const val NAVIGATION_DATA  = "navigation_data"

    /**
     * Upper-case value, so it is distinct from any lower-case "outdoor_tts".
     */
    const val OUTDOOR_TTS = "OUTDOOR_TTS"

    const val FORTIFY_DISTANCE_RECORD = "fortify_distance_record"
    const val DISARM_DISTANCE_RECORD = "disarm_distance_record"

    const val WORK_MODE = "work_mode"
    const val SCENE = "scene"
    const val TEMP_VALUE = "temp_value"
    const val COLOUR_DATA = "colour_data"
    const val BRIGHT_VALUE = "bright_value"

    const val BATTERY_PERCENTAGE = "battery_percentage"
    const val BATTERY_STATUS     = "battery_status"

    const val TAIL_BOX_LOCK = "tail_box_lock"
    /**
     * The "_2" codes from here on form a parallel set beside unsuffixed codes such as
     * BATTERY_STATUS and BATTERY_PERCENTAGE, so each must be read on its own.
     */
    const val VOLTAGE_CURRENT_2 = "voltage_current_2"
    const val BATTERY_TEMP_2 = "battery_temp_2"
    const val CUR_CURRENT_2 = "cur_current_2"
    const val BATTERY_STATUS_2 = "battery_status_2"
    const val BATTERY_PERCENTAGE_2 = "battery_percentage_2"
    const val BATTERY_CYCLE_TIMES_2 = "battery_cycle_times_2"
    /**
     * Both spellings, "battery_cycle_times_2" and "battery_cycletimes_2", exist as separate keys,
     * and one cannot stand in for the other.
     */
    const val BATTERY_CYCLETIMES_2 = "battery_cycletimes_2"
    const val BMS1_CHARTIME = "bms1_chartime"
    const val BMS2_CHARTIME = "bms2_chartime"
    /**
     * Same text as OutdoorUIConstant.DP_ZERO_START, so both constants name one key; editing only
     * one of them splits them.
     */
    const val ZERO_START: String = "zero_start"
    /**
     * The value is "start_mode", which is separate from START ("start").
     */
    const val START_MODE_OLD = "start_mode"

    // 车桶锁
    const val BUCKET_LOCK = "bucket_lock"
    const val SEARCH = "search"
    // ENERGY_RECOVERY_LEVEL能量回收
    const val ENERGY_RECOVERY_LEVEL = "energy_recovery_level"
    const val CRUISE_SWITCH = "cruise_switch"
    const val VIRTUAL_DP_DEVICE_INFO = "virtual_dp_device_onfo"
    const val MILEAGE_TOTAL = "mileage_total"
    const val AUTO_UNLOCK = "auto_unlock"
    const val BATTERY_LOCK = "battery_lock"
    const val AUTO_LOCK = "auto_lock"
    const val AUTO_UNLOCK_DISTANCE = "auto_unlock_distance"
    const val AUTO_UNLOCK_PAIR = "auto_unlock_pair"
    const val HID_BIND = "hid_bind"
    /**
     * The value begins with a digit, which is fine for a string key but cannot be turned directly
     * into an identifier.
     */
    const val SIGNAL_4G_STRENGTH = "4g_signal_strength"
    const val SIGNAL_GPS_STRENGTH = "gps_signal_strength"
    /**
     * The value has no "gsm" in it, unlike the name.
     */
    const val SIGNAL_GSM_STRENGTH = "signal_strength"
}
