/*
 * Holds the string keys the camera panel uses to name device data points, two numeric ids kept as
 * strings, and builders that turn raw values reported for a few of those points into localized
 * labels. Each builder reads string resources from the given Context and returns a new HashMap on
 * every call, so nothing is cached or shared between calls. Because the labels are read at call
 * time, they follow the Context's current language. Callers look up a raw value in the returned
 * map and get null for any value the map does not list.
 */
package com.calverex.smart.camera.panelimpl.base.devicecontrol.operate

import android.content.Context
import com.calverex.smart.camera.panelimpl.R

/**
 * DP Model
 */
object DPModel {

    /**
     * These are Kotlin const vals, so each value is copied into the code that uses it at compile
     * time; changing a value takes effect only once every module that reads it is rebuilt. The
     * value, not the Kotlin name, is the text that gets matched or sent.
     */
    const val DP_CURRENT_STORAGE = "current_storage"
    /**
     * The name and the value differ here, so search other code and logs by the value.
     */
    const val DP_SIREN_LINK = "ipc_local_link"
    const val DP_FORMAT_STATUS = "format_status"
    const val DP_SD_STATUS = "sd_status"
    const val DP_HUMANOID_FILTER = "humanoid_filter"
    const val DP_DOORBELL_NOT_DISTURB = "ipc_doorbell_disturb"
    const val DP_IPC_SHIElD_VIEW_PATH = "ipc_shield_view_path"
    const val DP_IPC_OBJECT_OUTLINE = "ipc_object_outline"
    const val DP_IPC_PLAYER_FLIP = "ipc_player_flip"
    const val DP_VOICE_MANAGER = "voice_manager"
    const val DP_VOICE_MANAGER_SET = "voice_message_set"
    const val DP_MESSAGE_PLAY = "voice_message_play"
    const val DP_RING_TONE_SET = "ringtone_set"
    const val DP_MOTION_TIMER_SWITCH = "motion_timer_switch"
    const val DP_PRIVACY_ZONE = "ipc_privacy_zone"
    const val DP_RES_CHANGE = "ipc_res_change"
    const val DP_RECORD_SWITCH = "record_switch"
    const val DP_RECORD_TIMING_SET = "record_timing_set"
    /**
     * This key and DP_OUT_OFF_BOUNDS_SET and DP_OUT_OFF_BOUNDS_MRO_SET further down are three
     * separate keys; the last one's value drops the word "off".
     */
    const val DP_OUT_OFF_BOUNDS = "out_off_bounds"
    const val DP_RECORDING_TIME = "recording_time"
    const val DP_MOTION_INTERVAL = "motion_interval"
    const val DP_PIR_ALARM_INTERVAL = "pir_alarm_interval"

    /** Numeric DP id of the motion switch */
    const val ID_MOTION_SWITCH = "134"

    /**
     * String keys and the numeric ids on either side share the String type, so the compiler cannot
     * catch an id passed where a key is expected.
     */
    const val DP_FLOAT_OSD = "ipc_float_osd"

    /** Numeric DP id of the decibel switch */
    const val ID_DECIBEL_SWITCH = "139"

    const val DP_DOORBELL_PIR_SWITCH = "doorbell_pir_switch"
    const val DP_IPC_DOORBELL_SWITCH = "ipc_doorbell_message"
    const val DP_IPC_DOORBELL_SINGLE_TALK = "ipc_doorbell_singletalk"
    const val DP_DOORBELL_PIC = "doorbell_pic"

    const val DP_IPC_ALARM_IND = "ipc_alarm_ind"
    const val DP_IPC_POWER_PUSH = "ipc_power_push"
    const val DP_IPC_ANTI_DISMANTLE = "ipc_anti_dismantle"
    const val DP_IPC_MAC_ADDRESS = "ipc_show_mac"
    const val DP_IPC_STANDBY_NETWORK = "ipc_standby_network"
    const val DP_IPC_DOORBELL_PUSH = "ipc_doorbell_push"

    const val DP_DETECTION_AREA = "ipc_detection_area"
    const val DP_IPC_RECORDING_TIME = "ipc_recording_time"
    const val DP_IPC_RECORDING_FINISH = "ipc_recording_finish"
    const val DP_PARKING_VIDEO = "ipc_parking_video"
    const val DP_PARKING_SELECT = "ipc_parking_select"

    const val DP_PARKING_SENSITIVE = "parking_sensitive"
    const val DP_CV_SENSITIVE = "ipc_cv_sensitive"
    const val DP_PRIVACY_POLYGON = "ipc_privacy_polygon"
    const val DP_POLYGON_SWITCH = "ipc_polygon_switch"
    const val DP_STORAGE_RECORD_MAX = "ipc_max_record"
    const val DP_STORAGE_STATUS = "storage_status"
    const val DP_STORAGE_PERCENTAGE = "ipc_save_percent"

    const val DP_CROSS_LINE_SHOW = "ipc_crossline_switch"
    const val DP_CROSS_LINE_WIDTH = "ipc_crossline_width"
    const val DP_CROSS_LINE_FPS = "ipc_crossline_fps"

    const val DP_RECORDER_TRAFFIC_LIGHT = "traffic_light_reco"
    const val DP_RECORDER_LAPSE_VIDEO = "time_iapse_video"
    const val DP_IPC_MESSAGE_SET = "ipc_message_set"
    const val DP_IPC_PC_CLIENT = "ipc_pc_client"

    /**
     * The ONVIF mode constant's value, onvif_iptype_config, does not follow its name.
     */
    const val DP_ONVIF_SWITCH = "onvif_switch"
    const val DP_ONVIF_MODE = "onvif_iptype_config"
    const val DP_ONVIF_AUTHENTICATION = "onvif_auth_method"
    const val DP_ONVIF_CHANGE_PWD = "onvif_change_pwd"
    const val DP_ONVIF_PW_CHANGED = "onvif_pw_changed"

    const val DP_NVR_RESET_PASSWORD = "nvr_pwd_reset"
    const val DP_INDOOR_RECEIVER = "ipc_receiver"
    const val DP_INDOOR_RECEIVER_PAIR = "ipc_dingdong_pair"
    const val DP_INDOOR_RECEIVER_DISTURB = "ipc_receiver_disturb"
    const val DP_INDOOR_RECEIVER_VOL = "ipc_receiver_vol"
    const val DP_INDOOR_RECEIVER_CONNECT = "ipc_receiver_connect"
    const val DP_INDOOR_RECEIVER_LIGHT = "ipc_receiver_light"
    const val DP_INDOOR_RECEIVER_DISTURB_SWITCH = "ipc_receiver_switch"
    const val DP_INDOOR_RECEIVER_BEEP = "ipc_receiver_beep"
    const val DP_INDOOR_RECEIVER_BEEP_CYCLE = "ipc_receiver_beep_cycle"
    const val DP_STATION_MULTI = "ipc_multi_view"

    /**
     * Recording configuration
     */
    const val DP_RECORDING_SETTING = "recording_settings"

    /**
     * Recording Duration Configuration
     */
    const val DP_RECORDING_LENGTH_SETTING = "recording_length_set"

    /**
     * Recording Mode
     */
    const val DP_RECORD_EVENT_LIST = "recoding_event_list"
    const val DP_SCREEN_SET = "screen_set"
    const val DP_MISS_TIMEOUT = "call_miss_timeout"
    const val DP_LEAVE_MESSAGE = "leave_message"
    const val DP_HIDE_VOICE_CHANGE = "hide_voice_change"
    const val DP_CHIME_RING_TUNE = "vth_chime_ring_tune"
    const val DP_RINGTONE_VOLUME = "vth_chime_volume"
    const val DP_DOORBELL_SENSITIVITY = "doorbell_sensitivity"
    const val DP_SCREEN_LIGHTNESS = "screen_lightness"
    const val DP_SCREEN_OFF_TIME = "screen_off_time"
    const val DP_DOORBELL_OPERATE = "ipc_doorbell_fb"

    const val DP_SCREEN_AUTO_WAKE = "screen_auto_awake" //Automatic screen wake-up
    const val DP_IPC_AUTO_SIREN = "ipc_auto_siren"
    const val DP_IPC_SIM_ICCD = "ipc_sim_iccd"

    const val DP_PET_DETECTION = "pet_detection"
    const val DP_IPC_FACE_DETECTION = "ipc_face_detection"
    const val DP_CAR_INSPECTION = "car_inspection"
    const val DP_NON_CAR_INSPECTION = "non_car_inspection"

    const val DP_MOTION_SENSITIVITY = "motion_sensitivity"
    const val DP_SCALE_BUTTON = "ipc_magnification"
    const val DP_IPC_FRAME_COLOR = "ipc_frame_color"
    const val DP_IPC_FRAME_FPS = "ipc_frame_fps"
    const val DP_IPC_FRAME_STYLE = "ipc_frame_style"
    const val DP_IPC_FRAME_WIDTH = "ipc_frame_width"

    const val DP_SHOW_IPC_PLAYER_FLIP = "ipc_flip_set"
    /**
     * This is the string key for the motion switch, while ID_MOTION_SWITCH above holds its numeric
     * id; which one to use depends on whether the caller addresses the point by key or by id.
     */
    const val DP_MOTION_SWITCH = "motion_switch"
    const val DP_MOTION_AREA = "motion_area"
    const val DP_MOTION_AREA_SWITCH = "motion_area_switch"
    const val DP_RECORDER_CAR_AHEAD = "car_ahead"
    const val DP_RECORDER_WARNING_AHEAD = "warning_ahead"
    const val DP_RECORDER_SPEED_LIMIT = "speed_limit_sign"
    const val DP_RECORDER_TURN_SCREEN = "turn_off_screen"
    const val DP_RECORDER_SPEAKER_VOL = "record_speaker_vol"
    const val DP_RECORDER_VIDEO_SENSITIVITY = "video_sensitivity"
    /**
     * This pairs with ID_DECIBEL_SWITCH in the same way that the motion switch key pairs with
     * ID_MOTION_SWITCH.
     */
    const val DP_DECIBEL_SWITCH = "decibel_switch"

    const val DP_DECIBEL_SENSITIVITY = "decibel_sensitivity"

    const val DP_CRY_DETECTION_SWITCH = "cry_detection_switch"

    const val DP_LEAVE_MESSAGE_LENGTH = "leave_message_length"

    const val DP_COLLISION_ALERT = "ipc_collision_alert"

    const val DP_COLLISION_SENSITIVE = "collision_sensitive"

    /**Out-of-bounds detection strength*/
    const val DP_OUT_OFF_BOUNDS_SET = "out_off_bounds_set"

    /**Out of bounds alarm*/
    const val DP_OUT_OFF_BOUNDS_MRO_SET = "out_bounds_mro_set"

    /**
     * The motion and privacy area keys exist in two forms: the single keys above and these
     * multi-area keys.
     */
    const val DP_MULTI_MOTION_AREA = "multi_motion_area"
    const val DP_MULTI_PRIVACY_AREA = "multi_privacy_area"

    const val DP_IPC_ALARM_VEHICLE = "ipc_alarm_vehicle"

    /**Supported forms of storage space*/
    const val DP_SUPPORTED_STORAGE = "supported_storage"

    /**
     * Level names (low, mid, high, off)
     */
    fun getLevelDpMultiLanguage(mContext: Context): HashMap<String, String> {
        // The keys are strings, so an Int reading must go through toString() first. For example, 2
        // becomes "2", which gives the high label, and 3 gives the off label. Any other value,
        // such as "4" or "-1", returns null from get.
        val mLevelDpMap = HashMap<String, String>()
        mLevelDpMap["0"] = mContext.getString(R.string.ipc_settings_status_low)
        mLevelDpMap["1"] = mContext.getString(R.string.ipc_settings_status_mid)
        mLevelDpMap["2"] = mContext.getString(R.string.ipc_settings_status_high)
        mLevelDpMap["3"] = mContext.getString(R.string.ipc_settings_status_off)
        return mLevelDpMap
    }

    /**
     * Observation range width
     */
    fun getIPCFrameWidthDpMultiLanguage(mContext: Context): HashMap<String, String> {
        // Lookups are case-sensitive, so "Wide" returns null. The key "middle" also appears in the
        // frame-rate map with a different label, so pick the map that matches the data point being
        // shown.
        val mLevelDpMap = HashMap<String, String>()
        mLevelDpMap["wide"] = mContext.getString(R.string.ipc_frame_width_wide)
        mLevelDpMap["middle"] = mContext.getString(R.string.ipc_frame_width_middle)
        mLevelDpMap["thin"] = mContext.getString(R.string.ipc_frame_width_thin)
        return mLevelDpMap
    }

    /**
     * Observation range color
     */
    fun getIPCFrameColorDpMultiLanguage(mContext: Context): HashMap<String, String> {
        // Lists seven colors. A new color needs both a string resource and a line here; without
        // them the lookup returns null and the caller gets no label.
        val mLevelDpMap = HashMap<String, String>()
        mLevelDpMap["blue"] = mContext.getString(R.string.ipc_frame_color_blue)
        mLevelDpMap["red"] = mContext.getString(R.string.ipc_frame_color_red)
        mLevelDpMap["yellow"] = mContext.getString(R.string.ipc_frame_color_yellow)
        mLevelDpMap["green"] = mContext.getString(R.string.ipc_frame_color_green)
        mLevelDpMap["black"] = mContext.getString(R.string.ipc_frame_color_black)
        mLevelDpMap["white"] = mContext.getString(R.string.ipc_frame_color_white)
        mLevelDpMap["purple"] = mContext.getString(R.string.ipc_frame_color_purple)
        return mLevelDpMap
    }

    /**
     * Observation range frame rate
     */
    fun getIPCFrameFpsDpMultiLanguage(mContext: Context): HashMap<String, String> {
        // "not" is an ordinary key with its own label, so it resolves like the other three and
        // never returns null.
        val mLevelDpMap = HashMap<String, String>()
        mLevelDpMap["fast"] = mContext.getString(R.string.ipc_frame_fps_fast)
        mLevelDpMap["middle"] = mContext.getString(R.string.ipc_frame_fps_middle)
        mLevelDpMap["slow"] = mContext.getString(R.string.ipc_frame_fps_slow)
        mLevelDpMap["not"] = mContext.getString(R.string.ipc_frame_fps_not)
        return mLevelDpMap
    }

    /**
     * Only "full" and "horn" resolve; any other style value returns null.
     */
    fun getIPCFrameStyleDpMultiLanguage(mContext: Context): HashMap<String, String> {
        val mLevelDpMap = HashMap<String, String>()
        mLevelDpMap["full"] = mContext.getString(R.string.ipc_frame_style_full)
        mLevelDpMap["horn"] = mContext.getString(R.string.ipc_frame_style_horn)
        return mLevelDpMap
    }

}
