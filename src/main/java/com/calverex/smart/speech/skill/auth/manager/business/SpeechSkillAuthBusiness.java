/*
 * Issues the two version 1.0 cloud API calls behind SpeechSkillAuthManager's list getters. Each
 * request is marked as needing a logged-in session and is handed to the inherited asyncArrayList
 * with the bean class that the resulting list holds. The result reaches the caller's listener
 * asynchronously.
 */
package com.calverex.smart.speech.skill.auth.manager.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.speech.skill.auth.manager.bean.AuthPlatFormsBean;
import com.calverex.smart.speech.skill.auth.manager.bean.ThirdPartyInfoBean;

import java.util.ArrayList;

public class SpeechSkillAuthBusiness extends Business {
    private static final String ATOP_CLOUD_THIRD_PARTY_INFO = "m.voice.app.third.party.info";
    private static final String ATOP_CLOUD_AUTH_MANAGE_PLATFORMS = "thing.proxy.auth.manage.platforms";

    public void getThirdPartyInfo(ResultListener<ArrayList<ThirdPartyInfoBean>> resultListener) {
        ApiParams apiParams = new ApiParams(ATOP_CLOUD_THIRD_PARTY_INFO, "1.0");
        // Both requests set this, so neither can run without a user session.
        apiParams.setSessionRequire(true);
        super.asyncArrayList(apiParams, ThirdPartyInfoBean.class, resultListener);
    }

    public void getAuthManagePlatForms(ResultListener<ArrayList<AuthPlatFormsBean>> resultListener) {
        ApiParams apiParams = new ApiParams(ATOP_CLOUD_AUTH_MANAGE_PLATFORMS, "1.0");
        apiParams.setSessionRequire(true);
        super.asyncArrayList(apiParams, AuthPlatFormsBean.class, resultListener);
    }
}
