/*
 * Wraps the personal-center cloud calls. These cover new-message and feedback counts, third-party
 * integrations and bindings, home-assistant authorization, online customer service, the MFA
 * setting, cloud project links, avatar icons and selected life solutions. Every method builds an
 * ApiParams with an API name and version, marks it as needing a session, and adds its post fields.
 * It then hands the params to an inherited async helper: asyncRequestBoolean or asyncRequest with
 * a class for single values, and asyncArrayList for lists. The class keeps no instance fields, so
 * each call stands alone.
 */
package com.calverex.smart.personal.core;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.personal.core.bean.AvaterBeanResult;
import com.calverex.smart.personal.core.bean.CloudProjectBean;
import com.calverex.smart.personal.core.bean.HomeAssistantBean;
import com.calverex.smart.personal.core.bean.OnlineCustomerBean;
import com.calverex.smart.personal.core.bean.ThirdBindInfo;
import com.calverex.smart.personal.core.bean.ThirdIntegrationBean;

import java.util.ArrayList;

class PersonalBusiness extends Business {

    private static final String API_INTELLIGENCE_BUSINESS = "m.life.solution.selected.list";

    private static final String API_FEEDBACK_UNREAD_COUNT = "thing.council.feedback.unread.count";

    private static final String API_USER_THIRD_BIND_INFO = "thing.m.user.third.bind.info";

    private static final String API_THIRD_PARTY_INFO = "thing.m.app.third.party.info";

    private static final String API_USER_THIRD_UNBIND = "thing.m.user.third.unbind";

    private static final String API_MESSAGE_USER_NEW = "thing.m.user.msg.new";

    private static final String API_ICON_LIST = "thing.m.app.domain.query";

    private static final String API_ONLINE_CUSTOMER_SWITCH = "thing.open.fast.bee.iot.service.entrance.search";

    private static final String API_ONLINE_CUSTOMER_RED_POINT = "thing.m.fast.bee.cside.conversation.msg.redpoint";

    private static final String API_SETTING_USER_MFA = "thing.m.user.mfa.setting";

    private static final String API_CAPP_LIST = "thing.op.user.capp.list";

    private static final String API_UNBIND_CAPP = "thing.op.user.capp.unbind";


    /**
     * Sends no post data and expects a boolean reply.
     */
    public void requestMessageUserNew(ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_USER_NEW, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, listener);
    }

    public void requestFeedbackNew(ResultListener<Integer> listener) {
        ApiParams apiParams = new ApiParams(API_FEEDBACK_UNREAD_COUNT, "1.0");
        apiParams.setSessionRequire(true);
        // The unread count is parsed as an Integer for the listener.
        asyncRequest(apiParams, Integer.class, listener);
    }

    public void requestThirdIntegration(ResultListener<ArrayList<ThirdIntegrationBean>> listener) {
        // Requests version 4.0 of this API, not 1.0 as most calls here do.
        ApiParams apiParams = new ApiParams(API_THIRD_PARTY_INFO, "4.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdIntegrationBean.class, listener);
    }

    public void requestPersonalOnlineCustomerSwitch(String accessCode, ResultListener<OnlineCustomerBean> listener) {
        ApiParams apiParams = new ApiParams(API_ONLINE_CUSTOMER_SWITCH, "1.0");
        apiParams.setSessionRequire(true);
        // bizCode is fixed to "APP", and only accessCode comes from the caller.
        apiParams.putPostData("bizCode", "APP");
        apiParams.putPostData("accessCode", accessCode);
        asyncRequest(apiParams, OnlineCustomerBean.class, listener);
    }

    public void requestOnlineCustomerRedPoint(String tenantCode, ResultListener<Integer> listener) {
        ApiParams apiParams = new ApiParams(API_ONLINE_CUSTOMER_RED_POINT, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("tenantCode", tenantCode);
        asyncRequest(apiParams, Integer.class, listener);
    }

    public void mfaUserSetting(Integer mfaOn, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_SETTING_USER_MFA, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("mfaOn", mfaOn);
        asyncRequestBoolean(apiParams, listener);
    }


    //获取用户三方绑定平台的信息
    public void getUserBindInfo(String types, ResultListener<ArrayList<ThirdBindInfo>> resultListener) {
        ApiParams apiParams = new ApiParams(API_USER_THIRD_BIND_INFO, "1.0");
        // types is posted unchanged as one string.
        apiParams.putPostData("types", types);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdBindInfo.class, resultListener);
    }

    //获取家庭助手信息接口
    public void getHomeAssistantInfo(ResultListener<HomeAssistantBean> resultListener) {
        // The API name is written inline here rather than kept in a constant with the others.
        ApiParams apiParams = new ApiParams("m.life.app.user.home.assistant.authorization.list", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, HomeAssistantBean.class, resultListener);

    }

    //取消家庭助手授权绑定
    public void cancelHomeAssistantInfo(ResultListener<Integer> resultListener) {
        ApiParams apiParams = new ApiParams("m.life.app.user.home.assistant.authorization.cancel", "1.0");
        apiParams.setSessionRequire(true);
        // Also uses an inline API name and parses the reply as an Integer.
        asyncRequest(apiParams, Integer.class, resultListener);

    }

    //解绑三方平台
    public void unbindThirdPartyPlatform(String platform, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(API_USER_THIRD_UNBIND, "1.0");
        // The platform is posted under type. The reply goes through asyncRequest with
        // Boolean.class rather than asyncRequestBoolean.
        apiParams.putPostData("type", platform);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void requestCloudProjectList(ResultListener<ArrayList<CloudProjectBean>> resultListener) {
        ApiParams apiParams = new ApiParams(API_CAPP_LIST, "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, CloudProjectBean.class, resultListener);
    }

    public void unbindCloudProject(String cappId, ResultListener<Boolean> resultListener) {
        // uid stays an empty string when no IBaseUser service is found, and that value is still
        // posted as appUserId.
        String uid = "";
        IBaseUser iBaseUser = PluginManager.service(IBaseUser.class);
        if (iBaseUser != null) {
            uid = iBaseUser.getUid();
        }
        ApiParams apiParams = new ApiParams(API_UNBIND_CAPP, "1.0");
        apiParams.putPostData("cappId", cappId);
        apiParams.putPostData("appUserId", uid);
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, resultListener);
    }

    public void requestAvatarIconList(ResultListener<AvaterBeanResult> listener) {
        // Uses version 2.0 with bizCode fixed to default_avatar.
        ApiParams apiParams = new ApiParams(API_ICON_LIST, "2.0");
        apiParams.putPostData("bizCode", "default_avatar");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, AvaterBeanResult.class, listener);
    }

    public void requestIntelligenceBusiness(Long homeId, ResultListener<ArrayList<ThirdIntegrationBean>> resultListener) {
        ApiParams apiParams = new ApiParams(API_INTELLIGENCE_BUSINESS, "1.0");
        apiParams.setSessionRequire(true);
        // homeId is a boxed Long and is posted as given.
        apiParams.putPostData("homeId", homeId);
        asyncArrayList(apiParams, ThirdIntegrationBean.class, resultListener);
    }
}
