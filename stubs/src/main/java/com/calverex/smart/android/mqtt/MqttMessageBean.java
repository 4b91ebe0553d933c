// Stand-in for the platform SDK's MQTT message (com.calverex.smart.android.mqtt.MqttMessageBean): a reply
// of a stand-in device, {"protocol": n, "data": {...}}.
package com.calverex.smart.android.mqtt;

import com.alibaba.fastjson.JSONObject;

public class MqttMessageBean {
    private final String devId;
    private final JSONObject data;

    public MqttMessageBean(String devId, JSONObject data) {
        this.devId = devId;
        this.data = data;
    }

    public String getDevId() { return devId; }
    public JSONObject getData() { return data; }
    /** The id of the device the message came from. */
    public String getDataId() { return devId; }

    public int getProtocol() { return data == null ? 0 : data.getIntValue("protocol"); }
}
