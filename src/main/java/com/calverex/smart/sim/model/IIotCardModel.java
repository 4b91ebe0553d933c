/*
 * Declares the cloud calls behind the SIM card screen. Each answers asynchronously through an
 * IThingDataCallback, and onDestroy releases the model.
 */
package com.calverex.smart.sim.model;

import android.net.Uri;

import com.calverex.smart.device.iotcard.bean.IotCardInfoBean;
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

/** The SIM card's cloud data: real-name state, data plan and the value-added (recharge) page. */
public interface IIotCardModel {
    void onDestroy();

    void syncRealNameResult(String firstIccID, String devId, IThingDataCallback<Boolean> callback);

    void fetchIotCardInfo(String iccID, String devId, IThingDataCallback<IotCardInfoBean> callback);

    void getRealNameAuthData(String devId, IThingDataCallback<RealNameAuthBean> callback);

    /**
     * Keyed by a unique id and a home id, not a device id; the page address comes back as a Uri.
     */
    void getValueAddedUrl(String uniqueId, long homeId, IThingDataCallback<Uri> callback);
}
