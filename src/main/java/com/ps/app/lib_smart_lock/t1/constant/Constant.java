package com.ps.app.lib_smart_lock.t1.constant;

/**
 * 常量
 */
public class Constant {

    /**
     * 开关锁记录
     */
    public static final String OPERATION = "operation";

    /**
     * 非法开锁记录
     */
    public static final String ALARM_RECORD = "alarm_record";


    /**
     * 开锁记录
     */
    public static final String UNLOCK_RECORD = "unlock_record";


    /**
     * 关锁记录
     */
    public static final String CLOSE_RECORD = "close_record";
}
