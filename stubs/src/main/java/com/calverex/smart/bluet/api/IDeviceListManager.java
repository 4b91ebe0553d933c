// Stand-in for the platform's Bluetooth device-list source API (com.calverex.smart.bluet.api.IDeviceListManager):
// started with a callback that it tells each new device list.
package com.calverex.smart.bluet.api;

public interface IDeviceListManager {
    void start(IDeviceListChangeCallback callback);

    void stop();
}
