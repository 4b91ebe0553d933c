// Stand-in for the platform marketing booth (com.calverex.smart.marketing.booth.api.AbsMarketingBoothService):
// marketing pop-ups are not rebuilt; the service table names no implementation.
package com.calverex.smart.marketing.booth.api;

import android.app.Activity;
import android.view.View;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsMarketingBoothService extends MicroService {
    public abstract void showMarketingBoothPop(Activity activity, View anchor, long homeId, String devId, long groupId, String pid, String uiId);
}
