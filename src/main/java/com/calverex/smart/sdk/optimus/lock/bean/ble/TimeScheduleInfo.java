package com.calverex.smart.sdk.optimus.lock.bean.ble;

/**
 * The validity period of a lock user.
 */
public class TimeScheduleInfo {
}
