/*
 * Opens the page registered under the route name completeInformation through UrlRouter. It passes
 * a Bundle that the routed page reads using the keys in FlutterParams. The two entry points differ
 * only in what they put in that Bundle: one carries a known phone or email account, the other an
 * empty mobile number with a different view type.
 */
package com.tuya.smart.personal_third_service;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;

public class FlutterConfig {
    /**
     * Keys shared with the routed page; changing a value here means the page no longer finds the
     * argument stored under it.
     */
    class FlutterParams {
        public static final String COUNTRY_CODE = "countryCode";
        public static final String MOBILE = "mobile";
        public static final String VIEW_TYPE = "viewType";
        public static final String PASSWORD = "password";
        public static final String EMAIL = "email";
        public static final String ACCOUNT = "account";
        public static final String CHANGE_TYPE = "changeType";
    }

    //绑定页面
    public static final String ACTIVITY_BIND_PHONE_OR_EMAIL = "completeInformation";

    /**
     * Puts the account under mobile when isBindPhone is true and under email otherwise, so only
     * one of the two keys is ever set; viewType is 3 on both paths.
     */
    public static void bindRoute(Context context, boolean isBindPhone, String account) {
        Bundle bundle = new Bundle();
        if (isBindPhone) {
            bundle.putString(FlutterParams.MOBILE, account);
        } else {
            bundle.putString(FlutterParams.EMAIL, account);
        }
        bundle.putInt(FlutterParams.VIEW_TYPE, 3);
        UrlRouter.execute(UrlRouter.makeBuilder(context, ACTIVITY_BIND_PHONE_OR_EMAIL, bundle));
    }

    /**
     * Uses the same route as bindRoute but sends an empty mobile string and viewType 7 instead of
     * 3, so the routed page gets no account to prefill.
     */
    public static void bindForVasRoute(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(FlutterParams.MOBILE, "");
        bundle.putInt(FlutterParams.VIEW_TYPE, 7);
        UrlRouter.execute(UrlRouter.makeBuilder(context, ACTIVITY_BIND_PHONE_OR_EMAIL, bundle));
    }
}
