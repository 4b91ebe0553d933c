/*
 * Supplies the add-device flow from two sources. getProductList goes to the app cloud through
 * verifyTokenSubscribe, and the answer reaches the given observer. The scan and product-info calls
 * go straight to the platform's BLE and activator services and answer on their callbacks.
 */
package com.ps.app.lib.model;

import android.content.Context;

import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

import io.reactivex.rxjava3.core.Observer;

/**
 * Add-device model: the product catalogue from the app cloud, a BLE scan and the platform's
 * product info of each device found.
 */
public class AddDeviceModel extends ApiModel {

    public AddDeviceModel(Context context) {
        super(context);
    }

    public void getProductList(Observer subscriber) {
        verifyTokenSubscribe(commonService.getProductList(), subscriber);
    }

    public void startScan(BleScanResponse bleScanResponse) {
        // The scan is asked to run for 60 * 1000 ms, one minute; stopScan can end it sooner.
        ThingHomeSdk.getBleOperator().startLeScan(60 * 1000, ScanType.SINGLE, bleScanResponse);
    }

    public void stopScan() {
        ThingHomeSdk.getBleOperator().stopLeScan();
    }

    public void getProductInfo(String productId, String uuid, String mac, IThingDataCallback<ConfigProductInfoBean> callback) {
        ThingHomeSdk.getActivatorInstance().getActivatorDeviceInfo(productId, uuid, mac, callback);
    }
}
