/*
 * Implements the single-BLE gateway service API by handing each call unchanged to the
 * GatewayServiceExecutor enum singleton, which builds and sends the MQTT messages. The gateway id,
 * parameter map and callback pass straight through, so that executor does all checking and error
 * reporting.
 */
package com.calverex.smart.bluet.gw;

import com.calverex.smart.bluet.gw.impl.GatewayServiceExecutor;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.singleble.gw.api.BleGatewayService;

import java.util.HashMap;

public class BleGatewayServiceImpl extends BleGatewayService {

    @Override
    public void sendGatewayHeartBeat(String gwId, IResultCallback cb) {
        GatewayServiceExecutor.INSTANCE.sendGatewayHeartBeat(gwId, cb);
    }

    @Override
    public void sendGatewayConnectTask(String gwId, HashMap<String, Object> hashMap,
        IResultCallback cb) {
        GatewayServiceExecutor.INSTANCE.sendGatewayConnectTask(gwId, hashMap, cb);
    }

    @Override
    public void sendGatewayDisconnectTask(String gwId, HashMap<String, Object> hashMap,
        IResultCallback cb) {
        GatewayServiceExecutor.INSTANCE.sendGatewayDisconnectTask(gwId, hashMap, cb);
    }
}
