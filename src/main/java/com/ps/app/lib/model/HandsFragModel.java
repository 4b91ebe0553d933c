package com.ps.app.lib.model;

import android.content.Context;

import io.reactivex.rxjava3.core.Observer;

/**
 * Loads the product catalogue from the cloud, as AddDeviceModel does.
 */
public class HandsFragModel extends ApiModel {

    public HandsFragModel(Context context) {
        super(context);
    }

    public void getProductList(Observer subscriber) {
        verifyTokenSubscribe(commonService.getProductList(), subscriber);
    }
}
