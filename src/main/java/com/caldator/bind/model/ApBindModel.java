/*
 * Gives the pairing screens their data: three cloud template queries, each handed to BaseModel's
 * subscribeAsk with the matching BindServer call, and the platform activator's token request for a
 * home. The constructor points the service at the given host, with AddHeadersInterceptor, only
 * when a host is supplied.
 */
package com.caldator.bind.model;

import android.content.Context;
import android.text.TextUtils;

import com.ps.app.main.lib.api.AddHeadersInterceptor;
import com.ps.app.main.lib.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

import java.util.Map;

import io.reactivex.rxjava3.core.Observer;

/**
 * Pairing templates from the cloud address the add-device screen handed on, and the platform's
 * pairing token.
 */
public class ApBindModel extends BaseModel<BindServer> {

    public ApBindModel(Context context, String hostUrl) {
        super(context);
        // A null or empty host keeps BaseModel's own address.
        if (!TextUtils.isEmpty(hostUrl)) {
            updateBaseUrl(hostUrl, new AddHeadersInterceptor());
        }
    }

    public void getBindV1Data(Map<String, Object> params, Observer observer) {
        subscribeAsk(commonService.getBindV1Data(params), observer);
    }

    public void getBindV2Data(Map<String, Object> params, Observer observer) {
        subscribeAsk(commonService.getBindV2Data(params), observer);
    }

    public void getBindV3Data(Map<String, Object> params, Observer observer) {
        subscribeAsk(commonService.getBindV3Data(params), observer);
    }

    /**
     * The token comes back through the listener's callbacks, not through an Observer like the
     * cloud queries.
     */
    public void getToken(long homeId, ITuyaActivatorGetToken listener) {
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, listener);
    }
}
