package com.calverex.smart.ipc.panelmore.business;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

/** The camera settings' cloud calls. */
public class PanelMoreBusiness extends Business {
    /** Whether the cloud keeps a motion timer for the camera ("businessResult"). */
    public void getCloudTimerStatus(String devId, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("thing.m.ipc.motion.timer.status", "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, JSONObject.class, listener);
    }
}
