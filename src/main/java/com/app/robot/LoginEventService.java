package com.app.robot;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;
import com.ps.app.lib.activity.LoginAndRegisterActivity;

/**
 * The app's answer to the platform's session events (the start-up's need-login listener finds it
 * through MicroServiceManager): the local session ends, and to sign in again the login screen
 * opens alone.
 */
public class LoginEventService extends AbsLoginEventService {

    @Override
    public void onLogout(Context context) {
        SPStaticUtils.remove("uid");
        SPStaticUtils.remove("token");
    }

    @Override
    public void reLogin(Context context, boolean manualLogout) {
        onLogout(context);
        LoginAndRegisterActivity.skip(context);
    }

    @Override
    public void goLogin(Context context, android.os.Bundle bundle) {
        LoginAndRegisterActivity.skip(context);
    }
}
