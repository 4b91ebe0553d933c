// Stand-in for the platform's custom alarm screen service (com.calverex.smart.api.PushCenterCustomAlarmService).
package com.calverex.smart.api;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

public abstract class PushCenterCustomAlarmService extends MicroService {
    public abstract void gotoCustomPushAlarmActivity(Map<String, Object> map);
}
