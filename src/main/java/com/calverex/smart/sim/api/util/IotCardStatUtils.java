/*
 * Records where the user entered data recharge from. It sends one stat event carrying the source
 * and product id when a StatService is registered.
 */
package com.calverex.smart.sim.api.util;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 物联卡服务数据采集
 */
public class IotCardStatUtils {
    /**
     * Source values passed to uploadRechargeEntranceSource: "1" for the device settings entry and
     * "2" for the panel dialog.
     */
    public static final String STAT_TYPE_DEVICE_SETTING = "1";
    public static final String STAT_TYPE_PANEL_DIALOG = "2";

    public static void uploadRechargeEntranceSource(String source, String pid) {
        StatService stat = (StatService) MicroContext.findServiceByInterface(StatService.class.getName());

        // Without a registered StatService the event is dropped with no error.
        if (stat == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("pid", pid);
        if (null != stat) {
            stat.event("thing_K64ruIODXOqSXyrRoVGsBvAVB7KjoyOE", params);
        }
    }
}
