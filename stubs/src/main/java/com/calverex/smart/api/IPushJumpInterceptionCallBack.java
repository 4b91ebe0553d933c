// Stand-in for the platform's push-jump interceptor (com.calverex.smart.api.IPushJumpInterceptionCallBack): true
// takes the tapped push over.
package com.calverex.smart.api;

import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.sdk.bean.push.ThingPushBean;

public interface IPushJumpInterceptionCallBack {
    boolean intercept(PushBean pushBean);

    boolean interceptThing(ThingPushBean thingPushBean);
}
