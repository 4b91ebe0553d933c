// Stand-in for the platform's sign-in service base (com.calverex.smart.api.loginapi.LoginUserService).
package com.calverex.smart.api.loginapi;

import com.calverex.smart.api.service.MicroService;

public abstract class LoginUserService extends MicroService {
    /** Whether the signed-in account is a temporary one, not yet completed with an e-mail. */
    public abstract boolean isTemporaryUser();

    /** Takes a temporary account to the page where it is completed into a full one. */
    public abstract void gotoCompleteUserInfoViewController(android.app.Activity activity);
}
