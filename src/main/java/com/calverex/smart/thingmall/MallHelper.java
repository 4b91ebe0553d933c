/*
 * Single enum instance holding the mall entrance state: two show flags, two web URLs and two
 * applet links. init loads them from preferences in the main process and then asks the server for
 * fresh values. A successful response overwrites each field and persists it under its matching
 * key, while clear resets memory only. The fields are package-visible and are read directly by the
 * fragment, tab, router and service classes.
 */
package com.calverex.smart.thingmall;

import android.content.Context;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.thingmall.api.IRequestMallEntranceCallback;
import com.calverex.smart.thingmall.bean.MallInfo;

enum MallHelper {
    instance;

    private static final String SHOW_MALL_ENTRANCE_KEY = "show_mall_entrance";
    private static final String SHOW_PERSONAL_MALL_ENTRANCE_KEY = "show_personal_mall_entrance";

    private static final String HOME_TAB_MALL_ENTRANCE_URL = "home_tab_mall_entrance_url";
    private static final String PERSONAL_MALL_ENTRANCE_URL = "personal_mall_entrance_url";

    private static final String HOME_TAB_APPLET_MALL_ENTRANCE_LINK = "home_tab_applet_mall_entrance_link";
    private static final String PERSONAL_APPLET_MALL_ENTRANCE_LINK = "personal_applet_mall_entrance_link";

    boolean isUserCenterShowMall = false;
    boolean isHomeTabShowMall = false;

    String homeTabMallUrl = "";

    String userCenterMallUrl = "";

    String appHomeMallAppletLink = "";

    String appPersonMallAppletLink = "";

    MallBusiness mallBusiness = new MallBusiness();

    void init(Context context) {
        // Only the main process loads cached values and sends the request; other processes keep
        // the defaults of false and empty.
        if (LauncherApplicationAgent.getInstance().isMainProcess()){
            isHomeTabShowMall = PreferencesUtil.getBoolean(SHOW_MALL_ENTRANCE_KEY, false);
            isUserCenterShowMall = PreferencesUtil.getBoolean(SHOW_PERSONAL_MALL_ENTRANCE_KEY, false);
            homeTabMallUrl = PreferencesUtil.getString(HOME_TAB_MALL_ENTRANCE_URL, "");
            userCenterMallUrl = PreferencesUtil.getString(PERSONAL_MALL_ENTRANCE_URL, "");
            appHomeMallAppletLink = PreferencesUtil.getString(HOME_TAB_APPLET_MALL_ENTRANCE_LINK, "");
            appPersonMallAppletLink = PreferencesUtil.getString(PERSONAL_APPLET_MALL_ENTRANCE_LINK, "");
            // No callback is passed, and the call returns before the response arrives, so the
            // fields hold the cached values until it does.
            requestMallInfo(null);
        }
    }

    /**
     * Persisted preferences are left untouched, so a later init in the main process restores the
     * old values until a fresh request replaces them.
     */
    void clear() {
        isHomeTabShowMall = false;
        isUserCenterShowMall = false;
        homeTabMallUrl = "";
        userCenterMallUrl = "";
        appHomeMallAppletLink ="";
        appPersonMallAppletLink = "";
    }

    void requestMallInfo(IRequestMallEntranceCallback callback) {
        // With no logged-in user nothing is sent and the callback is never invoked, neither
        // success nor error.
        if (ThingHomeSdk.getUserInstance().isLogin() && ThingHomeSdk.getUserInstance().getUser() != null) {
            // The user's phone code is sent as the site code.
            String siteCode = ThingHomeSdk.getUserInstance().getUser().getPhoneCode();
            mallBusiness.queryPersonalMallInfo(siteCode, new Business.ResultListener<MallInfo>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, MallInfo info, String apiName) {
                    if (callback != null) {
                        callback.onError(businessResponse.errorCode, businessResponse.errorMsg);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, MallInfo info, String apiName) {
                    // A successful response with no body keeps the current values and still
                    // reports success.
                    if (info == null) {
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                        return;
                    }
                    // Each value is assigned and then persisted, so memory and preferences end up
                    // holding the same response.
                    isHomeTabShowMall = info.isAppHomeMallSwitch();
                    PreferencesUtil.set(SHOW_MALL_ENTRANCE_KEY, isHomeTabShowMall);
                    isUserCenterShowMall = info.isAppPersonMallSwitch();
                    PreferencesUtil.set(SHOW_PERSONAL_MALL_ENTRANCE_KEY, isUserCenterShowMall);

                    homeTabMallUrl = info.getAppHomeMallLink();
                    PreferencesUtil.set(HOME_TAB_MALL_ENTRANCE_URL, homeTabMallUrl);
                    userCenterMallUrl = info.getAppPersonMallLink();
                    PreferencesUtil.set(PERSONAL_MALL_ENTRANCE_URL, userCenterMallUrl);

                    appHomeMallAppletLink = info.getAppHomeMallAppletLink();
                    PreferencesUtil.set(HOME_TAB_APPLET_MALL_ENTRANCE_LINK, appHomeMallAppletLink);
                    appPersonMallAppletLink = info.getAppPersonMallAppletLink();
                    PreferencesUtil.set(PERSONAL_APPLET_MALL_ENTRANCE_LINK, appPersonMallAppletLink);
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }
            });
        }
    }
}
