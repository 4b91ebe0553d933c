/*
 * Module entry that logs and starts the user-agree scenario pipeline whenever any event arrives.
 * Its route method is empty, so navigation requests sent to this module do nothing.
 */
package com.calverex.smart.initializer.custompipeline;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.module.ModuleApp;

public class UserAgreePiplineTask extends ModuleApp {

    @Override
    public void route(Context context, String action, Bundle bundle, int requestCode) {

    }

    @Override
    public void invokeEvent(String eventName, Bundle bundle) {
        LogUtil.i("pipeline", " UserAgreePiplineTask invokeEvent");
        UserAgreeScenarioType.startUserAgreeTask();
    }
}
