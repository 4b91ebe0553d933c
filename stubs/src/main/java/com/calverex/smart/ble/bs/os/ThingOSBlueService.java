// Stand-in for the platform's Bluetooth link service (com.calverex.smart.ble.bs.os.ThingOSBlueService): links a
// device over the BLE stand-in (StandInBle), as a BLE connect does.
package com.calverex.smart.ble.bs.os;

import com.calverex.smart.android.ble.builder.BlueConnectParam;
import com.calverex.smart.home.sdk.StandInBle;
import com.calverex.smart.sdk.api.IResultCallback;

public final class ThingOSBlueService {
    private ThingOSBlueService() {
    }

    public static Manager getBlueServiceManager() {
        return new Manager();
    }

    public static class Manager {
        /** Links the device; the answer says whether the link is up. */
        public void connectDeviceWithCallback(BlueConnectParam param, IResultCallback callback) {
            StandInBle.INSTANCE.link(param.getDevId(), callback);
        }

        public void disconnectDevice(BlueConnectParam param) {
            StandInBle.INSTANCE.unlink(param.getDevId());
        }
    }
}
