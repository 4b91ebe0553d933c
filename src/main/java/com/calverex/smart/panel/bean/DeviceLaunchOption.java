package com.calverex.smart.panel.bean;

/**
 * The launch options of a device panel.
 */
public class DeviceLaunchOption extends BaseLaunchOption {
    public void isUniversalPanel(boolean isUniversalPanel) {
        bundle.putBoolean("isUniversalPanel", isUniversalPanel);
    }
}
