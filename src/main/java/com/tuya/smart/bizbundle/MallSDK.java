/*
 * Service manager registered under IMallBizBundle through the optimus service annotation; it
 * reports a fixed version string and identifier, and its init does nothing with the context.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(value = IMallBizBundle.class)
public class MallSDK extends AbstractOptimusManager implements IMallBizBundle {

    public long identifier_2() {
        return 38L;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String version() {
        return "3.27.5-4";
    }
}
