package com.calverex.smart.sdk.optimus.lock.bean.ble;

/**
 * DP code strings sent to or reported by the lock, grouped by comment into official, professional,
 * traditional, standard and daily DPs.
 */
public interface DataPoint {
    String OPEN_CLOSE = "open_close";                                                       //官方 DP 开/关
    String CHILD_LOCK = "child_lock";                                                       //官方 DP 童锁
    String AUTOMATIC_LOCK = "automatic_lock";                                               //官方 DP 自动锁门


    String PRO_UNLOCK = "ble_unlock_check";                                                 //专业 DP 临时用户时间校验
    String PRO_CHECK_CODE_SET = "check_code_set";                                           //专业 DP 设置安全码
    String PRO_RECORD = "record";                                                           //专业 DP 记录上报
    /**
     * PRO_MANUAL_LOCK and MANUAL_LOCK below hold the same string "manual_lock", so a switch over
     * these constants cannot list both as cases.
     */
    String PRO_MANUAL_LOCK = "manual_lock";                                                 //专业&标准 DP 手动上锁


    String RTC_LOCK = "rtc_lock";                                                           //传统 DP 远程下发 邀请
    String TEMPORARY_PASSWORD_MODIFY = "temporary_password_modify";                         //传统 DP 远程修改密码
    String TEMPORARY_PASSWORD_CREAT = "temporary_password_creat";                           //传统 DP 远程创建密码
    String TEMPORARY_PASSWORD_DELETE = "temporary_password_delete";                         //传统 DP 远程删除密码


    String SYNCH_METHOD = "synch_method";                                                   //传统 DP 接收到AppSDK开门方法同步通知
    String SYNCH_MEMBER = "synch_member";                                                   //传统 DP 接收到AppSDK用户事件同步通知
    String REMOTE_NO_PD_SETKEY = "remote_no_pd_setkey";                                     //传统 DP 超级密码存储


    String UNLOCK_KEY = "unlock_key";                                                       //传统 DP 机械钥匙开锁 事件
    String HIJACK = "hijack";                                                               //传统 DP 胁迫开锁 事件
    String PASSWORD_OFFLINE_TIME = "password_offline_time";                                 //传统/专业 DP 离线密码相关事件
    String UNLOCK_OFFLINE_PD = "unlock_offline_pd";                                         //传统/专业 DP 离线密码使用事件
    String UNLOCK_OFFLINE_CLEAR_SINGLE = "unlock_offline_clear_single";                     //传统/专业 DP 清除指定用户离线密码事件
    String UNLOCK_OFFLINE_CLEAR = "unlock_offline_clear";                                   //传统/标准 DP 超级密码清空离线密码事件
    String UNLOCK_METHOD_DELETE = "unlock_method_delete";                                   //传统/专业 DP 临时解锁密码删除 事件
    String UNLOCK_METHOD_MODIFY = "unlock_method_modify";                                   //传统/专业 DP 临时解锁密码修改 事件
    String UNLOCK_METHOD_CREATE = "unlock_method_create";                                   //传统/专业 DP 临时解锁密码创建 事件
    String UNLOCK_METHOD_FREEZE = "unlock_method_freeze";                                   //传统/专业 DP 临时解锁密码冻结 事件
    String UNLOCK_METHOD_ENABLE = "unlock_method_enable";                                   //传统/专业 DP 临时解锁密码解冻 事件

    /**
     * Standard-protocol counterpart of RTC_LOCK for remote invitations.
     */
    String REMOTE_NO_DP_KEY = "remote_no_dp_key";                                           //标准 DP 远程下发 邀请
    String UNLOCK_PHONE_REMOTE = "unlock_phone_remote";                                     //标准 DP 远程开锁

    String WELCOME_WORDS = "welcome_words";                                                 //日常 DP 欢迎提示文
    String BEEP_VOLUME = "beep_volume";                                                     //日常 DP 设备提示音量
    String KEY_TONE = "key_tone";                                                           //日常 DP 按键提示音
    String AUTO_LOCK_TIMER = "auto_lock_timer";                                             //日常 DP 自动锁门定时
    String AUTO_LOCK_COUNTDOWN = "auto_lock_countdown";                                     //日常 DP 自动锁门倒计时

    String UNLOCK_USER_FREEZE = "unlock_user_freeze";                                     //门锁用户冻结
    String UNLOCK_USER_ENABLE = "unlock_user_enable";                                     //门锁用户解冻

    /**
     * The constants from here on carry no group comment; the strings are DP codes as the device
     * reports them.
     */
    String ALARM_LOCK = "alarm_lock";
    String ANTI_LOCK_OUTSIDE = "anti_lock_outside";
    String ARMING_MODE = "arming_mode";
    String AUTO_LOCK_TIME = "auto_lock_time";
    String BATTERY_STATE = "battery_state";
    String BLUETOOTH_UNLOCK = "bluetooth_unlock";
    String BLUETOOTH_UNLOCK_FB = "bluetooth_unlock_fb";
    String CLOSED_OPENED = "closed_opened";
    String DOORBELL = "doorbell";
    String DOORBELL_SONG = "doorbell_song";
    String DOORBELL_VOLUME = "doorbell_volume";
    String DOOR_OPENED = "door_opened";
    String FINGER_INPUT_TIMES = "finger_input_times";
    String LANGUAGE = "language";
    String LOCK_MOTOR_DIRECTION = "lock_motor_direction";
    String LOCK_MOTOR_STATE = "lock_motor_state";
    String MANUAL_LOCK = "manual_lock";
    String MESSAGE = "message";
    String MOTOR_TORQUE = "motor_torque";
    String OPEN_INSIDE = "open_inside";
    String RESIDUAL_ELECTRICITY = "residual_electricity";
    String REVERSE_LOCK = "reverse_lock";
    String UNLOCK_BLE = "unlock_ble";
    String UNLOCK_CARD = "unlock_card";
    String UNLOCK_DOUBLE = "unlock_double";
    String UNLOCK_DYNAMIC = "unlock_dynamic";
    String UNLOCK_EYE = "unlock_eye";
    String UNLOCK_FACE = "unlock_face";
    String UNLOCK_FINGERPRINT = "unlock_fingerprint";
    String UNLOCK_FINGER_VEIN = "unlock_finger_vein";
    String UNLOCK_HAND = "unlock_hand";
    String UNLOCK_PASSWORD = "unlock_password";
    String UNLOCK_SWITCH = "unlock_switch";
    String UNLOCK_TEMPORARY = "unlock_temporary";
    String UNLOCK_VOICE_REMOTE = "unlock_voice_remote";
}
