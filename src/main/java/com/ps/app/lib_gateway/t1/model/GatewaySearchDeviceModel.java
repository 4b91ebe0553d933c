/*
 * Backs the device search screen. It runs a Bluetooth LE scan through the SDK and looks up product
 * details for a device the scan found. startScan and stopScan bracket a single scan, and
 * getProductInfo is called with identifiers taken from a scan result.
 */
package com.ps.app.lib_gateway.t1.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

public class GatewaySearchDeviceModel extends TuyaDeviceModel<GatewayServer> {

    public GatewaySearchDeviceModel(Context context) {
        super(context);

    }

    @Override
    public String getBaseUrl() {
        return BaseApplication.getInstance().getUrlWithServer(SPStaticUtils.getString("server", ""));
    }
    public void startScan(BleScanResponse bleScanResponse ){
        // Scans for 60000 ms, which is 60 seconds, as a single scan. Results go to
        // bleScanResponse, and stopScan ends the scan early.
        ThingHomeSdk.getBleOperator().startLeScan(60000,ScanType.SINGLE, bleScanResponse);
    }
    public void stopScan(){
        ThingHomeSdk.getBleOperator().stopLeScan();
    }
    public void getProductInfo(String devUuid, String productId, String mac, IThingDataCallback<ConfigProductInfoBean> callback){
        // Forwards the device's uuid, product id and MAC to the activator. The matching product
        // info is returned asynchronously through the callback.
        ThingHomeSdk.getActivatorInstance().getActivatorDeviceInfo(devUuid, productId, mac, callback);
    }



}
