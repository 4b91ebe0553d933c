// Stand-in for the platform OS layer's BLE entry (com.calverex.sdk.os.ThingOSBLE): the BLE gateway of the
// stand-in platform, where a sub-device joins a gateway by its parentId.
package com.calverex.sdk.os;

import com.calverex.smart.android.ble.api.AddGwSubDeviceListener;
import com.calverex.smart.android.ble.api.IThingBleGateway;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public class ThingOSBLE {
    /** How a BLE device is reached: 0 by the phone and its gateway, 2 by the phone alone, -1 for no such device. */
    public static Manager manager() {
        return devId -> {
            DeviceBean d = StandInPlatform.device(devId);
            return d == null ? -1 : d.getParentId() != null ? 0 : 2;
        };
    }

    public interface Manager {
        int getBleConnectAbility(String devId);
    }

    public static IThingBleGateway gateway() {
        return new IThingBleGateway() {
            @Override
            public void addDeviceToGateway(String gwId, List<String> devIds, AddGwSubDeviceListener listener) {
                if (StandInPlatform.device(gwId) == null) {
                    StandInPlatform.post(() -> listener.onError(StandInPlatform.ERR_NO_DEVICE, "no such gateway"));
                    return;
                }
                for (String id : devIds) {
                    DeviceBean d = StandInPlatform.device(id);
                    if (d != null && d.isSingleBle()) d.setParentId(gwId);
                    StandInPlatform.post(() -> {
                        if (d != null && d.isSingleBle()) listener.onAddSuccess(id);
                        else listener.onAddFail(gwId, id, "not a BLE device");
                    });
                }
                StandInPlatform.post(listener::onFinish);
            }

            @Override
            public void removeDeviceFromGateway(String gwId, String devId, IResultCallback callback) {
                DeviceBean d = StandInPlatform.device(devId);
                boolean ok = d != null && gwId != null && gwId.equals(d.getParentId());
                if (ok) d.setParentId(null);
                StandInPlatform.post(() -> {
                    if (ok) callback.onSuccess();
                    else callback.onError(StandInPlatform.ERR_NO_DEVICE, "not under this gateway");
                });
            }

            @Override
            public void getDeviceListFromGateway(String gwId, IThingDataCallback<List<DeviceBean>> callback) {
                List<DeviceBean> list = StandInPlatform.subDevices(gwId);
                StandInPlatform.post(() -> callback.onSuccess(list));
            }
        };
    }
}
