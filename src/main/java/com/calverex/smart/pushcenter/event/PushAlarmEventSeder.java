package com.calverex.smart.pushcenter.event;

import com.calverex.smart.sdk.ThingBaseSdk;

/**
 * Tells an alarm screen already in front that another alarm came (an event on the SDK's bus).
 */
public class PushAlarmEventSeder {
    public static void sendPushAlarmBean() {
        ThingBaseSdk.getEventBus().post(new PushAlarmEventSeder());
    }
}
