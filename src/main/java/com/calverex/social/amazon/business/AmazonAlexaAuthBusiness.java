package com.calverex.social.amazon.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.social.amazon.bean.AmazonAlexaAuthResult;

/**
 * 三方授权 Amazon Alexa -> 请求 Amazon Alexa 官方授权
 **/
public class AmazonAlexaAuthBusiness extends Business {

    /**
     * Backend API name. It is sent with version "1.0" and needs a logged-in session.
     */
    private static final String API_AMAZON_AUTH = "thing.proxy.login.link.getOauth2ResponseUri";

    /**
     * 请求 Alexa 授权，获取授权后的 Response uri
     *
     * @param skillType      技能类型
     * @param from           业务渠道标记
     * @param clientId       Alexa 的 client_id
     * @param responseType   响应类型
     * @param state          标识请求的状态值
     * @param scope          授权范围
     * @param redirectUri    授权完成后的回跳地址
     * @param authAction     DENY 为拒绝, ACCEPT 为接受
     * @param resultListener resultListener
     */
    public void authAmazonAlexa(String skillType,
                                String from,
                                String clientId,
                                String responseType,
                                String state,
                                String scope,
                                String redirectUri,
                                String authAction,
                                ResultListener<AmazonAlexaAuthResult> resultListener) {
        // Every argument is posted as given, so a null value is passed on unchanged. authAction
        // carries the user's choice ("ACCEPT" or "DENY") and is sent on denial as well as
        // acceptance.
        ApiParams apiParams = new ApiParams(API_AMAZON_AUTH, "1.0");
        apiParams.putPostData("skillType", skillType)
                .putPostData("from", from)
                .putPostData("clientId", clientId)
                .putPostData("responseType", responseType)
                .putPostData("state", state)
                .putPostData("scope", scope)
                .putPostData("redirectUri", redirectUri)
                .putPostData("authAction", authAction);
        // The request is tied to the current user's session, so it needs a logged-in user.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, AmazonAlexaAuthResult.class, resultListener);
    }
}
