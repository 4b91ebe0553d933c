/*
 * Reports push errors as a statistics event. statException looks up the StatService registered
 * with MicroContext and, when one exists, sends the error code, the message and any extra fields
 * under one fixed event id.
 */
package com.calverex.smart.pushcenter.stat;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.pushcenter.error.AbsErrorStatService;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatExceptionImpl extends AbsErrorStatService {

    private static final String THING_ERROR_EVENT = "e5b13f8776e899efc301e7a9148e88fc";

    @Override
    public void statException(String error, String msg, Map<String, String> map) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            Map<String, String> tempMap = new HashMap<>(2);
            tempMap.put("errorCode", error);
            tempMap.put("errorMsg", msg);
            // Caller entries are added after errorCode and errorMsg, so a caller key with either
            // name replaces those values.
            if (map != null && map.size() > 0) {
                tempMap.putAll(map);
            }
            statService.event(THING_ERROR_EVENT, tempMap);
        }
    }
}
