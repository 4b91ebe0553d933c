package com.ps.app.main.lib.bind;

/**
 * How a device joins the network: the phone's hotspot flow (AP) or Bluetooth, where the user
 * either confirms the found device (semi-automatic) or it is bound as soon as it is found.
 */
public enum ConfigMode {
    AP,
    BLUE_SEMI_AUTO,
    BLUE_FULLY_AUTO
}
