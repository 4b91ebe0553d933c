// Stand-in for the platform's session helper (com.calverex.stencil.utils.LoginHelper): the server logout is the
// platform stand-in user's, and the local logout is the app's login-event service's.
package com.calverex.stencil.utils;

import android.content.Context;

import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;
import com.calverex.smart.home.sdk.ThingHomeSdk;

public class LoginHelper {
    public static void logoutServer(ILogoutCallback callback) {
        ThingHomeSdk.getUserInstance().logout(callback);
    }

    /** Ends the local session. */
    public static void onLogout(Context context) {
        AbsLoginEventService service = MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        if (service != null) {
            service.onLogout(context);
        }
    }
}
