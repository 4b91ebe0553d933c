// Stand-in for the platform's third-party authorisation service API (com.calverex.smart.social.auth.manager.api.AbsSocialAuthManager).
package com.calverex.smart.social.auth.manager.api;

import com.calverex.smart.api.service.MicroService;

import java.util.ArrayList;

public abstract class AbsSocialAuthManager extends MicroService {
    public abstract void getPlatformsAuthStatus(String clientType, ResultCallback<Integer> cb);

    public abstract void getAuthorityPlatforms(ResultCallback<ArrayList<AuthorityBean>> cb);

    public abstract void deAuthorizePlatform(String clientType, ResultCallback<Boolean> cb);
}
