/*
 * Drives the Bluetooth search step of adding a gateway device. startScan begins a BLE scan of type
 * SINGLE through the SDK's BLE operator, and stopScan ends it. getProductInfo then looks up
 * activator details for a found device by its product id, uuid and mac. Scan hits and product info
 * both arrive through the callbacks the caller passes in.
 */
package com.ps.app.lib_gateway.t2.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

public class T2GatewaySearchDeviceModel extends TuyaDeviceModel<T2GatewayServer> {

    public T2GatewaySearchDeviceModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // The value stored under "server" picks the base URL; an empty key is passed when nothing
        // is stored.
        String baseUrl = BaseApplication.getInstance().getUrlWithServer(SPStaticUtils.getString("server", ""));
        return baseUrl;
    }

    public void startScan(BleScanResponse response) {
        ThingHomeSdk.getBleOperator().startLeScan(60000, ScanType.SINGLE, response);
    }

    public void stopScan() {
        ThingHomeSdk.getBleOperator().stopLeScan();
    }


    public void getProductInfo(String productId,
                               String uuid,
                               String mac,
                               IThingDataCallback<ConfigProductInfoBean> res) {
        ThingHomeSdk.getActivatorInstance().getActivatorDeviceInfo(productId, uuid, mac, res);
    }

}
