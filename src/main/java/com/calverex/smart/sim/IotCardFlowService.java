/*
 * Flow service that gives callers IoT card logic objects and answers whether a device supports IoT
 * card data recharge. The support check looks the device up through the device plugin and rejects
 * missing and shared devices. Otherwise it asks a short-lived logic object and destroys it once it
 * has answered.
 */
package com.calverex.smart.sim;

import android.content.Context;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sim.api.AbsIotCardFlowService;
import com.calverex.smart.sim.api.plugin.IIotCardLogic;
import com.calverex.smart.sim.logic.IotCardLogic;

public class IotCardFlowService extends AbsIotCardFlowService {
    @Override
    public IIotCardLogic obtainLogic(Context context) {
        // Each call returns a new object with its own presenter; callers release it with
        // onDestroy, as isSupportIotCard does.
        return new IotCardLogic(context);
    }

    @Override
    public boolean isSupportIotCard(Context context, String devId) {
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        // Without the device plugin, or without a bean for devId, support is false.
        if (null == thingDevicePlugin) return false;
        DeviceBean deviceBean = thingDevicePlugin.getThingDeviceDataInstance().getDeviceBean(devId);
        if (deviceBean == null) return false;
        // Shared devices are answered false before any logic object or presenter is built.
        if (deviceBean.isShare) {
            return false;
        }
        // Each call builds a new logic object and with it a new presenter, released once it has
        // answered.
        IIotCardLogic iotCardLogic = obtainLogic(context);
        boolean support = iotCardLogic.supportDataRecharge(devId);
        iotCardLogic.onDestroy();
        return support;
    }
}
