// Stand-in for the platform SDK plugin registry (com.calverex.sdk.core.PluginManager): the device plugin and the
// user plugin (the platform stand-in's signed-in user) are served.
package com.calverex.sdk.core;

import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.interior.api.IThingDevicePlugin;

public class PluginManager {
    private static final IThingDevicePlugin DEVICE = new IThingDevicePlugin();
    private static final IUser USER = new IUser() {
        @Override
        public User getUser() {
            return StandInPlatform.user();
        }

        @Override
        public boolean isLogin() {
            return StandInPlatform.user() != null;
        }
    };
    private static final IThingUserAggregationPlugin USER_PLUGIN = () -> USER;

    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> clazz) {
        if (clazz == IThingUserAggregationPlugin.class) {
            return (T) USER_PLUGIN;
        }
        return clazz == IThingDevicePlugin.class ? (T) DEVICE : null;
    }
}
