package com.calverex.reactnativesweeper.util;

import android.app.Activity;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * What the sweeper map modules share: sending an event to the panel's JS and reading the panel's device.
 */
public class RNComponentUtil {

    /** Emits the event to the panel's JS; nothing is sent once the bridge is gone. */
    public static void sendEvent(ReactContext context, String eventName, WritableMap params) {
        if (context != null && context.hasActiveCatalystInstance()) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }

    /** A bean as a JS map (an empty one for none). */
    public static WritableMap parseToWritableMap(Object bean) {
        return com.calverex.smart.panel.base.utils.TRCTCommonUtil.parseToWritableMap(bean);
    }

    /** The device of the panel the activity shows (its "devId" launch extra). */
    public static String getDeviceId(Activity activity) {
        return activity.getIntent().getStringExtra("devId");
    }
}
