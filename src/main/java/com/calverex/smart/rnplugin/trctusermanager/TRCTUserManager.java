/*
 * Tells JavaScript whether the current user is a temporary user. It finds LoginUserService through
 * the MicroContext service manager and returns the flag in a map under the key "temporaryUser".
 */
package com.calverex.smart.rnplugin.trctusermanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.loginapi.LoginUserService;

public class TRCTUserManager extends ReactContextBaseJavaModule implements ITRCTUserManagerSpec {

    @ReactMethod
    @Override
    public void getUserInfo(Callback success, Callback fail) {
        WritableMap info = Arguments.createMap();
        // The service is looked up by its interface name. If none is registered, the flag stays
        // false, so JavaScript receives false instead of an error.
        LoginUserService loginUserService = (LoginUserService) MicroContext.getServiceManager()
                .findServiceByInterface(LoginUserService.class.getName());
        boolean isTemporaryUser = false;
        if (null != loginUserService) {
            isTemporaryUser = loginUserService.isTemporaryUser();
        }
        info.putBoolean("temporaryUser", isTemporaryUser);
        // A null success callback skips the report quietly instead of throwing.
        if (null != success) {
            success.invoke(info);
        }
    }

    /**
     * constructor
     *
     * @param reactContext react native context
     */
    public TRCTUserManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTUserManager";
    }
}
