package com.calverex.smart.ipc.station.business;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.ipc.station.bean.SubDeviceCoverBean;

import java.util.ArrayList;

/** The camera station's cloud calls. */
public class CameraStationBusiness extends Business {
    /** The latest cover of each camera named in the JSON list of device ids. */
    public void requestCameraGatewayCover(String devIds, ResultListener<ArrayList<SubDeviceCoverBean>> listener) {
        ApiParams params = new ApiParams("thing.m.ipc.gateway.cover.list", "1.0");
        params.putPostData("devIds", devIds);
        asyncArrayList(params, SubDeviceCoverBean.class, listener);
    }
}
