package com.calverex.smart.activator.ui.kit.route;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean;
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean;
import com.calverex.smart.activator.ui.kit.constant.ActivatorRouterName;
import com.calverex.smart.api.router.UrlRouter;

/**
 * The pairing pages' routes to the platform's other pairing pages.
 */
public class RouterOperator {
    /** The operator as its Java callers name it (RouterOperator.INSTANCE.goToDeviceGuide(...)). */
    public static final RouterOperator INSTANCE = new RouterOperator();

    /** The pairing guide of a device kind of the catalogue (a gateway, say), with the caller's extras. */
    public static void goToDeviceGuide(Context context, CategoryLevelThirdBean category, Bundle extras) {
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        bundle.putSerializable("category", category);
        UrlRouter.execute(UrlRouter.makeBuilder(context, ActivatorRouterName.DEVICE_GUIDE, bundle));
    }

    /** The product's pairing guide, with the Wi-Fi the user gave. */
    public static void goToDeviceGuide(Activity activity, ThingPidGuideInfoBean guideInfoBean, String ssid, String pwd) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("guideInfo", guideInfoBean);
        bundle.putString("ssid", ssid);
        bundle.putString("password", pwd);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "activator-device-guide", bundle));
    }
}
