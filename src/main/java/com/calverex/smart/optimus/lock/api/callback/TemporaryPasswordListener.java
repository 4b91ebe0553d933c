package com.calverex.smart.optimus.lock.api.callback;

/**
 * The callback that will tell whether the temporary password operation succeeds or fails.
 */
public interface TemporaryPasswordListener {

    /**
     * Positive codes come from the lock side and negative codes from the app or server side, so a
     * code's sign shows where the failure arose.
     */
    int FAILED_STATUS_LOCK_RESPONSE_FAILED = 1;// lock sent invalid data

    int FAILED_STATUS_SEQUENCE_NUMBER_EXHAUSTED = 2;// lock sequence number is exhausted

    int FAILED_STATUS_SERVER_RESPONSE_FAILED = -6;// server sent invalid data

    int FAILED_STATUS_DEVICE_OFFLINE = -5;// device offline

    int FAILED_STATUS_REQUEST_SERVER_FAILED = -4;// failed to request server

    int FAILED_STATUS_SEND_FAILED = -3;// failed to send to lock

    int FAILED_STATUS_NOT_SUPPORT_UNLOCK_TYPE = -2;//not support unlock type

    int FAILED_STATUS_ILLEGAL_ARGUMENT = -1;// illegal argument

    /**
     * The constant's value is spelled "creat", and receivers comparing operate types must match
     * that exact string.
     */
    String TEMPORARY_PASSWORD_CREATE = "temporary_password_creat";

    String TEMPORARY_PASSWORD_MODIFY = "temporary_password_modify";

    String TEMPORARY_PASSWORD_DELETE = "temporary_password_delete";

    /**
     * The pwdId identifies the password produced or affected by the operation given in
     * operateType.
     */
    void onSuccess(String devId, int pwdId, int operateType);

    /**
     * The errorCode is one of the FAILED_STATUS constants above.
     */
    void onFailed(String devId, int errorCode);

}
