/*
 * Owns one GoogleFlipBusiness for its whole life: getAuthCode sends the request through it, and
 * onDestroy passes destruction on to it.
 */
package com.tuya.smart.google_flip.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.tuya.smart.google_flip.bean.GoogleFlipAuthCodeBean;

/**
 * Runs the auth code request and hands the result to the presenter's handler: 1 success, 2 failure.
 */
public class GoogleFlipModel extends BaseModel {
    private final GoogleFlipBusiness googleFlipBusiness = new GoogleFlipBusiness();

    public GoogleFlipModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Returns nothing; the outcome comes only through the listener below.
     */
    public void getAuthCode() {
        googleFlipBusiness.getGoogleFlipCode(new Business.ResultListener<GoogleFlipAuthCodeBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, GoogleFlipAuthCodeBean bean, String apiName) {
                // The failure message carries the response's error code and text; the bean and
                // apiName are not used.
                resultError(2, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, GoogleFlipAuthCodeBean bean, String apiName) {
                // Success passes the whole bean on; the response and apiName are not used.
                resultSuccess(1, bean);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Destruction goes to the business object, which this model created and alone holds.
        googleFlipBusiness.onDestroy();
    }
}
