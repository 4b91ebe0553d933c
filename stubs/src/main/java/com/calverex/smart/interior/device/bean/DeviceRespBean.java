// Stand-in for the platform SDK's cached device record (com.calverex.smart.interior.device.bean.DeviceRespBean).
package com.calverex.smart.interior.device.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceRespBean {
    public Map<String, Object> dps = new LinkedHashMap<>();

    public Map<String, Object> getDps() {
        return dps;
    }
}
