/*
 * Receives updated device lists and a destroy notice from the dispatcher.
 */
package com.ps.app.main.lib.utils;

import java.util.List;

public interface DevicesListListener {


    void onDevices(List<DeviceListenerBean> deviceListenerBeans);

    void destroy();
}
