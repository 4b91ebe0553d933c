/*
 * Wraps the Amazon business calls for the Alexa account-binding screen and turns their
 * asynchronous results into handler messages or a direct callback. obtainAmazonUrl and
 * bindAlexaAccount report through BaseModel's resultSuccess and resultError, tagged with the WHAT_
 * constants so a presenter's handleMessage can branch on them. isBindAlexa skips the handler and
 * forwards straight to the IThingAlexaSupport callback it is given. Each model creates one
 * AmazonBusiness in its constructor and releases it in onDestroy.
 */
package com.calverex.social.amazon.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.social.auth.manager.api.alexa.IThingAlexaSupport;
import com.calverex.smart.social.auth.manager.api.bean.AlexaBindResultBean;
import com.calverex.social.amazon.bean.AmazonUrlBean;
import com.calverex.social.amazon.bean.BindAccountResult;
import com.calverex.social.amazon.business.AmazonBusiness;

public class AlexaBindModel extends BaseModel {
    /**
     * Message codes posted to the handler, and AmazonBindPresenter switches on these exact values,
     * so a change here needs the matching case changed there. AmazonAlexaModel uses 1 and 2 with
     * other meanings, so these codes are only distinct within a handler fed by this model.
     */
    public static final int WHAT_OBTAIN_AMAZON_URL_FAIL = 1;
    public static final int WHAT_OBTAIN_AMAZON_URL_SUCCESS = 2;
    public static final int WHAT_BIND_AMAZON_URL_FAIL = 3;
    public static final int WHAT_BIND_AMAZON_URL_SUCCESS = 4;

    AmazonBusiness amazonBusiness;

    public AlexaBindModel(Context context, SafeHandler handler) {
        super(context, handler);
        amazonBusiness = new AmazonBusiness();
    }

    /**
     * obtain amazon url
     */
    public void obtainAmazonUrl() {
        amazonBusiness.obtainAmazonUrl(new Business.ResultListener<AmazonUrlBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, AmazonUrlBean result, String apiName) {
                resultError(WHAT_OBTAIN_AMAZON_URL_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, AmazonUrlBean result, String apiName) {
                // The success payload is the whole AmazonUrlBean, and the presenter casts the
                // Result's obj back to that type.
                resultSuccess(WHAT_OBTAIN_AMAZON_URL_SUCCESS, result);
            }
        });
    }

    public void bindAlexaAccount(String authCode) {
        amazonBusiness.bindAlexaAccount(authCode, new Business.ResultListener<BindAccountResult>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, BindAccountResult result, String apiName) {
                resultError(WHAT_BIND_AMAZON_URL_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, BindAccountResult result, String apiName) {
                // Only the skill name string is passed on, not the full BindAccountResult; the
                // presenter casts obj to String and shows it.
                resultSuccess(WHAT_BIND_AMAZON_URL_SUCCESS, result.getSkillName());
            }
        });

    }

    /**
     * Results skip the handler and go straight to the caller's callback; a failure carries the
     * response's errorCode and errorMsg fields.
     */
    public void isBindAlexa(final IThingAlexaSupport callback) {
        amazonBusiness.obtainAmazonSupport(new Business.ResultListener<AlexaBindResultBean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, AlexaBindResultBean alexaBindResultBean, String s) {
                callback.onFailure(businessResponse.errorCode, businessResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, AlexaBindResultBean alexaBindResultBean, String s) {
                callback.onSuccess(alexaBindResultBean);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the business object; AmazonBindPresenter also sets its own isDestroyed flag so
        // the callback given to isBindAlexa stops touching the view after this.
        amazonBusiness.onDestroy();
    }

}
