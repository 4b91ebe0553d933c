/*
 * Holds one device's details for the mini-app as plain public fields, which are set and read
 * directly with no checks.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.Map;

/** A device as the mini-app sees it. */
public class DeviceInfo {
    public String deviceId;
    public String name;
    public String icon;
    public String productId;
    public String uuid;
    public String mac;
    public String category;
    public String parentId;
    public String meshId;
    public String nodeId;
    public String verSw;
    public String timezoneId;
    /**
     * Both booleans are primitive, so they read false when never set.
     */
    public boolean isOnline;
    public boolean isShare;
    /**
     * As a primitive long, this reads 0 when never set.
     */
    public long homeId;
    public Map<String, Object> dps;
    public Map<String, Object> dpCodes;
}
