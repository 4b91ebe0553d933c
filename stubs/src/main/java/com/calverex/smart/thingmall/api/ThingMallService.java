// Stand-in for the platform mall API's service base (com.calverex.smart.thingmall.api.ThingMallService):
// the app's mall module implements it (MicroServiceManager's table names the implementation).
package com.calverex.smart.thingmall.api;

import com.calverex.smart.api.service.MicroService;

public abstract class ThingMallService extends MicroService {
    public abstract boolean isSupportMall();

    public abstract String getMallHomeUrl();

    public abstract String getMallUserCenterUrl();

    public abstract String getAppletMallUserCenterLink();

    public abstract boolean isUserCenterShowMall();

    public abstract void requestMallEntrance(IRequestMallEntranceCallback callback);
}
