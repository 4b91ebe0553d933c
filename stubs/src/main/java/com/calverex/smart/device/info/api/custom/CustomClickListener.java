// Stand-in for the device-info API's row click hook (com.calverex.smart.device.info.api.custom.CustomClickListener).
package com.calverex.smart.device.info.api.custom;

import com.calverex.smart.device.info.api.bean.IThingItem;

public interface CustomClickListener {
    void onCustomClick(IThingItem item);
}
