package com.calverex.smart.plugin.tunibaseminiprogrammanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.MiniWidgetDeploysBean;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.MiniWidgetDialogBean;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.ToMiniProgramBean;

public interface ITUNIBaseMiniProgramManagerSpec {
    void navigateToMiniProgram(ToMiniProgramBean toMiniProgramBean, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void openMiniWidget(MiniWidgetDeploysBean deploys, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void dismissMiniWidget(MiniWidgetDialogBean dialogContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void onWidgetDismiss(MiniWidgetDialogBean dialogContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void widgetDismiss(MiniWidgetDialogBean dialogContext);

    void offWidgetDismiss(MiniWidgetDialogBean dialogContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
