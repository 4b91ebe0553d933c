package com.calverex.smart.optimus.lock.api.callback;

import com.calverex.smart.optimus.lock.api.bean.UnlockModeResponse;

/**
 * the call back of the operation to the unlock mode (for example fingerprint / card / face)
 */
public interface UnlockModeListener {

    /**
     * the unlock type is not supported.
     */
    int FAILED_STATUS_NOT_SUPPORT_UNLOCK_TYPE = -2;
    /**
     * Failed to send data.
     */
    int FAILED_STATUS_SEND_ERROR = -3;
    /**
     * Failed to request the server.
     */
    int FAILED_STATUS_REQUEST_SERVER_ERROR = -4;
    /**
     * Illegal Parameters
     */
    int FAILED_STATUS_ILLEGAL_ARGUMENT = -1;
    /**
     * the server sent invalid data.
     */
    int FAILED_STATUS_SERVER_RESPONSE_FAILED = -6;
    /**
     * the lock sent invalid data.
     */
    int FAILED_STATUS_LOCK_RESPONSE_FAILED = -7;
    /**
     * timeout
     */
    int FAILED_STATUS_TIMEOUT = 0;
    /**
     * duplicate
     */
    int FAILED_STATUS_REPEAT = 2;
    /**
     * Lock ID not available.
     */
    int FAILED_STATUS_LOCK_ID_EXHAUSTED = 3;
    /**
     * The Lock ID is invalid.
     */
    int FAILED_STATUS_WRONG_LOCK_ID = 254;
    /**
     * it is not a numeral
     */
    int FAILED_STATUS_PASSWORD_NOT_NUMBER = 4;
    /**
     * invalid password length
     */
    int FAILED_STATUS_PASSWORD_WRONG_LENGTH = 5;

    /**
     * failed
     */
    int FAILED_STATUS_FAILED = 1;
    /**
     * Operation not supported
     */
    int FAILED_STATUS_NOT_SUPPORT = 6;
    /**
     * Already entered
     */
    int FAILED_STATUS_ALREADY_ENTERED = 7;
    /**
     * The card has already been bound.
     */
    int FAILED_STATUS_ALREADY_BOUND_CARD = 8;

    /**
     * Face recognition information has already been bound.
     */
    int FAILED_STATUS_ALREADY_BOUND_FACE = 9;
    /**
     * Password is too simple
     */
    int FAILED_STATUS_PASSWORD_TOO_SIMPLE = 10;
    /**
     * Incomplete fingerprint information
     */
    int FAILED_STATUS_FINGERPRINT_INCOMPLETE = -5;

    /**
     * The result of the callback.
     *
     * @param devId              device id
     * @param unlockType         unlock type
     * @param unlockModeResponse data
     */
    void onResult(String devId, String unlockType, UnlockModeResponse unlockModeResponse);

}
