/*
 * A group as sent to the mini-app, filled from the cached platform group.
 */
package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A group as the mini-app sees it. */
public class GroupInfo {
    public String groupId;
    public String name;
    public String icon;
    public String productId;
    public String productVer;
    public String meshId;
    public String localKey;
    public String pv;
    public boolean isStandard;
    public boolean isShare;
    public Integer deviceNum;
    public Map<String, Object> dps;
    /**
     * Filled from dps, renamed to codes through the first device's schema.
     */
    public Map<String, Object> dpCodes;
}
