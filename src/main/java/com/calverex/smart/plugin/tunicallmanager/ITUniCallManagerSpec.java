package com.calverex.smart.plugin.tunicallmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicallmanager.bean.Call;
import com.calverex.smart.plugin.tunicallmanager.bean.Result;

public interface ITUniCallManagerSpec {
    void isCalling(ITUNIChannelCallback<ThingPluginResult<Result>> resultBack, ITUNIChannelCallback<ThingPluginResult> failback);

    void canLaunchCall(ITUNIChannelCallback<ThingPluginResult<Result>> resultBack, ITUNIChannelCallback<ThingPluginResult> failback);

    void launchCall(Call options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failback);
}
