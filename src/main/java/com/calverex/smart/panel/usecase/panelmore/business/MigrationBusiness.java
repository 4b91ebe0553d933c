/*
 * Checks whether a gateway may perform device transfer by posting its id to API_QUERY_GW_ENABLE in
 * a session-bound request. The yes or no answer reaches the listener.
 */
package com.calverex.smart.panel.usecase.panelmore.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;

/**
 *      功能模块说明：转移设备
 *      接口：thing.m.transfer.gw.enable
 */
public class MigrationBusiness extends Business {

    private static final String TAG = "MigrationBusiness";

    public static final String API_QUERY_GW_ENABLE = "thing.m.transfer.gw.enable";

    /**
     *      功能模块说明：检查此网关是否可以执行设备转移
     */
    public void queryGatewayEnable(String gwId, final ResultListener<Boolean> resultListener) {

        L.d(TAG,"--devId--"+gwId);
        ApiParams apiParams = new ApiParams(API_QUERY_GW_ENABLE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", gwId);
        // Uses the dedicated boolean helper rather than asyncRequest with Boolean.class.
        asyncRequestBoolean(apiParams, resultListener);
    }
}
