/*
 * Declares the SIM card operations for a device id. It covers recharge support, state and
 * certification checks, opening the value-added page, plan and real-name queries through
 * callbacks, and release with onDestroy.
 */
package com.calverex.smart.sim.api.plugin;

import com.calverex.smart.device.iotcard.bean.IotCardInfoBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sim.api.listener.IAuthorizationResultCallback;

public interface IIotCardLogic {
    boolean supportDataRecharge(String devId);

    void checkIotCardState(String devId);

    boolean needCertification(String devId);

    void navigateToValueAddedUrl(String devId);

    void checkCardDataRecharge(String devId, String iccId, IThingDataCallback<IotCardInfoBean> callback);

    void checkRealNameAuthStatus(String devId, IAuthorizationResultCallback callback);

    void onDestroy();
}
