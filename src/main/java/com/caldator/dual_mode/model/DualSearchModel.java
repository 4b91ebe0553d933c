/*
 * Wraps the home SDK calls used by the dual-mode device search: starting and stopping a BLE scan,
 * and fetching the display info of a scanned product. The model keeps no state. Each call goes
 * straight to the SDK singletons, and results come back only through the callbacks the caller
 * passes in.
 */
package com.caldator.dual_mode.model;

import android.content.Context;

import com.ps.app.main.lib.model.BaseModel;
import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

public class DualSearchModel extends BaseModel {

    public DualSearchModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // Returns null because the methods of this model call the SDK directly and never build a
        // URL from a base.
        return null;
    }

    /**
     * 开始搜索
     * @param bleScanResponse
     */
    public void startScan(BleScanResponse bleScanResponse) {
        // The first argument is 60 * 1000 = 60 000 ms, a one-minute scan in SINGLE mode. Each
        // device found is delivered to bleScanResponse.
        ThingHomeSdk.getBleOperator().startLeScan(60 * 1000, ScanType.SINGLE, bleScanResponse);
    }

    /**
     * 停止搜索
     */
    public void stopScan() {
        ThingHomeSdk.getBleOperator().stopLeScan();
    }

    /**
     * 获取产品信息
     * @param pid
     * @param uuid
     * @param mac
     * @param thingDataCallback
     */
    public void getProductInfo(String pid, String uuid, String mac, IThingDataCallback<ConfigProductInfoBean> thingDataCallback) {
        ThingHomeSdk.getActivatorInstance().getActivatorDeviceInfo(pid, uuid, mac, thingDataCallback);
    }
}
