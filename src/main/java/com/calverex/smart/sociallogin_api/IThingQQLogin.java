/*
 * Declares a social-login contract: start a login from an Activity with an app id and scope,
 * restore a session from an open id, check whether the session is valid, and log out.
 */
package com.calverex.smart.sociallogin_api;

import android.app.Activity;
import android.content.Context;

import com.calverex.smart.sociallogin_api.callback.IThingSocialLoginListener;

public interface IThingQQLogin {
    int REQUEST_LOGIN = 11101;

    void qqLogin(Activity activity, String appId, final String scope, final IThingSocialLoginListener authListener);

    void loadSession(String appId, final String openId, IThingSocialLoginListener loginListener);

    boolean isQQSessionValid();

    void logout(Context context);
}
