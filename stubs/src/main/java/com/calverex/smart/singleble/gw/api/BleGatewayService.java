// Stand-in for the platform's BLE gateway service API (com.calverex.smart.singleble.gw.api.BleGatewayService): the
// service that the service table makes; BleGatewayServiceImpl serves it.
package com.calverex.smart.singleble.gw.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.HashMap;

public abstract class BleGatewayService extends MicroService {
    public abstract void sendGatewayHeartBeat(String gwId, IResultCallback cb);

    public abstract void sendGatewayConnectTask(String gwId, HashMap<String, Object> hashMap, IResultCallback cb);

    public abstract void sendGatewayDisconnectTask(String gwId, HashMap<String, Object> hashMap, IResultCallback cb);
}
