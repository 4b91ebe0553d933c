/*
 * Declares lock error codes as String constants, which is the same type as the code argument that
 * the callbacks' onError receives.
 */
package com.calverex.smart.sdk.optimus.lock.utils;

public interface ErrorCode {

    String PASSWORD_VALIDATE_FALSE = "13001";

    String DATA_VALIDATE_FALSE = "13002";

    String DATA_NOT = "13003";

    String DP_KEY_NOT = "13004";

    String FINGERPRINT_INCOMPLETE = "13005";

    /**
     * 操作模式进入失败
     */
    String OP_MODE_ENTRY_FAILED = "13006";

    String OP_MODE_USER_ID_NOT = "13007";

    String LOCK_RESPONSE_FAILED = "13008";

    String PASSCODE_UPDATE_FAILED = "13009";

    String PASSCODE_DELETE_FAILED = "13010";

    String PASSCODE_CREATE_FAILED = "13011";

    String PASSCODE_CREATE_ALLOCATED = "13012";

    String OP_MODE_USER_ADD_CANCEL = "130013";

    /**
     * These two codes lie outside the 130xx range used by the codes above.
     */
    String TIME_OUT = "10204";

    String DEVICE_OFFLINE = "10203";


}
