/*
 * Fetches the Google authorization code through GoogleFlipBusiness and reports the outcome through
 * the BaseModel result helpers. Each outcome is tagged with one of the two WHAT codes. The
 * presenter builds this model with its handler and reads those codes in handleMessage. Both
 * constructors create the business object, so getAuthCode and onDestroy can rely on it being
 * non-null.
 */
package com.calverex.smart.google_flip.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.google_flip.bean.GoogleFlipAuthCodeBean;

public class GoogleFlipModel extends BaseModel {

    /**
     * Message codes for the two outcomes. The presenter switches on them, so they must stay
     * distinct from each other and from any other codes its handler receives.
     */
    public static final int WHAT_GET_GOOGLE_FLIP_CODE_SUCCESS = 0x0001;
    public static final int WHAT_GET_GOOGLE_FLIP_CODE_FAIL = 0x0002;
    private GoogleFlipBusiness googleFlipBusiness;

    /**
     * This is the constructor the presenter uses, passing its handler so results reach its
     * handleMessage.
     */
    public GoogleFlipModel(Context mContext, SafeHandler mHandler) {
        super(mContext, mHandler);
        initBusiness();
    }

    private void initBusiness() {
        googleFlipBusiness = new GoogleFlipBusiness();
    }

    public GoogleFlipModel(Context mContext) {
        super(mContext);
        initBusiness();
    }

    @Override
    public void onDestroy() {
        // Forwards destruction to the business object created in initBusiness.
        googleFlipBusiness.onDestroy();
    }

    public void getAuthCode() {
        googleFlipBusiness.getGoogleFlipCode(new Business.ResultListener<GoogleFlipAuthCodeBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, GoogleFlipAuthCodeBean domain, String apiName) {
                // On failure, the response's error code and message go out under the FAIL code.
                // The presenter reads them back with getErrorCode and getError.
                resultError(WHAT_GET_GOOGLE_FLIP_CODE_FAIL,bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, GoogleFlipAuthCodeBean result, String apiName) {
                // On success, the parsed bean goes out under the SUCCESS code. The presenter casts
                // it back from Result.getObj to read the auth code.
                resultSuccess(WHAT_GET_GOOGLE_FLIP_CODE_SUCCESS,result);
            }
        });
    }
}
