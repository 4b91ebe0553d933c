/*
 * Builds raw-protocol MQTT messages for a Bluetooth gateway and sends them through the home SDK's
 * MQTT channel, one method per command. Every message is code 100 with a data map whose type is
 * HEARTBEAT, CONNECT or DISCONNECT. Connect and disconnect read node ids, and for connect an
 * optional timeout, from the caller's map and only print parse errors. When no ids result, they
 * report "nodeId list is empty" to the callback instead of sending. Otherwise the callback goes to
 * the MQTT send.
 */
package com.calverex.smart.bluet.gw.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.List;

public enum GatewayServiceExecutor {

    INSTANCE;

    private static final String TAG = "GatewayServiceExecutor";
    /**
     * nodeId list
     */
    private final static String KEY_NODE_ID = "key_nodeId_list";
    /**
     * tick time
     */
    private final static String KEY_TIMEOUT = "key_timeout";

    private static final int HEART_BEAT_TIME = 60000;


    //mqtt协议类型
    public static final int MQTT_PROTOCOL_RAW = 28;


    /**
     * 网关心跳
     */
    public void sendGatewayHeartBeat(String gwId, final IResultCallback cb) {
        // Message sent is {code: 100, data: {type: "HEARTBEAT"}}; the heartbeat carries no node
        // ids.
        HashMap<String, Object> dcObj = new HashMap<>();
        HashMap<String, Object> disconnectObject = new HashMap<>();
        disconnectObject.put("type", "HEARTBEAT");
        dcObj.put("code", 100);
        dcObj.put("data", disconnectObject);
        ThingHomeSdk.getMqttChannelInstance().sendDeviceMqttMessage(gwId, dcObj, MQTT_PROTOCOL_RAW, cb);
    }

    /**
     * 连接单品任务
     */
    @SuppressWarnings("unchecked")
    public void sendGatewayConnectTask(String gwId, HashMap<String, Object> hashMap,
        final IResultCallback cb) {
        L.d("GatewayServiceExecutor",
            "sendConnectTask() called with: devId = [" + gwId + "], data = " + hashMap);

        // Example: map {key_nodeId_list: "[\"a\",\"b\"]", key_timeout: "30"} yields nodeIdList [a,
        // b] and timeout 30. That sends {code: 100, data: {type: CONNECT, nodeId: [a, b], timeout:
        // 30}}.
        List<String> nodeIdList = null;
        int timeout = 0;

        try {
            if (hashMap != null) {
                if (hashMap.containsKey(KEY_NODE_ID)) {
                    Object obj = hashMap.get(KEY_NODE_ID);
                    // The value is turned into its string form and parsed as a JSON array of
                    // strings, so the caller can supply JSON text.
                    nodeIdList = JSONArray
                        .parseArray(String.valueOf(obj), String.class);
                }

                if (hashMap.containsKey(KEY_TIMEOUT)) {
                    Object obj = hashMap.get(KEY_TIMEOUT);
                    // Any Number or numeric String is accepted; anything else throws, and since the
                    // node list was read first it survives the error.
                    if (obj instanceof Number) {
                        timeout = ((Number) obj).intValue();
                    } else {
                        timeout = Integer.parseInt(String.valueOf(obj).trim());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, Object> dcObj = new HashMap<>();
        HashMap<String, Object> connectObject = new HashMap<>();
        connectObject.put("type", "CONNECT");

        // A missing, unparseable or empty list means nothing is sent; if cb is null the failure
        // goes unreported.
        if (nodeIdList != null && nodeIdList.size() > 0) {
            connectObject.put("nodeId", nodeIdList);
            // A timeout of 0, whether absent or given as 0, leaves the field out; any other value,
            // negative included, is sent.
            if (timeout != 0) {
                connectObject.put("timeout", timeout);
            }
            dcObj.put("code", 100);
            dcObj.put("data", connectObject);
            ThingHomeSdk.getMqttChannelInstance()
                .sendDeviceMqttMessage(gwId, dcObj, MQTT_PROTOCOL_RAW, cb);

        } else {
            if (cb != null) {
                cb.onError("error", "nodeId list is empty");
            }
        }

    }

    /**
     * 断开单品任务
     */
    @SuppressWarnings("unchecked")
    public void sendGatewayDisconnectTask(String gwId, HashMap<String, Object> hashMap,
        final IResultCallback cb) {

        List<String> nodeIdList = null;
        try {
            if (hashMap != null) {
                if (hashMap.containsKey(KEY_NODE_ID)) {
                    Object obj = hashMap.get(KEY_NODE_ID);
                    nodeIdList = JSONArray
                        .parseArray(String.valueOf(obj), String.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, Object> dcObj = new HashMap<>();
        HashMap<String, Object> disconnectObject = new HashMap<>();
        disconnectObject.put("type", "DISCONNECT");

        if (nodeIdList != null && nodeIdList.size() > 0) {
            // Unlike connect, disconnect sends nodeId as JSON text, for example "[\"a\",\"b\"]",
            // rather than as a list.
            String nodeIdJson = JSON.toJSONString(nodeIdList);
            disconnectObject.put("nodeId", nodeIdJson);
            dcObj.put("code", 100);
            dcObj.put("data", disconnectObject);
            ThingHomeSdk.getMqttChannelInstance()
                .sendDeviceMqttMessage(gwId, dcObj, MQTT_PROTOCOL_RAW, cb);
        } else {
            if (cb != null) {
                cb.onError("error", "nodeId list is empty");
            }
        }

    }


}
