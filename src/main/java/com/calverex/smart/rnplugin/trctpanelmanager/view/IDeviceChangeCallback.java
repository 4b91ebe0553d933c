package com.calverex.smart.rnplugin.trctpanelmanager.view;

/**
 * Told about the data points a device reports.
 */
public interface IDeviceChangeCallback {
    void dpUpdate(String dps);
}
