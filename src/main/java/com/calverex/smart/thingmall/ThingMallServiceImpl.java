/*
 * Exposes MallHelper's shared state through the mall service API. The getters return the current
 * field values directly, so they show cached or default values until a refresh completes.
 * requestMallEntrance starts that refresh with the caller's callback.
 */
package com.calverex.smart.thingmall;

import com.calverex.smart.thingmall.api.IRequestMallEntranceCallback;
import com.calverex.smart.thingmall.api.ThingMallService;

public class ThingMallServiceImpl extends ThingMallService {

    @Override
    public boolean isSupportMall() {
        // Reflects only the home tab switch, not whether a URL or applet link is present.
        return MallHelper.instance.isHomeTabShowMall;
    }

    @Override
    public String getMallHomeUrl() {
        return MallHelper.instance.homeTabMallUrl;
    }

    @Override
    public String getMallUserCenterUrl() {
        return MallHelper.instance.userCenterMallUrl;
    }

    @Override
    public String getAppletMallUserCenterLink() {
        return MallHelper.instance.appPersonMallAppletLink;
    }

    @Override
    public boolean isUserCenterShowMall() {
        return MallHelper.instance.isUserCenterShowMall;
    }

    @Override
    public void requestMallEntrance(IRequestMallEntranceCallback callback) {
        MallHelper.instance.requestMallInfo(callback);
    }
}
