/*
 * Holds the string codes of the device data points (DPs) used by the video lock module, such as
 * unlock and alarm request countdowns, forced lock-up and its report, lock messages, photo retakes
 * and real-time video requests, as plain public constants.
 */
package com.calverex.thinglock.videolock.constants;

public class DPCodes {
    public static final String DP_ALARM_REQUEST_COUNTDOWN = "alarm_request";
    public static final String DP_UNLOCK_RESULT = "remote_no_dp_key";
    /**
     * 开锁请求倒计时DP
     */
    public static final String DP_UNLOCK_REQUEST_COUNTDOWN = "unlock_request";
    /**
     * 强制上锁DP
     */
    public static final String DP_FORCE_LOCK_UP = "enforce_lock_up";
    public static final String DP_FORCE_LOCK_UP_REPORT = "reverse_lock";
    public static final String DP_LOCK_MESSAGE_ARRIVED = "initiative_message";
    public static final String DP_RETAKE_PHOTO_CODE = "photo_again";

    /**
     * 视频DP
     */
    public static final String DP_VIDEO_REQUEST_REALTIME = "video_request_realtime";
}
