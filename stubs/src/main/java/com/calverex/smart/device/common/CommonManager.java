// Stand-in for the platform's device common-config manager (com.calverex.smart.device.common.CommonManager): the
// value-added service pages of a business code, as the seed's "valueAdded" lists them, answered on the main thread.
package com.calverex.smart.device.common;

import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.device.common.bean.ValueAddedUrlBean;
import com.calverex.smart.home.sdk.StandInPlatform;

import java.util.ArrayList;

public class CommonManager implements IDeviceCommonManager {
    private boolean destroyed;

    @Override
    public void getValueAddedUrl(String bizCode, Business.ResultListener<ArrayList<ValueAddedUrlBean>> listener) {
        JSONArray pages = StandInPlatform.seed().getJSONObject("valueAdded").getJSONArray(bizCode);
        StandInPlatform.post(() -> {
            if (destroyed || listener == null) return;
            if (pages == null) {
                listener.onFailure(new BusinessResponse("API_NOT_SUPPORTED", bizCode), null, bizCode);
            } else {
                listener.onSuccess(new BusinessResponse(null, null), new ArrayList<>(pages.toJavaList(ValueAddedUrlBean.class)), bizCode);
            }
        });
    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }
}
