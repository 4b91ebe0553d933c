// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.model.PanelCallerDeviceInfoModel): fetches a product's expanded properties (its schema) from the platform.
package com.calverex.smart.panelcaller.model;

import android.content.Context;

import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;

public class PanelCallerDeviceInfoModel {
    private boolean destroyed;

    public PanelCallerDeviceInfoModel(Context context) {
    }

    public void getProductExpandProperties(DeviceBean deviceBean, IThingDataCallback<DeviceBean> callback) {
        StandInPlatform.post(() -> {
            if (destroyed) return;
            if (StandInPlatform.device(deviceBean.getDevId()) == null) {
                callback.onError(StandInPlatform.ERR_NO_DEVICE, "no such device");
                return;
            }
            deviceBean.setProductBean(new ProductBean(deviceBean.getProductId()));
            callback.onSuccess(deviceBean);
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}
