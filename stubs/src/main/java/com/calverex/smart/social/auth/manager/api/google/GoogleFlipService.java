// Stand-in for the platform's Google account-link service interface (com.calverex.smart.social.auth.manager.api.google.GoogleFlipService);
// MicroServiceManager's table names its implementation in the app.
package com.calverex.smart.social.auth.manager.api.google;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

public abstract class GoogleFlipService extends MicroService {
    public abstract void isSupportBindGoogleFlip(IThingGoogleFlipDpLink callback);

    public abstract void checkGoogleFlipStatus(Activity activity, IThingGoogleFlipBind callback);

    public abstract boolean checkIsFromGoogleButNotLogin(Activity activity);
}
