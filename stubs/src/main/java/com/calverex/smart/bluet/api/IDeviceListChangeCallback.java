// Stand-in for the platform's Bluetooth device-list callback (com.calverex.smart.bluet.api.IDeviceListChangeCallback).
package com.calverex.smart.bluet.api;

public interface IDeviceListChangeCallback {
    void onDeviceListChanged(IDeviceDataSource dataSource);
}
