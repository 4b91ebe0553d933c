// Stand-in for the platform's login-event service base (com.calverex.smart.commonbiz.api.login.AbsLoginEventService):
// the app's login module implements it (MicroServiceManager's table names the implementation).
package com.calverex.smart.commonbiz.api.login;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsLoginEventService extends MicroService {
    /** The user is signed out: the local session ends. */
    public abstract void onLogout(Context context);

    /** The session ended while the app is in front: the user signs in again. */
    public abstract void reLogin(Context context, boolean manualLogout);

    /** Leads to the login screen: the user signs in again. */
    public void goLogin(Context context, android.os.Bundle bundle) {
        reLogin(context, true);
    }
}
