/*
 * Gives the universal plugin channel access to the call module: it can check whether a call is in
 * progress, whether a call can be started, and start one. isCalling and canLaunchCall send success
 * with result true through resultBack. When the answer is false, they report an error through
 * failback with METHOD_UNKNOWN instead. launchCall passes the options to the service and adapts
 * the service's Kotlin success and error callbacks to resultBack and failback.
 */
package com.calverex.smart.plugin.tunicallmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.call.module.api.ThingCallModuleService;
import com.calverex.smart.plugin.tunicallmanager.bean.Call;
import com.calverex.smart.plugin.tunicallmanager.bean.Result;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import kotlin.Unit;

public class TUniCallManager extends ThingBaseUniPlugin implements ITUniCallManagerSpec {

    public TUniCallManager(TUNIContext mUniInstance) {
        super(mUniInstance);
    }

    @Override
    public void isCalling(ITUNIChannelCallback<ThingPluginResult<Result>> resultBack, ITUNIChannelCallback<ThingPluginResult> failback) {
        Result object = new Result();
        // A false answer never reaches resultBack, so callers receive it as a failure.
        if (getCallModuleService().isCalling()) {
            object.result = true;
            TUNIResultUtil.success(resultBack, object);
        } else {
            object.result = false;
            TUNIResultUtil.error(failback, TUNIPluginError.METHOD_UNKNOWN, "isCalling fail");
        }
    }

    @Override
    public void canLaunchCall(ITUNIChannelCallback<ThingPluginResult<Result>> resultBack, ITUNIChannelCallback<ThingPluginResult> failback) {
        Result object = new Result();
        if (getCallModuleService().canLaunchCall()) {
            object.result = true;
            TUNIResultUtil.success(resultBack, object);
        } else {
            object.result = false;
            TUNIResultUtil.error(failback, TUNIPluginError.METHOD_UNKNOWN, "canLaunchCall fail");
        }
    }

    @Override
    public void launchCall(Call options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failback) {
        // The timeout from the options is converted with Integer.valueOf before it is passed to
        // the service.
        getCallModuleService().launchCall(options.targetId, Integer.valueOf(options.timeout), options.extra, () -> {
            Result object = new Result();
            object.result = true;
            TUNIResultUtil.success(resultBack);
            // The callbacks are Kotlin functions, so each lambda must return Unit.INSTANCE.
            return Unit.INSTANCE;
        }, error -> {
            Result object = new Result();
            object.result = false;
            // The service's error is not forwarded; every failure produces the same message.
            TUNIResultUtil.error(failback, TUNIPluginError.METHOD_UNKNOWN, "launchCall fail");
            return Unit.INSTANCE;
        });
    }

    private ThingCallModuleService callModuleService;

    /**
     * The service is found by interface name on first use and then cached; a null lookup is tried
     * again on the next call.
     */
    private ThingCallModuleService getCallModuleService() {
        if (callModuleService == null) {
            callModuleService = (ThingCallModuleService) MicroContext.findServiceByInterface(ThingCallModuleService.class.getName());
        }
        return callModuleService;
    }
}
