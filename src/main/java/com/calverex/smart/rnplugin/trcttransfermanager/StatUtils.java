package com.calverex.smart.rnplugin.trcttransfermanager;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * The sweeper's connection and subscription log: a JSON record of the device, the step and its status
 * (1 done, 0 failed, with the error code), sent to the StatService found at call time.
 */
class StatUtils {

    static String buildParams(String devId, String step, int status) {
        JSONObject params = new JSONObject();
        params.put("devId", devId);
        params.put("step", step);
        params.put("status", status);
        return params.toJSONString();
    }

    static String buildParams(String devId, String step, int status, String errorCode) {
        return buildParamsWithErrorCode(devId, step, status, errorCode);
    }

    static String buildParamsWithErrorCode(String devId, String step, int status, String errorCode) {
        JSONObject params = JSONObject.parseObject(buildParams(devId, step, status));
        params.put("errorCode", errorCode);
        return params.toJSONString();
    }

    static void pushSweeperLog(String eventId, String params) {
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>(JSONObject.parseObject(params));
        statService.eventObjectMap(eventId, map);
    }
}
