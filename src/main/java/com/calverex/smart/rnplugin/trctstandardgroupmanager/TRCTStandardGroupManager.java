package com.calverex.smart.rnplugin.trctstandardgroupmanager;

import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;

/**
 * The native module of standard groups: tells the panel's JS the data point codes a group reports.
 */
public class TRCTStandardGroupManager extends ReactContextBaseJavaModule {

    public TRCTStandardGroupManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTStandardGroupManager";
    }

    public void onDpCodeChange(WritableMap dpCodes) {
        TRCTCommonUtil.sendEvent(getReactApplicationContext(), "dpCodeChange", dpCodes);
    }
}
