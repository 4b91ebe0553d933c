// Stand-in for the platform's device panel service interface (com.calverex.smart.panelcaller.api.AbsPanelCallerService);
// MicroServiceManager's table names its implementation in the app.
package com.calverex.smart.panelcaller.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.panelcaller.bean.PanelUiBean;
import com.calverex.smart.panelcaller.check.BaseClickDeal;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.UiInfo;

public abstract class AbsPanelCallerService extends MicroService {
    public abstract void goPanel(Activity activity, DeviceBean deviceBean);

    public abstract void goPanel(Activity activity, DeviceBean deviceBean, Bundle extraBundle);

    public abstract void goPanel(Activity activity, DeviceBean deviceBean, Bundle extraBundle, Bundle deviceBundle);

    public abstract void goPanel(Activity activity, DeviceBean deviceBean, Bundle extraBundle, Bundle deviceBundle, boolean ignoreTimeCheck);

    public abstract void goPanel(Activity activity, String mockDevId, PanelUiBean panelUiBean, Bundle extraBundle, Bundle deviceBundle, boolean ignoreTimeCheck);

    public abstract void goPanel(Activity activity, GroupBean groupBean, boolean isManageMode);

    public abstract void goPanel(Activity activity, GroupBean groupBean, boolean isManageMode, Bundle extraBundle);

    public abstract void goPanel(Activity activity, GroupBean groupBean, boolean isManageMode, Bundle extraBundle, Bundle deviceBundle);

    public abstract void goPanel(Activity activity, GroupBean groupBean, boolean isManageMode, Bundle extraBundle, Bundle deviceBundle, boolean ignoreTimeCheck);

    public abstract void goPanelWithCheckAndTip(Activity activity, String devId);

    public abstract void goPanelWithCheckAndTip(Activity activity, String devId, Bundle bundle);

    public abstract void goPanelWithCheckAndTip(Activity activity, String devId, int resId);

    public abstract void goPanelWithCheckAndTip(Activity activity, long groupId, boolean isManageMode);

    public abstract void goUniversalPanel(Activity activity, UiInfo uiInfo, String source, long bizId, Bundle deviceBundle, Bundle routeExtraData);

    public abstract void goUniversalPanelByContext(Context context, UiInfo uiInfo, String source, long bizId, Bundle deviceBundle, Bundle routeExtraData);

    public abstract void goMiniAppPanel(Activity activity, DeviceBean deviceBean, Bundle extraBundle, String launchMiniAppId);

    public abstract void goMiniAppPanel(Activity activity, GroupBean groupBean, boolean isManageMode, Bundle extraBundle, String launchMiniAppId);

    public abstract void insertFirstClickDeal(boolean isDevice, BaseClickDeal clickDeal);

    public abstract void insertLastClickDeal(boolean isDevice, BaseClickDeal clickDeal);

    public abstract void cancel();

    public abstract void registerPanelOpenListener(OnPanelOpenListener l);

    public abstract void unregisterPanelOpenListener(OnPanelOpenListener l);
}
