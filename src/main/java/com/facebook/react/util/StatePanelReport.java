/*
 * Sends two kinds of error events to the statistics service, which is looked up through
 * MicroContext's service manager. Each method puts its four string arguments into a map under
 * fixed keys and sends the map with that event's fixed tag through eventObjectMap. It then logs
 * the tag and the map with RNLog. If no StatService is registered, nothing is sent or logged.
 */
package com.facebook.react.util;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatePanelReport {
    /**
     * This fixed tag, not the method name, is what the stats service receives as the event
     * identifier.
     */
    private static final String EVENT_STORAGE_TIMEOUT = "993f855afc4183c3f98018fe1331f38b";

    public static void eventStorageTimeout(String rnPID,String uiVersion,
                                           String bundleExtraStr,String errorMessage)
    {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("rnPID",rnPID);
            param.put("uiVersion",uiVersion);
            param.put("bundleExtraStr",bundleExtraStr);
            param.put("errorMessage",errorMessage);
            statService.eventObjectMap(EVENT_STORAGE_TIMEOUT, param);
            // Logging happens only after a successful lookup and send call, and null arguments
            // show up as null values in the map.
            RNLog.d("eventStorageTimeout", "eventTag=" + EVENT_STORAGE_TIMEOUT+",params="+param);
        }
    }

    private static final String EVENT_RNAPI_ERROR = "24ba9ed6b1751e060ec2bacb9d69249b";
    public static void eventStartRNApiError(String module,String methodName,String errorCode,String errorMessage)
    {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("module",module);
            param.put("methodName",methodName);
            param.put("errorCode",errorCode);
            param.put("errorMessage",errorMessage);
            statService.eventObjectMap(EVENT_RNAPI_ERROR, param);
            RNLog.d("eventStartRNApiError", "eventTag=" + EVENT_RNAPI_ERROR+",params="+param);
        }

    }
}
