package com.calverex.smart.activator.ui.kit.route;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean;
import com.calverex.smart.api.router.UrlRouter;

/**
 * The pairing pages' routes to the platform's other pairing pages.
 */
public class RouterOperator {
    /** The product's pairing guide, with the Wi-Fi the user gave. */
    public static void goToDeviceGuide(Activity activity, ThingPidGuideInfoBean guideInfoBean, String ssid, String pwd) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("guideInfo", guideInfoBean);
        bundle.putString("ssid", ssid);
        bundle.putString("password", pwd);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "activator-device-guide", bundle));
    }
}
