/*
 * Module entry point that routes Amazon-related URLs to screens and reacts to the global login
 * event. route either starts the Alexa support check in goAmazonLogin or forwards account-linking
 * parameters to TripleAlexaAccountLinkActivity. When a login event arrives, afterLogin resumes an
 * Alexa auth flow that was interrupted so the user could log in, using a flag held in
 * ParamsStorage.
 */
package com.calverex.social.amazon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.loginapi.LoginUserService;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.social.auth.manager.api.alexa.IThingAlexaSupport;
import com.calverex.smart.social.auth.manager.api.bean.AlexaBindResultBean;
import com.calverex.smart.utils.ActivityStackUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.social.amazon.activity.AlexaAuthActivity;
import com.calverex.social.amazon.activity.TripleAlexaAccountLinkActivity;
import com.calverex.social.amazon.triple.ParamsStorage;
import com.calverex.stencil.utils.ActivityUtils;

public class AmazonApp extends ModuleApp {

    private static final String TAG = "AmazonApp";

    public static final String ACTIVITY_THING_WEB = "thingweb";

    @Override
    public void route(Context context, String router, Bundle bundle, int requestCode) {
        L.i(TAG, "route:" + router);
        Intent intent = new Intent();
        // Router names other than these two cases are ignored; only the account-linking case uses
        // the intent, and that case needs a non-null bundle.
        switch (router) {
            case "amazonLogin":
                goAmazonLogin(context);
                break;
            case "alexa_account_linking":
                intent.setClass(context, TripleAlexaAccountLinkActivity.class);
                // The code, scope and state values are copied as they are, and a missing key gives
                // a null extra.
                intent.putExtra("code", bundle.getString("code"));
                intent.putExtra("scope", bundle.getString("scope"));
                intent.putExtra("state", bundle.getString("state"));
                intent.putExtra("type", "bind_result");
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public void invokeEvent(String eventName, Bundle bundle) {
        super.invokeEvent(eventName, bundle);
        // Only a login value of true continues; a bundle reporting logout leaves the pending Alexa
        // flag untouched.
        if (TextUtils.equals(eventName, "global_user_event")) {
            boolean login = bundle.getBoolean("login");
            if (login) {
                afterLogin(bundle);
            }
        }
    }

    private void afterLogin(Bundle bundle) {
        L.i(TAG, "afterLogin, bundle:" + (bundle != null ? bundle.toString() : "null"));
        //from amazon login to app/user login, now user has been login, need continue amazon login.
        if (ParamsStorage.isFromAlexaAuthLeaveToLogin()) {
            // The flag is consumed here only when there is a foreground activity to start from;
            // otherwise it is cleared below without resuming the flow.
            Activity foreActivity = ActivityStackUtil.getForeActivity();
            if (foreActivity != null) {
                // The flag is cleared before the temporary-user check, so that branch also ends
                // the pending Alexa flow.
                ParamsStorage.clearFromAlexaAuthLeaveToLogin();

                // temporary user
                LoginUserService loginService = (LoginUserService) MicroServiceManager.getInstance().findServiceByInterface(LoginUserService.class.getName());
                if (loginService != null && loginService.isTemporaryUser()) {
                    L.d(TAG, "isTemporaryUser");
                    loginService.gotoCompleteUserInfoViewController(foreActivity);
                    return;
                }

                Intent intent = new Intent(foreActivity, AlexaAuthActivity.class);
                intent.putExtra("is_from_login", true);
                // CLEAR_TOP brings an existing AlexaAuthActivity in the task to the front and
                // finishes the activities above it, instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityUtils.startActivity(foreActivity, intent, 0, true);
                return;
            }
        }
        L.d(TAG, "ForeActivity is null");
        // Reached when the flag was not set or there is no foreground activity; clearing it keeps
        // a later login from resuming the flow.
        ParamsStorage.clearFromAlexaAuthLeaveToLogin();
    }

    public void goAmazonLogin(final Context context) {
        final AmazonManager amazonManager = AmazonManager.getAmazonManagerInstance();

        // The supportAlexaFlip result decides the path: an app account link binds natively,
        // otherwise the default URL opens in the web container. Failures are logged and shown to the user.
        amazonManager.supportAlexaFlip(null, new IThingAlexaSupport() {
            @Override
            public void onSuccess(AlexaBindResultBean result) {
                // alexaBindByOperate is used here because it takes a plain Context and adds the
                // new-task flag when that context is not an Activity.
                if (result.isAppAccountLink()) {
                    //走Native
                    amazonManager.alexaBindByOperate(context, result.getDefaultUrl(), "");
                } else {
                    //走Web
                    Bundle bundle = new Bundle();
                    bundle.putString("Uri", result.getDefaultUrl());
                    UrlRouter.execute(UrlRouter.makeBuilder(context, ACTIVITY_THING_WEB, bundle));
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                L.e(TAG, "supportAlexaFlip failed, code:" + errorCode + ", msg:" + errorMessage);
                // The server message is shown when it is present; an empty one falls back to the
                // error code.
                ToastUtil.shortToast(context, TextUtils.isEmpty(errorMessage) ? errorCode : errorMessage);
            }
        });
    }
}
