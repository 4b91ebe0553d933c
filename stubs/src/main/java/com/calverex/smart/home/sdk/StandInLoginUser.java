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
}
