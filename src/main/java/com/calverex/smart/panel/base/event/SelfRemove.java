package com.calverex.smart.panel.base.event;

/**
 * Posted when the user removes the device or group from its own panel, so the panel does not
 * also show the "removed" notice.
 */
public class SelfRemove {
}
