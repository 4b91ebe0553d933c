package com.calverex.smart.base.util;

/**
 * The panel's device-core wrappers under the name the BLE timer module imports.
 */
public class InnerDeviceCoreProxy extends com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy {
}
