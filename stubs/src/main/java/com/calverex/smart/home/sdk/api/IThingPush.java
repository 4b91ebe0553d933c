// Stand-in for the platform SDK's push registration (com.calverex.smart.home.sdk.api.IThingPush).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingPush {
    /** Binds this phone's push token from the provider ("fcm", ...) to the signed-in user. */
    void registerDevice(String token, String pushProvider, IResultCallback callback);
}
