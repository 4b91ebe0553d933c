// Stand-in for the platform SDK's entry (com.calverex.smart.sdk.ThingSdk): the running application, the SDK
// base's event bus, the start-up's settings, and the listener told when the platform ends the user's session
// (StandInPlatform.endSession).
package com.calverex.smart.sdk;

import android.app.Application;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.provider.ApiUrlProvider;
import com.calverex.smart.android.user.api.INeedLoginWithTypeListener;
import com.calverex.smart.api.MicroContext;

public class ThingSdk {
    private static INeedLoginWithTypeListener sNeedLogin;
    private static boolean sInitialized;

    public static Application getApplication() {
        return MicroContext.getApplication();
    }

    public static ThingSmartSdk.EventBus getEventBus() {
        return ThingSmartSdk.getEventBus();
    }

    public static void init(Application application, String appKey, String appSecret, String channel, String rnVersion, ApiUrlProvider provider) {
        com.calverex.smart.android.network.ThingSmartNetWork.mAppRNVersion = rnVersion;
        sInitialized = true;
    }

    /** Whether the signed-in account is outside China (its phone code is not 86): such panels use Google maps. */
    public static boolean isForeginAccount() {
        com.calverex.smart.android.user.bean.User user = com.calverex.smart.home.sdk.StandInPlatform.user();
        return user != null && !"86".equals(user.getPhoneCode());
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void setOnNeedLoginWithTypeListener(INeedLoginWithTypeListener listener) {
        sNeedLogin = listener;
    }

    public static INeedLoginWithTypeListener getOnNeedLoginWithTypeListener() {
        return sNeedLogin;
    }
}
