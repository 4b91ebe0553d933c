package com.calverex.smart.sdk.optimus.lock.bean.ble;

/**
 * A temporary password as the BLE lock (V3 protocol) lists it.
 */
public class TempPasswordBeanV3 {
}
