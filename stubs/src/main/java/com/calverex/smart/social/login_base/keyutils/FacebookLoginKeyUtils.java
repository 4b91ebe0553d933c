// Stand-in for the platform's Facebook sign-in key lookup (com.calverex.smart.social.login_base.keyutils.FacebookLoginKeyUtils):
// the key is the app's "facebook_app_id" string resource, when the app has one.
package com.calverex.smart.social.login_base.keyutils;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;

public class FacebookLoginKeyUtils {
    public static boolean fbKeyIsEmpty() {
        Context context = MicroContext.getApplication();
        int id = context.getResources().getIdentifier("facebook_app_id", "string", context.getPackageName());
        return id == 0 || TextUtils.isEmpty(context.getString(id));
    }
}
