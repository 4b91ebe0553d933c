/*
 * Network requests for linking an account with Google: fetching link info, generating an
 * authorization code and checking bind status. Each method builds version 1.0 ApiParams that
 * require a session and sends them asynchronously. The response is parsed into the given bean type
 * before the listener is called.
 */
package com.tuya.smart.google_flip.model;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.google_flip.bean.GoogleFlipAuthCodeBean;
import com.tuya.smart.google_flip.bean.GoogleFlipAuthResultBean;
import com.tuya.smart.sociallogin_api.bean.GoogleDpLinkBean;

public class GoogleFlipBusiness extends Business {
    private static final String API_GOOGLE_FILP_LINK = "tuya.proxy.login.link.getGoogleLinkInfo";
    private static final String API_GOOGLE_FLIP_GET_CODE = "tuya.proxy.authorization.code.generate";
    private static final String API_GOOGLE_FLIP_GET_BIND_STATUS = "tuya.proxy.bind.status.check";

    public void getGoogleFlipCode(ResultListener<GoogleFlipAuthCodeBean> listener) {
        ApiParams apiParams = new ApiParams(API_GOOGLE_FLIP_GET_CODE, "1.0");
        apiParams.setSessionRequire(true);
        // The code and bind-status requests both send skillType direct_action, so they refer to
        // the same kind of link; the link-info request sends no post data.
        apiParams.putPostData("skillType", "direct_action");
        asyncRequest(apiParams, GoogleFlipAuthCodeBean.class, listener);
    }

    public void getGoogleFlipBindStatus(ResultListener<GoogleFlipAuthResultBean> listener) {
        ApiParams apiParams = new ApiParams(API_GOOGLE_FLIP_GET_BIND_STATUS, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("skillType", "direct_action");
        asyncRequest(apiParams, GoogleFlipAuthResultBean.class, listener);
    }

    public void getIsSupportBindGoogleFlip(ResultListener<GoogleDpLinkBean> listener) {
        ApiParams apiParams = new ApiParams(API_GOOGLE_FILP_LINK, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, GoogleDpLinkBean.class, listener);
    }

}
