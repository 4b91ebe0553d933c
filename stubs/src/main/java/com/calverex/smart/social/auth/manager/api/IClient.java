// Stand-in for the platform's third-party authorisation client API (com.calverex.smart.social.auth.manager.api.IClient).
package com.calverex.smart.social.auth.manager.api;

import java.util.ArrayList;

public interface IClient {
    void getAuthorityPlatforms(ResultCallback<ArrayList<AuthorityBean>> callback);

    void getPlatformsAuthStatus(String clientType, ResultCallback<Integer> callback);

    void deAuthorizePlatform(String clientType, ResultCallback<Boolean> callback);
}
