/*
 * Plain data holder for one device, with public mutable fields and no logic; unset references stay
 * null, while the three primitive flags isOnline, isLocalOnline and isShare default to false.
 */
package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;
import java.util.Map;

public class DeviceInfo {

    public String devId;

    public String uuid;

    public String groupId;

    public String name;

    public String icon;

    public String productId;

    /**
     * Values in this and the other Object-valued maps are untyped, so readers must check and cast
     * each entry.
     */
    public Map<String, Object> dps;

    public String category;

    public Integer ability;

    public Object standSchemaModel;

    public List<Object> schema;

    public String bv;

    public String nodeId;

    public String sigmeshId;

    public boolean isOnline;

    public boolean isLocalOnline;

    public Long devAttribute;

    public Long bizAttribute;

    public Long attribute;

    public Integer capability;

    public Object dpsTime;

    public String verSw;

    public Map<String, Object> meta;

    public Map<String, Object> originJson;

    public String meshId;

    public Map<String, Object> dpCodes;

    public Map<String, String> dpName;

    public Map<String, Object> panelConfig;

    public Long activeTime;

    public boolean isShare;

    public String parentId;

    public String pcc;
}
