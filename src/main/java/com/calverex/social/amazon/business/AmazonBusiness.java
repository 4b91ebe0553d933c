/*
 * Sends the session-bound backend requests for Alexa account linking. It fetches the launch URLs,
 * passes the authorization code to bind the account, queries binding info and asks for a skill tip
 * per gid. Each method builds an ApiParams for one API name at version 1.0, marks it as needing a
 * logged-in session and hands it to the inherited asyncRequest. asyncRequest parses the reply into
 * the given bean class and reports it to the listener.
 */
package com.calverex.social.amazon.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.social.auth.manager.api.bean.AlexaBindResultBean;
import com.calverex.social.amazon.bean.AmazonUrlBean;
import com.calverex.social.amazon.bean.BindAccountResult;
import com.calverex.social.amazon.bean.SkillTipBean;

/**
 * 三方授权 Amazon Alexa
 **/
public class AmazonBusiness extends Business {

    /**
     * API names sent as the ApiParams name; each is paired with version 1.0 below.
     */
    private static final String API_AMAZON_OBTAIN_AMAZONURL = "thing.proxy.amazon.obtainAmazonUrl";
    private static final String API_AMAZON_BIND_ALEXA_ACCOUNT = "thing.proxy.amazon.bindingAlexaAccount";
    private static final String API_AMAZON_GET_SUPPORT = "thing.proxy.amazon.getAccountInfo";
    private static final String API_SKILL_TIP = "thing.m.app.skill.tip";
    
    /**
     * 获取用于拉起 Amazon app 授权的 Url
     *
     * @param resultListener resultListener
     */
    public void obtainAmazonUrl(ResultListener<AmazonUrlBean> resultListener) {
        ApiParams apiParams = new ApiParams(API_AMAZON_OBTAIN_AMAZONURL, "1.0");
        // Every request in this class requires a session, so these calls only make sense for a
        // logged-in user.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, AmazonUrlBean.class, resultListener);
    }

    /**
     * 向后端传递授权的 Code
     *
     * @param amazonCode     amazon official auth code
     * @param resultListener resultListener
     */
    public void bindAlexaAccount(String amazonCode, ResultListener<BindAccountResult> resultListener) {
        ApiParams apiParams = new ApiParams(API_AMAZON_BIND_ALEXA_ACCOUNT, "1.0");
        // The code is posted unchanged under the key amazonCode; null or empty values are not
        // checked here.
        apiParams.putPostData("amazonCode", amazonCode);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, BindAccountResult.class, resultListener);
    }

    /**
     * 获取 Alexa 账号绑定信息
     *
     * @param resultListener resultListener
     */
    public void obtainAmazonSupport(ResultListener<AlexaBindResultBean> resultListener) {
        ApiParams apiParams = new ApiParams(API_AMAZON_GET_SUPPORT, "1.0");
        apiParams.setSessionRequire(true);
        // The binding info comes back as AlexaBindResultBean, a bean from the auth manager API
        // package rather than this module's bean package.
        asyncRequest(apiParams, AlexaBindResultBean.class, resultListener);
    }

    /**
     * Only delegates to Business.onDestroy; callers should still invoke it so the base class can
     * release its resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests the skill tip for one gid; the reply is parsed into SkillTipBean.
     */
    public void requestSkillTip(long gid, ResultListener<SkillTipBean> resultListener) {
        ApiParams apiParams = new ApiParams(API_SKILL_TIP, "1.0");
        apiParams.setSessionRequire(true);
        // gid is posted as a long value, not as a string.
        apiParams.putPostData("gid", gid);
        asyncRequest(apiParams, SkillTipBean.class, resultListener);
    }
}
