package com.calverex.smart.commonbiz.shortcut.utils;

import com.calverex.smart.sdk.api.IThingUser;
import com.calverex.smart.home.sdk.ThingHomeSdk;

/**
 * The platform's device core, as the shortcut module reaches it: the signed-in user.
 */
public final class DeviceCoreProxy {
    private DeviceCoreProxy() {
    }

    public static IThingUser getBaseUser() {
        return ThingHomeSdk.getUserInstance();
    }
}
