// Stand-in for the platform SDK's user handle (com.calverex.smart.sdk.api.IThingUser).
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.bean.User;

public interface IThingUser {
    void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback);

    void loginOrRegisterWithUid(String countryCode, String uid, String passwd, ILoginCallback callback);

    boolean isLogin();

    User getUser();

    void logout(ILogoutCallback callback);

    /** The address the cloud names for a business and key; the stand-in cloud names none. */
    default String queryDomainByBizCodeAndKeyFromCache(String bizCode, String key) {
        return null;
    }
}
