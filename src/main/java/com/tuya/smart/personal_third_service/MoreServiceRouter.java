/*
 * Decides whether the user must bind a phone. It reads the signed-in user from the home SDK and,
 * when no mobile number is stored, opens the binding page through FlutterConfig.bindForVasRoute.
 */
package com.tuya.smart.personal_third_service;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class MoreServiceRouter {
    public static final String ACTIVITY_MORE_SERVICE = "more_service";
    public static final String ACTIVITY_SETTING_MORE_SERVICE = "settingMoreService";
    public static final String ACTIVITY_BIND_CELLPHONE_STYLE1 = "bind_cellphonestyle1";
    public static final String ACTIVITY_TUYA_WEB = "tuyaweb";

    public static final String KEY_BIND_CELLPHONE_FROM_SERVICE = "key_bind_phone_from_service";

    /**
     * Returns true only when it started the binding page; a missing user and an existing mobile
     * both give false, so the result does not tell those two apart.
     */
    public static boolean jumpBindPhone(Activity activity) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return false;
        }
        // TextUtils.isEmpty treats a null mobile and an empty one alike.
        if (TextUtils.isEmpty(user.getMobile())) {
            FlutterConfig.bindForVasRoute(activity);
            return true;
        }
        return false;
    }
}
