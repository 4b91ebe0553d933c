// Stand-in for the platform cloud's message push: when a device of the account goes offline, the cloud pushes a
// message about it, which reaches the phone over MQTT and is posted on the SDK's event bus as a PushCenterBean
// (the push centre's MessageReceiver takes it from there).
package com.calverex.smart.home.sdk;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StandInPush {
    static void deviceOffline(DeviceBean d) {
        PushCenterBean bean = new PushCenterBean();
        bean.setFromMQTT(true);
        bean.setMsgId(UUID.randomUUID().toString());
        bean.setTimestamp(String.valueOf(System.currentTimeMillis()));
        bean.setMessageType("device_offline");
        bean.setTitle(d.getName());
        bean.setContent("The device is offline");
        bean.setDevId(d.getDevId());
        Map<String, Object> extra = new HashMap<>();
        extra.put("devId", d.getDevId());
        bean.setExtra(extra);
        StandInPlatform.post(() -> ThingSmartSdk.getEventBus().post(bean));
    }
}
