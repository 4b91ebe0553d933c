// Stand-in for the platform's sign-in service (LoginUserService) over the platform stand-in's account: an account
// registered by its uid alone has no e-mail yet and is temporary; the seeded account is not.
package com.calverex.smart.home.sdk;

import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.loginapi.LoginUserService;

public class StandInLoginUser extends LoginUserService {
    @Override
    public boolean isTemporaryUser() {
        User user = StandInPlatform.user();
        return user != null && user.getEmail() == null;
    }

    /** A temporary account is completed by signing in with an e-mail account: the app's sign-in page. */
    @Override
    public void gotoCompleteUserInfoViewController(android.app.Activity activity) {
        com.calverex.smart.commonbiz.api.login.AbsLoginEventService login =
                com.calverex.smart.api.MicroContext.findServiceByInterface(com.calverex.smart.commonbiz.api.login.AbsLoginEventService.class.getName());
        if (login != null) login.goLogin(activity, new android.os.Bundle());
    }
}
