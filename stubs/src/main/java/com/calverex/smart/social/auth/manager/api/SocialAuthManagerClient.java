// Stand-in for the platform's voice-assistant auth client (com.calverex.smart.social.auth.manager.api.SocialAuthManagerClient):
// the platforms linked to the signed-in account of the stand-in platform (seed "authorities").
package com.calverex.smart.social.auth.manager.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.home.sdk.StandInPlatform;

import java.util.ArrayList;

public class SocialAuthManagerClient {
    public static final SocialAuthManagerClient INSTANCE = new SocialAuthManagerClient();

    public SocialAuthManagerClient getInstance(Context context) {
        return this;
    }

    public void getAuthorityPlatforms(ResultCallback<ArrayList<AuthorityBean>> callback) {
        boolean in = StandInPlatform.user() != null;
        JSONArray a = StandInPlatform.seed().getJSONArray("authorities");
        ArrayList<AuthorityBean> list = new ArrayList<>(a == null ? new ArrayList<>() : JSON.parseArray(a.toJSONString(), AuthorityBean.class));
        StandInPlatform.post(() -> {
            if (in) callback.onSuccess(list);
            else callback.onFailure(StandInPlatform.ERR_SESSION, "not signed in");
        });
    }
}
