package com.calverex.smart.camera.base.business;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.base.ApiParams;

/** The camera panel's cloud calls. */
public class HBusiness extends Business {
    /** Whether the device's cloud shows a cover picture on the home page. */
    public void getSupportCoverAbility(String devId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("thing.m.ipc.cover.ability", "1.0");
        params.putPostData("devId", devId);
        asyncRequestBoolean(params, listener);
    }
}
