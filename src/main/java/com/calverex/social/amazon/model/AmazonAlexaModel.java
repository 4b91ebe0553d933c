/*
 * Sends one Alexa authorization request through AmazonAlexaAuthBusiness and reports the outcome to
 * the handler given at construction. On success only the response URI string is posted under
 * WHAT_ALEXA_AUTH__SUCCESS; on failure the error code and message go out under
 * WHAT_ALEXA_AUTH_FAIL. Both constructors create the business object, and onDestroy releases it.
 */
package com.calverex.social.amazon.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.social.amazon.bean.AmazonAlexaAuthResult;
import com.calverex.social.amazon.business.AmazonAlexaAuthBusiness;

public class AmazonAlexaModel extends BaseModel {

    /**
     * AmazonAlexaAuthPresenter.handleMessage matches these values. The double underscore in the
     * success name is part of the identifier and must be kept when referring to it.
     */
    public static final int WHAT_ALEXA_AUTH__SUCCESS = 1;
    public static final int WHAT_ALEXA_AUTH_FAIL = 2;

    private AmazonAlexaAuthBusiness mBusiness;

    public AmazonAlexaModel(Context context, SafeHandler handler) {
        super(context, handler);
        initBusiness();
    }

    /**
     * Both constructors call initBusiness; without it mBusiness stays null and both
     * authAmazonAlexa and onDestroy would throw.
     */
    public AmazonAlexaModel(Context context) {
        super(context);
        initBusiness();
    }

    private void initBusiness() {
        mBusiness = new AmazonAlexaAuthBusiness();
    }

    public void authAmazonAlexa(String type,
                                String from,
                                String clientId,
                                String responseType,
                                String state,
                                String scope,
                                String redirectUri,
                                String authAction) {
        // All eight strings are passed through unchanged and in this order; the business class
        // decides how they become request parameters.
        mBusiness.authAmazonAlexa(type, from, clientId, responseType,
                state, scope, redirectUri, authAction,
                new Business.ResultListener<AmazonAlexaAuthResult>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, AmazonAlexaAuthResult result, String apiName) {
                        resultError(WHAT_ALEXA_AUTH_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, AmazonAlexaAuthResult result, String apiName) {
                        // The payload is the response URI string, which the presenter casts back
                        // to String and hands to the view.
                        resultSuccess(WHAT_ALEXA_AUTH__SUCCESS, result.getResponseUri());
                    }
                });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
