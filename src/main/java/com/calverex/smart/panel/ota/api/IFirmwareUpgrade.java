package com.calverex.smart.panel.ota.api;

/**
 * A device's firmware update check, run from its panel.
 */
public interface IFirmwareUpgrade {
    void autoCheck();

    void onDestroy();
}
