package com.calverex.smart.sdk.optimus.lock.bean.ble;

/**
 * An unlock method as it is added for a member.
 */
public class UnlockInfoBean {
}
