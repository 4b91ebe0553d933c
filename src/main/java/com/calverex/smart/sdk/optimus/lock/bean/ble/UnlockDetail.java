package com.calverex.smart.sdk.optimus.lock.bean.ble;

/**
 * The unlock methods of one type that a lock user holds.
 */
public class UnlockDetail {
}
