// Stand-in for the old-name SDK user handle (com.tuya.smart.sdk.api.ITuyaUser); TuyaHomeSdk hands it on
// to the new-name IThingUser.
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;

public interface ITuyaUser {
    void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback);

    void loginOrRegisterWithUid(String countryCode, String uid, String passwd, ILoginCallback callback);

    boolean isLogin();

    User getUser();

    void logout(ILogoutCallback callback);

    /** Sets the signed-in user's picture from an image file. */
    void uploadUserAvatar(java.io.File file, IBooleanCallback callback);
}
