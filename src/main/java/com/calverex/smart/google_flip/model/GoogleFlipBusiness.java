/*
 * Wraps two server API calls used by the Google linking flow. Each builds ApiParams with the API
 * name and "1.0", marks the request as needing a logged-in session, and sends it with
 * asyncRequest. The response is parsed into the given bean class and handed to the caller's
 * listener.
 */
package com.calverex.smart.google_flip.model;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.google_flip.bean.GoogleFlipAuthCodeBean;
import com.calverex.smart.social.auth.manager.api.bean.GoogleDpLinkBean;

public class GoogleFlipBusiness extends Business {

    /**
     * 获取授权码
     */
    private static final String API_GOOGLE_FLIP_GET_CODE = "thing.proxy.authorization.code.generate";
    /**
     * 获取Google跳转的link
     */
    private static final String API_GOOGLE_FILP_LINK = "thing.proxy.login.link.getGoogleLinkInfo";

    public void getGoogleFlipCode(final ResultListener<GoogleFlipAuthCodeBean> listener) {
        // Requests an authorization code with skillType set to direct_action; the reply is parsed
        // into GoogleFlipAuthCodeBean.
        ApiParams apiParams = new ApiParams(API_GOOGLE_FLIP_GET_CODE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("skillType", "direct_action");
        asyncRequest(apiParams, GoogleFlipAuthCodeBean.class, listener);
    }



    // 这个接口是用来获取Google跳转的url的
    public void getIsSupportBindGoogleFlip(final ResultListener<GoogleDpLinkBean> listener) {
        // Sends no post data beyond the session requirement; the reply is parsed into
        // GoogleDpLinkBean.
        ApiParams apiParams = new ApiParams(API_GOOGLE_FILP_LINK, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, GoogleDpLinkBean.class, listener);
    }
}
