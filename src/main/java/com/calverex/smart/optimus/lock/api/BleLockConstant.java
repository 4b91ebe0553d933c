package com.calverex.smart.optimus.lock.api;

/**
 * The result flags, unlock types and stage codes are raw ints compared directly with values from
 * the lock.
 */
public interface BleLockConstant {

    /// member types and unlock types for lock users
    /**
     * MEMBER TYPE NORMAL
     */
    int MEMBER_TYPE_NORMAL = 0;
    /**
     * MEMBER TYPE ADMIN
     */
    int MEMBER_TYPE_ADMIN = 1;
    /**
     * UNLOCK TYPE MEMBER
     */
    int UNLOCK_TYPE_MEMBER = 0x00;
    /**
     * UNLOCK TYPE PASSWORD
     */
    int UNLOCK_TYPE_PASSWORD = 0x01;
    /**
     * UNLOCK TYPE CARD
     */
    int UNLOCK_TYPE_CARD = 0x02;
    /**
     * UNLOCK TYPE FINGERPRINT
     */
    int UNLOCK_TYPE_FINGERPRINT = 0x03;
    /**
     * UNLOCK TYPE FACE
     */
    int UNLOCK_TYPE_FACE = 0x04;
    /**
     * UNLOCK TYPE HAND
     */
    int UNLOCK_TYPE_HAND = 0x05;
    /**
     * UNLOCK TYPE FINGER VEIN
     */
    int UNLOCK_TYPE_FINGER_VEIN = 0x06;

    /**
     * failed
     */
    int RESULT_FLAG_FAILED   = 0x00;

    /**
     * success
     */
    int RESULT_FLAG_SUCCESS  = 0xFF;

    //结果
    int STAGE_BEFORE  = -1;
    /**
     * Negative stages lie outside the byte range, so they cannot clash with any stage code from
     * the device.
     */
    int STAGE_AFTER = -2;
    int STAGE_START   = 0x00;
    int STAGE_ENTERING_FINGERPRINT_INCOMPLETE   = 0x01;
    /**
     * Success shares the value 0xFF with RESULT_FLAG_SUCCESS, so one value works for both checks.
     */
    int STAGE_SUCCESS = RESULT_FLAG_SUCCESS;
    /**
     * 0xFC to 0xFF are set aside for terminal or in-progress stages; 0x01 is the only intermediate
     * step defined.
     */
    int STAGE_FAILED  = 0xFD;
    int STAGE_CANCEL  = 0xFE;

    //冗余状态
    //正在录入
    int STAGE_ENTERING = 0xFC;
}
