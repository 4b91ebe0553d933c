// Stand-in for the platform SDK's home list manager (com.calverex.smart.home.sdk.api.IThingHomeManager).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;

public interface IThingHomeManager {
    void queryHomeList(IThingGetHomeListCallback callback);

    void registerThingHomeChangeListener(IThingHomeChangeListener listener);

    void unRegisterThingHomeChangeListener(IThingHomeChangeListener listener);
}
