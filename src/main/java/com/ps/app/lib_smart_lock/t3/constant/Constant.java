/*
 * Groups string constants, all public static final: an operation key and three record-type names.
 */
package com.ps.app.lib_smart_lock.t3.constant;

/**
 *constant
 */

public class Constant {

    //bleOperationType
    public static final String OPERATION = "operation";

    //record type
    public static final String UNLOCK_RECORD = "unlock_record";
    public static final String CLOSE_RECORD = "close_record";
    public static final String ALARM_RECORD= "alarm_record";


}
