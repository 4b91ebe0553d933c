/*
 * Empty marker interface; MallSDK is registered as a service under this type.
 */
package com.tuya.smart.bizbundle;

public interface IMallBizBundle {
}
