package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;

/** Data points (ids) the device is asked to report again. */
public class QueryDps {
    public String deviceId;
    public List<String> dpIds;
}
