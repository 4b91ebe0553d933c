package com.calverex.smart.sim.api.listener;

import com.calverex.smart.device.iotcard.bean.RealNameAuthBean;

/** The answer to a real-name authorization query. */
public interface IAuthorizationResultCallback {
    void onSuccess(RealNameAuthBean result);

    void onError(String errorCode, String errorMessage);
}
