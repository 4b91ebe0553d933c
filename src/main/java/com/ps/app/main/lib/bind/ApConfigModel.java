package com.ps.app.main.lib.bind;

/**
 * Pairing through the device's hotspot (AP mode).
 */
public class ApConfigModel extends BaseConfigModel {
}
