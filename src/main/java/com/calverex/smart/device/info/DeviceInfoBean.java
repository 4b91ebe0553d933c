package com.calverex.smart.device.info;

import java.util.Map;

/** A device's info as the cloud keeps it: its meta values (iccid, rsrp, zigChannel), signal strength and addresses. */
public class DeviceInfoBean {
    public Map<String, Object> meta;
    public Integer devStrength;
    public String lanIp;
    public String ip;
    public String mac;
}
