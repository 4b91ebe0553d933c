package com.calverex.smart.commonbiz.relation.api.listener;

/**
 * Told about device status changes in the injected relation.
 */
public interface IRelationDeviceStatusChangeListener {
}
